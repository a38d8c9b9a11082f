/*
 * Checks KCalendar's paging and tapping. Paging must cross a year boundary both ways and report
 * each month once, with months counted from 1. A tap must report the touched day as yyyyMMdd. The
 * view is measured and laid out by hand first, so its cells have positions to hit.
 */
package com.welvivik.motorcade.widget;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KCalendarTest {

    @Test
    public void pagesAcrossYearsAndAnswersTappedDay() {
        final List<String> events = new ArrayList<String>();
        KCalendar calendar = new KCalendar(RuntimeEnvironment.getApplication());
        calendar.setOnCalendarDateChangedListener(new KCalendar.OnCalendarDateChangedListener() {
            @Override
            public void onCalendarDateChanged(int year, int month) {
                events.add(year + "/" + month);
            }
        });
        calendar.setOnCalendarClickListener1(new KCalendar.OnCalendarClickListener1() {
            @Override
            public void onCalendarClick1(String dateFormat) {
                events.add(dateFormat);
            }
        });
        // A 700 px exact width with an unspecified height, then a 700×700 layout, gives fixed cell
        // positions to aim at.
        calendar.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY), 0);
        calendar.layout(0, 0, 700, 700);

        // Starting at January 2024, lastMonth reports 2023/12 and the two nextMonth calls report
        // 2024/1 and 2024/2; the initial show adds no event.
        calendar.showCalendarDate("20240115");
        calendar.lastMonth();
        calendar.nextMonth();
        calendar.nextMonth();
        // February 2024 starts on a Thursday: row 1 (after the week names), column 4 is the 1st
        tap(calendar, 450, 150);

        assertEquals("[2023/12, 2024/1, 2024/2, 20240201]", events.toString());
    }

    private static void tap(View view, float x, float y) {
        // A down and an up at the same point and time make a tap with no movement between.
        long now = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }
}
