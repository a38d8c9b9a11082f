/*
 * Demo list that pages in generated warning rows after a simulated two-second delay. onCreateView
 * sets up a vertical list with dividers, an adapter that appends a footer row, and an
 * endless-scroll listener, then requests the first page. Each load marks the footer as loading,
 * and the delayed task builds up to PAGE_SIZE rows, advances currentPagePostion, sets the footer
 * to more or no-more and appends the rows. The scroll listener requests another page only once
 * maxRowCount is known and the position is still below it.
 */
package com.welvivik.motorcade.modules.demo;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvivik.motorcade.R;
import com.welvivik.motorcade.framework.base.TitlebarFragment;
import com.welvivik.motorcade.modules.demo.entity.WarnningBean;
import com.welvivik.motorcade.modules.subscribe.logic.EndlessRecyclerOnScrollListener;
import com.welvivik.motorcade.widget.ProgressDialogIndicator;
import com.welvivik.motorcade.widget.recyclerview.LoadMoreFooterView;
import com.welvivik.motorcade.widget.recyclerview.MyRecyclerBaseAdapter;
import com.welvivik.motorcade.widget.recyclerview.OnRecyclerViewItemClick;

import java.util.ArrayList;
import java.util.List;

public class DemoRecyclerViewFragment extends TitlebarFragment {

    private static final String TAG = "DemoRecyclerView";
    private static final int NUMBER_OF_COLUMNS = 3;

    private ProgressDialogIndicator mProgressDialogIndicator;

    private ViewGroup rootView;
    private RecyclerView recyclerview1;
    private MyAdapter mAdapter1;
    private Handler mHandler;

