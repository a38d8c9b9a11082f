/*
 * Footer row for a list that shows one of four load states: more to load, loading, failed, or
 * nothing more. Construction inflates the footer layout, keeps its icon, spinner and label, and
 * starts in the "more" state. Callers switch states through the four public setters. Each setter
 * sets visibility, label text and clickability, then records the new code through setState. A
 * setter does nothing if its state is already current. getState exposes the raw code, 0 to 3.
 */
package com.welvivik.motorcade.widget.recyclerview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welvivik.foundation.utils.DensityUtil;
import com.welvivik.motorcade.R;

public class LoadMoreFooterView extends FrameLayout {
    private static final String TAG = "LoadMoreFooterView";
    private ImageView imageview1;
    private ProgressBar progressbar1;
    private TextView textview1;

    public LoadMoreFooterView(@NonNull Context context) {
        super(context);
        init(context, null, 0);
    }

    public LoadMoreFooterView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public LoadMoreFooterView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        setClickable(true);
        // Keeps the row at least as tall as DensityUtil.dip2px makes of 35, even when the inflated
        // content is shorter.
        setMinimumHeight(DensityUtil.dip2px(getContext(),35));
        setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Inflated with no parent, so the layout's own root parameters are dropped; lp below gives
        // it a centered wrap-content size instead.
        View rootView = LayoutInflater.from(context).inflate(R.layout.load_more_footer_view, null);
        imageview1 = (ImageView) rootView.findViewById(R.id.imageview1);
        progressbar1 = (ProgressBar) rootView.findViewById(R.id.progressbar1);
        textview1 = (TextView) rootView.findViewById(R.id.textview1);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        // Runs before addView but only touches the child references found above. mState still
        // holds -1 here, so the guard passes and the initial state is applied and logged.
        setState_more();
        addView(rootView, lp);
    }

    public void setState_Loading() {
        // Clicks are off while loading; the guard makes a repeat call a no-op, with no log line.
        if (mState != STATE_LOADING) {
            setClickable(false);
            imageview1.setVisibility(GONE);
            progressbar1.setVisibility(VISIBLE);
            textview1.setText("加载中...");
            setState(STATE_LOADING);
        }
    }

    public void setState_more() {
        if (mState != STATE_MORE) {
            setClickable(true);
            imageview1.setVisibility(GONE);
            progressbar1.setVisibility(GONE);
            textview1.setText("点击加载更多");
            setState(STATE_MORE);
        }
    }

    public void setState_failure() {
        if (mState != STATE_FAILURE) {
            setClickable(true);
            imageview1.setVisibility(VISIBLE);
            progressbar1.setVisibility(GONE);
            textview1.setText("加载失败,请点击重试");
            setState(STATE_FAILURE);
        }
    }

    /**
     * Unclickable like the loading state, but with the icon shown instead of the spinner.
     */
    public void setstate_no_more() {
        if (mState != STATE_NO_MORE) {
            setClickable(false);
            imageview1.setVisibility(VISIBLE);
            progressbar1.setVisibility(GONE);
            textview1.setText("没有更多数据了");
            setState(STATE_NO_MORE);
        }
    }
    /**
     * These codes are private, so code outside this class that compares getState must use the raw
     * values 0 to 3.
     */
    private static final int STATE_MORE = 0;        //加载更多
    private static final int STATE_LOADING = 1;     //加载中
    private static final int STATE_FAILURE = 2;     //加载失败，点击重试
    private static final int STATE_NO_MORE = 3;     //沒有更多了

    /**
     * -1 means no state yet. The field initializer runs after super() and before init, so the
     * first setter call in init always sees it.
     */
    private int mState = -1;
    private void setState(int state) {
        Log.d(TAG, String.format("setState %s -> %s", mState, state));
        this.mState = state;
    }

    public int getState() {
        return mState;
    }
}
