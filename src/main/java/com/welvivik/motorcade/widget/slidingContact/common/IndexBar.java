/*
 * Vertical letter strip that reports touches as letters. Its height is one letterHeight per entry
 * in navigators plus padding. A touch's y position maps to an entry, and the listener gets start
 * and changed on down, changed only when the entry changes during a move, and end on up or cancel.
 */
package com.welvivik.motorcade.widget.slidingContact.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.welvivik.motorcade.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 右侧的首字母导航条，触摸时回调触摸到的字母
 */
public class IndexBar extends View {
    private List<String> navigators = new ArrayList<String>();
    private OnTouchingLetterChangeListener listener;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int letterHeight;
    /**
     * -1 means no touch is in progress. During a move it holds the last reported index, so
     * repeated moves within one letter send nothing.
     */
    private int touchedIndex = -1;

    public IndexBar(Context context) {
        super(context);
        letterHeight = getResources().getDimensionPixelSize(R.dimen.indexbar_letter_height);
        paint.setColor(getResources().getColor(R.color.desc_text_color));
        paint.setTextSize(getResources().getDimension(R.dimen.indexbar_text_size));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setNavigators(List<String> navigators) {
        this.navigators = navigators;
        // requestLayout is needed because the measured height depends on how many entries there
        // are.
        requestLayout();
        invalidate();
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize caps the desired height at an AT_MOST limit and uses an EXACTLY size as
        // given.
        int height = resolveSize(letterHeight * navigators.size() + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float x = getWidth() / 2f;
        for (int i = 0; i < navigators.size(); i++) {
            float y = getPaddingTop() + letterHeight * i + (letterHeight - paint.ascent() - paint.descent()) / 2;
            canvas.drawText(navigators.get(i), x, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (navigators.isEmpty()) {
            // With no entries, the view does not take the gesture, so it gets no further events
            // from it.
            return false;
        }
        // With a letterHeight of 40 and a paddingTop of 10, a touch at y = 95 gives 85 / 40, which
        // is index 2.
        int index = (int) ((event.getY() - getPaddingTop()) / letterHeight);
        // Touches above or below the strip are clamped to the first or last entry. For example, y
        // = -20 gives -0.75, which truncates to 0.
        index = Math.max(0, Math.min(navigators.size() - 1, index));
        String letter = navigators.get(index);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchedIndex = index;
                if (listener != null) {
                    listener.onTouchingStart(letter);
                    listener.onTouchingLetterChanged(letter);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (index != touchedIndex) {
                    touchedIndex = index;
                    if (listener != null) {
                        listener.onTouchingLetterChanged(letter);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchedIndex = -1;
                if (listener != null) {
                    // The end callback gets the letter under the finger at release, which may
                    // differ from the last changed letter.
                    listener.onTouchingEnd(letter);
                }
                break;
        }
        // Returning true keeps the move and up events coming for the whole gesture.
        return true;
    }

    public interface OnTouchingLetterChangeListener {
        void onTouchingLetterChanged(String s);

        void onTouchingStart(String s);

        void onTouchingEnd(String s);
    }
}