    /**
     * Count of rows requested so far; it advances by PAGE_SIZE on each applied load, so it can
     * pass the total (0, 20, 40, 60 with 50 rows).
     */
    private int currentPagePostion = 0;
    /**
     * Total row count; it stays 0 until the first delayed load runs, and the scroll listener reads
     * 0 as not known yet.
     */
    private int maxRowCount = 0;
    private int PAGE_SIZE = 20;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is kept across view recreations, so setup and the first load run once per
        // fragment instance.
        if (rootView == null) {
            rootView = (ViewGroup) inflater.inflate(R.layout.warning_list_fragment, null);
            mProgressDialogIndicator = new ProgressDialogIndicator(getActivity());

            recyclerview1 = (RecyclerView) rootView.findViewById(R.id.recyclerview1);

            recyclerview1.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            recyclerview1.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));

            recyclerview1.setHasFixedSize(true);
            recyclerview1.addOnScrollListener(mOnScrollListener);

            mAdapter1 = new MyAdapter();
            recyclerview1.setAdapter(mAdapter1);
            mAdapter1.setOnItemClickListener(OnItemClickListener1);
            // Must exist before loadMoreData runs, because the delayed result is posted on this
            // handler, which is bound to the thread that runs onCreateView.
            mHandler = new Handler();
            loadMoreData(currentPagePostion);
        }
        return rootView;
    }

    private EndlessRecyclerOnScrollListener mOnScrollListener = new EndlessRecyclerOnScrollListener() {
        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);
            Log.d(TAG, "onLoadNextPage  ");
            // Until the first load has run the total is unknown, so scroll events request nothing.
            if (maxRowCount == 0) {
                return;
            }
            // With 50 rows this allows loads at positions 20 and 40; once the position reaches 60
            // no further load is requested.
            if (currentPagePostion < maxRowCount) {
                loadMoreData(currentPagePostion);
            }
        }
    };

    private void loadMoreData(final int pagePostion) {
        Log.d(TAG, "loadMoreData start, pagePostion = " + pagePostion);

        // The footer holder exists only after the adapter has created it, so the first load may
        // skip the loading state.
        if (mAdapter1 != null && mAdapter1.getFooterView() != null) {
            mAdapter1.getFooterView().setState_Loading();
        }

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "loadMoreData end, pagePostion = " + pagePostion);
                // Drops stale results: if two loads were posted for the same position, the first
                // advances currentPagePostion and the second no longer matches and is ignored.
                if (pagePostion == currentPagePostion) {
                    maxRowCount = 50;

                    if (maxRowCount != 0 && currentPagePostion >= maxRowCount) {
                        mAdapter1.getFooterView().setstate_no_more();
                        return;
                    }
                    // The last page is partial: at position 40 with 50 rows, count is min(20, 10)
                    // = 10, while the position still advances by the full 20 to 60.
                    int count = Math.min(PAGE_SIZE, maxRowCount - currentPagePostion);
                    currentPagePostion += PAGE_SIZE;

                    List<WarnningBean> lst = new ArrayList<>();
                    for (int i = 0; i < count; i++) {
                        WarnningBean bean = new WarnningBean("里程统计" + i, "cont cont cont", 1, "和平区");
                        lst.add(bean);
                    }
                    // The footer follows the new position: after the first page (20 < 50) it shows
                    // more, and after the third (60 >= 50) it shows no more.
                    if (currentPagePostion >= maxRowCount) {
                        mAdapter1.getFooterView().setstate_no_more();
                    } else {
                        mAdapter1.getFooterView().setState_more();
                    }
                    bindDataToView(lst);
                }
            }
        }, 2000);
    }

    private void bindDataToView(List<WarnningBean> lst) {
        mAdapter1.addAll(lst);
    }

    private OnRecyclerViewItemClick<WarnningBean> OnItemClickListener1 = new OnRecyclerViewItemClick<WarnningBean>() {
        @Override
        public void onItemClick(int positon1, WarnningBean item) {
            alert("====" + item.msgTitle);
            if ("里程统计".equals(item.msgTitle)) {
                alert("里程统计::" + item.msgTitle);
            } else if ("油耗统计".equals(item.msgTitle)) {

            }
        }
    };

    @Override
    public void onDestroy() {
        // The progress indicator is created only in onCreateView, so it is null here if the view
        // was never built.
        super.onDestroy();
        if (mProgressDialogIndicator != null) {
            mProgressDialogIndicator.release();
        }
    }

    /**
     * Adapter that reports one row more than its data, so the last position is always the footer;
     * the footer holder is kept so the fragment can switch its state.
     */
    private class MyAdapter extends MyRecyclerBaseAdapter<WarnningBean, MyViewHolder> {
        public MyViewHolderFooter footer;

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = null;
            MyViewHolder vh = null;
            // Only this branch sets the footer field, so getFooterView returns null until the
            // footer row has been created.
            if (R.id.ITEM_TYPE_FOOTER == viewType) {
                footer = new MyViewHolderFooter(new LoadMoreFooterView(parent.getContext()));
                footer.loadMoreFooterView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LoadMoreFooterView loadMoreFooterView = (LoadMoreFooterView) v;
                        alert("you click: " + loadMoreFooterView.getState());
                    }
                });
                vh = footer;
            } else {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.warning_list_fragment_item, parent, false);
                vh = new MyViewHolder(view);
                bindOnClickListener(vh);
            }
            return vh;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            if (getItemViewType(position) == R.id.ITEM_TYPE_FOOTER) {
                // With no data the footer is the only row, at position 0, and is hidden, so an
                // empty list shows no footer.
                if (position == 0) {
                    holder.itemView.setVisibility(View.GONE);
                } else {
                    holder.itemView.setVisibility(View.VISIBLE);
                }
            } else {
                WarnningBean item = getItem(position);
                holder.textview_message_title.setText(item.msgTitle);
                holder.textview_message_content.setText(item.msgContent);
                holder.textview_address.setText(item.position);
                holder.itemView.setTag(position + "");
            }
        }

        @Override
        public int getItemViewType(int position) {
            int viewType;
            // With 20 data rows getItemCount is 21, so position 20 is the footer and positions 0
            // to 19 are items.
            if (position == getItemCount() - 1) {
                viewType = R.id.ITEM_TYPE_FOOTER;
                Log.d(TAG, "getItemViewType type=FOOTER position=" + position);
            } else {
                viewType = R.id.ITEM_TYPE_ITEM;
                Log.d(TAG, "getItemViewType  type=ITEM position=" + position);
            }
            return viewType;
        }

        @Override
        public int getItemCount() {
            return super.getItemCount() + 1;
        }

        public LoadMoreFooterView getFooterView() {
            return footer == null ? null : footer.loadMoreFooterView;
        }
    }

    /**
     * Footer holder subclassing MyViewHolder so the adapter's single holder type covers both row
     * kinds; its item view must be a LoadMoreFooterView for the cast to succeed.
     */
    private static class MyViewHolderFooter extends MyViewHolder {
        public LoadMoreFooterView loadMoreFooterView;

        public MyViewHolderFooter(View itemView) {
            super(itemView);
            loadMoreFooterView = (LoadMoreFooterView) itemView;
        }
    }

    /**
     * Holder for a data row that looks up its three text views once, at creation, for reuse in
     * onBindViewHolder.
     */
    private static class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView textview_message_title;
        public TextView textview_message_content;
        public TextView textview_address;

        public MyViewHolder(View itemView) {
            super(itemView);
            textview_message_title = (TextView) itemView.findViewById(R.id.textview_message_title);
            textview_message_content = (TextView) itemView.findViewById(R.id.textview_message_content);
            textview_address = (TextView) itemView.findViewById(R.id.textview_address);
        }
    }
}
