/*
 * Month-grid calendar drawn directly on a canvas. The first row holds the weekday names, and the
 * rows below hold the days, offset by the weekday of the 1st. Days found in markedDates get a
 * circle, and the selected day gets a circle in a different color. A tap maps its position back to
 * a day, stores it as selectedDate and reports it as "yyyyMMdd". A horizontal swipe longer than a
 * quarter of the width moves one month and notifies the date-change listener. year and month are
 * shared by drawing, hit-testing and date formatting.
 */
package com.welvivik.motorcade.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.welvivik.motorcade.R;
import com.welvivik.motorcade.modules.analysis.beans.TripMonthItem;

import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * 月历：有行程的日期高亮，点击日期回调 "yyyyMMdd"，左右滑动切换月份
 */
public class KCalendar extends View {
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};
    private int year;
    private int month; // 1-12
    /**
     * Kept across month changes. It is only highlighted in the month whose formatted dates contain
     * it.
     */
    private String selectedDate;
    private List<TripMonthItem> tripData;
    /**
     * Holds trip dates as strings. A date is highlighted only when its string equals format(day)
     * for a shown day, so entries in any other form are never marked.
     */
    private Set<String> markedDates = new HashSet<String>();
    private OnCalendarClickListener1 onCalendarClickListener1;
    private OnCalendarDateChangedListener onCalendarDateChangedListener;
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float downX;

    public KCalendar(Context context) {
        this(context, null);
    }

    public KCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        Calendar today = Calendar.getInstance();
        year = today.get(Calendar.YEAR);
        month = today.get(Calendar.MONTH) + 1;
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(getResources().getDimension(R.dimen.text_size_14));
    }

    public int getCalendarYear() {
        return year;
    }

    public int getCalendarMonth() {
        return month;
    }

    /**
     * 显示 year 年 month(1-12) 月
     */
    public void showCalendar(int year, int month) {
        this.year = year;
        this.month = month;
        // This only redraws. It does not call the date-change listener; only lastMonth and
        // nextMonth do.
        invalidate();
    }

    /**
     * 显示并选中日期 "yyyyMMdd"
     */
    public void showCalendarDate(String date) {
        // Only the length is checked. Characters 0–3 are read as the year and characters 4–5 as
        // the month, while the day part only takes effect through the equality check against
        // selectedDate.
        if (date == null || date.length() != 8) {
            return;
        }
        selectedDate = date;
        showCalendar(Integer.parseInt(date.substring(0, 4)), Integer.parseInt(date.substring(4, 6)));
    }

    /**
     * Storing the list does not redraw. setCalendarDate must be called afterwards to rebuild
     * markedDates from it.
     */
    public void setTripData(List<TripMonthItem> tripData) {
        this.tripData = tripData;
    }

    /**
     * 按行程数据标记有行程的日期
     */
    public void setCalendarDate() {
        // Marks are rebuilt from scratch, so dates dropped from tripData lose their highlight.
        // Items with a trip count of zero or less are skipped.
        markedDates.clear();
        if (tripData != null) {
            for (TripMonthItem item : tripData) {
                if (item.getTripCount() > 0) {
                    markedDates.add(item.getTripDate());
                }
            }
        }
        invalidate();
    }

    public void lastMonth() {
        // The year rolls over at January: year Y, month 1 becomes year Y-1, month 12.
        if (month == 1) {
            showCalendar(year - 1, 12);
        } else {
            showCalendar(year, month - 1);
        }
        notifyDateChanged();
    }

    public void nextMonth() {
        if (month == 12) {
            showCalendar(year + 1, 1);
        } else {
            showCalendar(year, month + 1);
        }
        notifyDateChanged();
    }

    private void notifyDateChanged() {
        if (onCalendarDateChangedListener != null) {
            onCalendarDateChangedListener.onCalendarDateChanged(year, month);
        }
    }

    public void setOnCalendarClickListener1(OnCalendarClickListener1 listener) {
        this.onCalendarClickListener1 = listener;
    }

    public void setOnCalendarDateChangedListener(OnCalendarDateChangedListener listener) {
        this.onCalendarDateChangedListener = listener;
    }

    /** 本月 1 日是星期几(0 为星期日) */
    private int firstDayOffset() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month - 1, 1);
        // Calendar.DAY_OF_WEEK is 1 for Sunday, so subtracting 1 gives 0 to 6 in the same order as
        // WEEK. For example, a month starting on a Wednesday (DAY_OF_WEEK 4) gives an offset of 3.
        return calendar.get(Calendar.DAY_OF_WEEK) - 1;
    }

    private int daysOfMonth() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month - 1, 1);
        // getActualMaximum takes leap years into account, so February gives 28 or 29.
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private String format(int day) {
        // Locale.US keeps the digits ASCII, so the strings compare equal to selectedDate and the
        // trip dates. For example, year 5, month 3, day 7 becomes "00050307".
        return String.format(Locale.US, "%04d%02d%02d", year, month, day);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // 一行星期 + 6 行日期，格子为正方形
        setMeasuredDimension(width, width / 7 * 7);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getWidth() / 7f;
        // This gives the baseline that vertically centers text in a cell of height cell, since
        // ascent is negative. Adding a row's top places the text in that row.
        float textOffset = (cell - textPaint.ascent() - textPaint.descent()) / 2;
        textPaint.setColor(getResources().getColor(R.color.desc_text_color));
        for (int i = 0; i < 7; i++) {
            canvas.drawText(WEEK[i], cell * i + cell / 2, textOffset, textPaint);
        }
        int offset = firstDayOffset();
        int days = daysOfMonth();
        for (int day = 1; day <= days; day++) {
            // Shifts each day by the weekday of the 1st. With an offset of 3, day 10 has index 12,
            // which puts it in column 5, with its top two cells down (row 1 of the weeks, below
            // the weekday row).
            int index = offset + day - 1;
            float left = cell * (index % 7);
            float top = cell * (index / 7 + 1);
            String date = format(day);
            boolean selected = date.equals(selectedDate);
            // When a day is both selected and marked, the selected color wins. In either case the
            // number is drawn in white over the circle.
            boolean circled = selected || markedDates.contains(date);
            if (circled) {
                markPaint.setColor(getResources().getColor(selected ? R.color.calendar_selected : R.color.calendar_marked));
                canvas.drawCircle(left + cell / 2, top + cell / 2, cell * 0.4f, markPaint);
            }
            textPaint.setColor(getResources().getColor(circled ? R.color.white : R.color.important_text_color));
            canvas.drawText(String.valueOf(day), left + cell / 2, top + textOffset, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            float dx = event.getX() - downX;
            // A swipe to the right (positive dx) shows the previous month. With a width of 700,
            // the move has to exceed 175 px; anything shorter counts as a tap at the release
            // point.
            if (dx > getWidth() / 4f) {
                lastMonth();
            } else if (dx < -getWidth() / 4f) {
                nextMonth();
            } else {
                onClickAt(event.getX(), event.getY());
            }
        }
        // The view always returns true, so it keeps receiving events after ACTION_DOWN and sees
        // the ACTION_UP.
        return true;
    }

    private void onClickAt(float x, float y) {
        float cell = getWidth() / 7f;
        // Subtracting 1 skips the weekday row, so a tap on the header gives row -1 and is ignored.
        int row = (int) (y / cell) - 1;
        int column = (int) (x / cell);
        // This reverses the index used in onDraw. For a tap in row 1, column 5 with an offset of
        // 3, the day is 7 + 5 - 3 + 1 = 10. Cells before the 1st give values below 1, and cells
        // after the last day give values above daysOfMonth, and both are rejected.
        int day = row * 7 + column - firstDayOffset() + 1;
        if (row < 0 || column > 6 || day < 1 || day > daysOfMonth()) {
            return;
        }
        selectedDate = format(day);
        invalidate();
        if (onCalendarClickListener1 != null) {
            onCalendarClickListener1.onCalendarClick1(selectedDate);
        }
    }

    public interface OnCalendarClickListener1 {
        void onCalendarClick1(String dateFormat);
    }

    public interface OnCalendarDateChangedListener {
        void onCalendarDateChanged(int year, int month);
    }
}
