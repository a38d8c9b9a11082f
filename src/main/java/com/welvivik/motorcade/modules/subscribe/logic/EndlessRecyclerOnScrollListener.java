/*
 * The base class checks the scroll state and delegates to an empty onLoadNextPage hook, which
 * subclasses override to fetch more rows.
 */
package com.welvivik.motorcade.modules.subscribe.logic;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表滚动到底部（最后一项可见）后停下时回调 onLoadNextPage，用于加载下一页
 */
public class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // The check runs only on SCROLL_STATE_IDLE and only for LinearLayoutManager or its
        // subclasses. An empty list never triggers it. With 20 items, the hook fires when the last
        // visible position is 19. It fires again every time scrolling settles at the bottom, so
        // the hook must ignore requests while a load is already running.
        if (newState == RecyclerView.SCROLL_STATE_IDLE && layoutManager instanceof LinearLayoutManager
                && layoutManager.getItemCount() > 0
                && ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition() == layoutManager.getItemCount() - 1) {
            onLoadNextPage(recyclerView);
        }
    }

    /**
     * This does nothing by default and receives the RecyclerView itself as its view.
     */
    public void onLoadNextPage(View view) {
    }
}
