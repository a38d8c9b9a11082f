/*
 * Shows a paged list of status records for the car whose id comes in the "carId" argument, fetched
 * through MonitorLogic.queryCarStatus. The first onCreateView builds the list, the adapter and the
 * shared allList, then requests page 1. The callback appends each page it receives to allList and
 * records page_number and page_total. MyAdapter's getView reads those same fields to decide which
 * row shows a footer: tapping it sets request_page and fetches the next page, which closes the
 * loop back into the callback.
 */
package com.welvivik.motorcade.modules.monitoring;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvivik.motorcade.R;
import com.welvivik.motorcade.framework.base.TitlebarFragment;
import com.welvivik.motorcade.modules.monitoring.beans.CarStatusBean;
import com.welvivik.motorcade.modules.monitoring.beans.CarStatusListBean;
import com.welvivik.motorcade.modules.monitoring.logic.MonitorLogic;
import com.welvivik.motorcade.widget.ProgressDialogIndicator;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.CommonMessage;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

public class MonitorStatusListFragment extends TitlebarFragment {

    /**
     * Cached so that a second onCreateView, for example after returning from the back stack,
     * reuses the inflated tree and its list instead of inflating again and refetching page 1.
     */
    private View rootview;
    private String carId;

    private PullToRefreshListView listview;
    private ArrayList<CarStatusBean> allList;
    private MyAdapter adapter;

    private TextView tv_empty;

    /**
     * The last page that actually arrived; it only advances in the callback, so a failed request
     * leaves the footer offering the same next page again.
     */
    private int page_number = 1;
    /**
     * The page being asked for; it is copied into page_number only once a response body arrives.
     */
    private int request_page = 1;
    private int page_total;

    private ProgressDialogIndicator dialog;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Bundle b = getArguments();
        // Read here, before onCreateView runs, so carId is already set when the first request is
        // sent.
        carId = b.getString("carId");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One indicator is shared by every page request and is released in onDestroy.
        dialog = new ProgressDialogIndicator(getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dialog != null) {
            dialog.release();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        if (rootview == null) {
            rootview = (ViewGroup) inflater.inflate(R.layout.activity_monitor_status_list_layout, null);
            listview = (PullToRefreshListView) rootview.findViewById(R.id.listview);
            allList = new ArrayList<>();
            adapter = new MyAdapter(allList);

            // Pull gestures are turned off, so new pages are fetched only from the footer row in
            // getView.
            listview.setMode(PullToRefreshBase.Mode.DISABLED);
            listview.setAdapter(adapter);

            tv_empty = (TextView) rootview.findViewById(R.id.tv_empty);
            // Runs only on the first onCreateView, with request_page still at 1.
            getCustomData();
        }
        return rootview;
    }

    CommonCallback<CarStatusListBean> callback = new CommonCallback<CarStatusListBean>() {
        @Override
        public void onSuccess(CarStatusListBean messsageBodyObject, CommonMessage commonMessage, String allResponseString) {
            // A null activity means the fragment has been detached, so the views are no longer
            // touched.
            if (getActivity() == null) {
                return;
            }
            if (messsageBodyObject != null) {
                // The requested page becomes the current page even when its list is empty.
                page_number = request_page;
                page_total = messsageBodyObject.getPage_total();
                ArrayList<CarStatusBean> list = messsageBodyObject.getList();
                if (list != null && list.size() > 0) {
                    // Pages accumulate: two responses of 5 items each leave 10 items in allList,
                    // and the adapter points at that same list.
                    allList.addAll(messsageBodyObject.getList());
                    adapter.update(allList);
                }

                // The empty text is only made visible here; it appears once the first response
                // brings no items at all.
                if (allList.size() == 0) {
                    tv_empty.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    private void getCustomData() {
        // The page number is sent as a string, for example "2".
        MonitorLogic.queryCarStatus(getActivity(), carId, request_page + "", dialog, callback);
    }

    class MyAdapter extends BaseAdapter {

        private final LayoutInflater mInlater;
        private ArrayList<CarStatusBean> mlist;

        public MyAdapter(ArrayList<CarStatusBean> list) {
            // A null list is swapped for an empty one so getCount and getItem never dereference
            // null.
            mlist = list == null ? new ArrayList<CarStatusBean>() : list;
            mInlater = LayoutInflater.from(getActivity());
        }

        public void update(ArrayList<CarStatusBean> list) {
            mlist = list == null ? new ArrayList<CarStatusBean>() : list;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mlist.size();
        }

        @Override
        public CarStatusBean getItem(int i) {
            return mlist.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row position doubles as the id, so ids are not stable across updates.
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {

            ViewHolder vh = null;
            // A fresh row is inflated only when no recycled view is supplied; otherwise its holder
            // is taken from the tag.
            if (view == null) {
                view = mInlater.inflate(R.layout.actitvit_monitor_status_item, null);
                vh = new ViewHolder();
                vh.tvTitle = (TextView) view.findViewById(R.id.tv_title);
                vh.tvMsg = (TextView) view.findViewById(R.id.tv_msg);
                vh.tvLocation = (TextView) view.findViewById(R.id.tv_position);
                vh.tvTime = (TextView) view.findViewById(R.id.tv_time);
                vh.tvInfo = (TextView) view.findViewById(R.id.tv_info);
                view.setTag(vh);
            } else {
                vh = (ViewHolder) view.getTag();
            }

            CarStatusBean bean = mlist.get(position);
            if (bean != null) {
                vh.tvTime.setText(TextUtils.isEmpty(bean.getHappenTime()) ? "" : bean.getHappenTime());
                vh.tvTitle.setText(TextUtils.isEmpty(bean.getMsgTitle()) ? "" : bean.getMsgTitle());
                vh.tvMsg.setText(TextUtils.isEmpty(bean.getMsgContent()) ? "" : bean.getMsgContent());
                vh.tvLocation.setText(TextUtils.isEmpty(bean.getPosition()) ? "" : bean.getPosition());
            }

            // last item of the current page (5 items per page)
            if (position == page_number * 5 - 1 && page_number < page_total) {
                // With page_number 2 and page_total 3, the footer shows on position 9; a tap sets
                // request_page to 3 and fetches it.
                vh.tvInfo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        request_page = page_number + 1;
                        getCustomData();
                    }
                });
                vh.tvInfo.setText("点击加载更多");
                vh.tvInfo.setVisibility(View.VISIBLE);
            } else if (position == allList.size() - 1 && page_number == page_total) {
                // For example, with 3 pages loaded and 13 items, position 12 shows this final
                // notice.
                vh.tvInfo.setText("无更多数据");
                // A recycled row may still carry the load-more listener, so it is cleared here.
                vh.tvInfo.setOnClickListener(null);
                vh.tvInfo.setVisibility(View.VISIBLE);
            } else {
                // Every other row hides the footer, because a recycled view may still be showing
                // it.
                vh.tvInfo.setVisibility(View.GONE);
            }
            return view;
        }

        class ViewHolder {
            private TextView tvTitle;
            private TextView tvMsg;
            private TextView tvLocation;
            private TextView tvTime;
            private TextView tvInfo;
        }

    }
}
