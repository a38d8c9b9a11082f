/*
 * Stand-in for handmark's PullToRefreshListView (com.handmark.pulltorefresh.library), which is not
 * served: called members only. The refreshable view is a ListView whose first row (position 0) is the
 * refresh header, shown while refreshing; the last-item listener is called when the end of the list comes
 * into view, and again when rows are added while it stays in view.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {
    private final TextView header;
    private OnLastItemVisibleListener onLastItemVisibleListener;
    private boolean atEnd;
    private int rowCount;

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        FrameLayout headerFrame = new FrameLayout(context);
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setText("正在刷新…");
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        header.setPadding(0, padding, 0, padding);
        header.setVisibility(View.GONE);
        headerFrame.addView(header, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        getRefreshableView().addHeaderView(headerFrame, null, false);
        // The library's scroll listener calls the last-item listener from onScrollStateChanged,
        // once scrolling comes to rest with the last item visible. This stub leaves
        // onScrollStateChanged empty and calls the listener from onScroll instead, whenever the
        // end comes into view or the row count changes while it is in view.
        getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                boolean endInView = totalItemCount > getRefreshableView().getHeaderViewsCount()
                        && firstVisibleItem + visibleItemCount >= totalItemCount;
                boolean notify = endInView && (!atEnd || totalItemCount != rowCount);
                atEnd = endInView;
                rowCount = totalItemCount;
                if (notify && onLastItemVisibleListener != null) {
                    onLastItemVisibleListener.onLastItemVisible();
                }
            }
        });
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context);
        listView.setId(android.R.id.list);
        return listView;
    }

    @Override
    protected boolean isReadyForPull() {
        ListView listView = getRefreshableView();
        return listView.getFirstVisiblePosition() == 0
                && (listView.getChildCount() == 0 || listView.getChildAt(0).getTop() >= listView.getPaddingTop());
    }

    @Override
    protected void onRefreshingChanged(boolean refreshing) {
        header.setVisibility(refreshing ? View.VISIBLE : View.GONE);
    }

    public void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
        onLastItemVisibleListener = listener;
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }
}
