/*
 * Stand-in for handmark's PullToRefresh library (com.handmark.pulltorefresh.library), which is not
 * served: called members only. A vertical layout around the refreshable view: pulling down from the
 * top of that view (a drag of 64dp or more that ends there) starts a refresh, shown by the subclass,
 * and calls the refresh listener; onRefreshComplete ends it. Mode.DISABLED turns pulling off.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    private final T refreshableView;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> onRefreshListener;
    private boolean refreshing;
    private float pullStartY = Float.NaN;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the refreshable view is scrolled to its top, where a pull may start. */
    protected abstract boolean isReadyForPull();

    /** Shows or hides the refreshing indicator. */
    protected abstract void onRefreshingChanged(boolean refreshing);

    public final T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
    }

    public void onRefreshComplete() {
        if (refreshing) {
            refreshing = false;
            onRefreshingChanged(false);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pullStartY = isReadyForPull() ? event.getY() : Float.NaN;
                break;
            case MotionEvent.ACTION_UP:
                float pullDistance = 64 * getResources().getDisplayMetrics().density;
                if (mode != Mode.DISABLED && !refreshing && isReadyForPull() && event.getY() - pullStartY >= pullDistance) {
                    refreshing = true;
                    onRefreshingChanged(true);
                    if (onRefreshListener != null) {
                        onRefreshListener.onRefresh(this);
                    }
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }
}
