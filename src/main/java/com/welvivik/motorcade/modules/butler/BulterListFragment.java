/*
 * Shows a paged list of vehicles with their mileage, drivers and maintenance counts, and opens a
 * detail screen for a tapped vehicle. Each onCreateView clears the collected rows and requests
 * page 1; scrolling to the last visible row requests the next page while page_total says more
 * remain. The shared callback records which page arrived, stores the server's page total, appends
 * the rows to allList and feeds that list to the adapter.
 */
package com.welvivik.motorcade.modules.butler;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvivik.motorcade.R;
import com.welvivik.motorcade.framework.base.TitlebarFragment;
import com.welvivik.motorcade.modules.butler.bean.BulterBean;
import com.welvivik.motorcade.modules.butler.bean.BulterListBean;
import com.welvivik.motorcade.modules.butler.logic.ButlerLogic;
import com.welvivik.motorcade.widget.ProgressDialogIndicator;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.CommonMessage;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

/**
 * 描述	行车管家Frgment
 */
public class BulterListFragment extends TitlebarFragment {
    ViewGroup rootView;
    private PullToRefreshListView listview;
    private MyAdapter adapter;
    private ProgressDialogIndicator dialog;
    /**
     * Last page that has been loaded; it advances only when a response arrives.
     */
    private int page_number = 1;
    /**
     * Page count reported by the server; 0 until the first response, which blocks paging.
     */
    private int page_total;
    /**
     * Page asked for in the pending request; the callback copies it into page_number.
     */
    private int request_page = 1;
    private ArrayList<BulterBean> allList;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialog = new ProgressDialogIndicator(getActivity());
        allList = new ArrayList<>();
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
        if (rootView == null) {
            rootView = (ViewGroup) inflater.inflate(R.layout.activity_butler_list_layout, null);
            listview = (PullToRefreshListView) rootView.findViewById(R.id.listview);
            adapter = new MyAdapter(new ArrayList<BulterBean>());
            listview.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
                @Override
                public void onLastItemVisible() {
                    // Example: with page_total 3 and page_number 1, request_page becomes 2. Once
                    // page_number reaches 3 no request is made; repeated triggers before a
                    // response ask for the same page again.
                    if (page_total != 0 && page_number < page_total) {
                        request_page = page_number + 1;
                        getCustomData();
                    }
                }
            });
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The clicked row index runs one ahead of mlist, so it is shifted back by one
                    // to reach the bean.
                    BulterBean bean = adapter.mlist.get(position - 1);
                    Intent intent = new Intent(getActivity(), BulterDetailActivity.class);
                    // BulterDetailActivity forwards these extras to ButlerFragment, which reads
                    // them under the same keys.
                    intent.putExtra("carNumber", bean.getCarNumber());
                    intent.putExtra("carId", bean.getCarId());
                    startActivity(intent);
                }
            });
            listview.setAdapter(adapter);
        }
        // Resetting here means returning to this view reloads from page 1 instead of appending
        // onto old rows.
        allList = new ArrayList<>();
        page_number = 1;
        request_page = 1;
        getCustomData();

        return rootView;
    }

    private void getCustomData() {
        // The page number goes out as a string and the page size is fixed at "10".
        ButlerLogic.getMBulterList(getActivity(), request_page + "", "10", dialog, callback);
    }

    CommonCallback<BulterListBean> callback = new CommonCallback<BulterListBean>() {
        @Override
        public void onSuccess(BulterListBean messsageBodyObject, CommonMessage commonMessage, String allResponseString) {
            if (getActivity() == null)
                return;
            if (messsageBodyObject != null) {
                // page_number only moves once a response arrives, so a failed request leaves
                // paging where it was.
                page_number = request_page;
                page_total = messsageBodyObject.getPage_total();
                // Rows are appended, so allList grows by one page per response; the adapter is
                // then pointed at this same list.
                allList.addAll(messsageBodyObject.getList());
                adapter.update(allList);
            }
        }
    };

    class MyAdapter extends BaseAdapter {
        private final LayoutInflater mInlater;
        private ArrayList<BulterBean> mlist;

        public MyAdapter(ArrayList<BulterBean> list) {
            this.mlist = list == null ? new ArrayList<BulterBean>() : list;
            this.mInlater = LayoutInflater.from(getActivity());
        }

        public void update(ArrayList<BulterBean> list) {
            this.mlist = list == null ? new ArrayList<BulterBean>() : list;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mlist.size();
        }

        @Override
        public BulterBean getItem(int position) {
            return mlist.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh = null;
            if (convertView == null) {
                convertView = mInlater.inflate(R.layout.activity_bulter_list_item, null);
                vh = new ViewHolder();
                vh.tvCarNumber = (TextView) convertView.findViewById(R.id.tv_carnumber);
                vh.tvDistanced = (TextView) convertView.findViewById(R.id.distanced);
                vh.tvDriver1 = (TextView) convertView.findViewById(R.id.tv_driver1);
                vh.tvDriver2 = (TextView) convertView.findViewById(R.id.tv_driver2);
                vh.tvBulterDistance = (TextView) convertView.findViewById(R.id.tv_bulter_distance);
                vh.tvBulterCount = (TextView) convertView.findViewById(R.id.tv_bulter_count);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }

            BulterBean bean = mlist.get(position);
            // Empty values show an empty field instead of a bare unit; non-empty ones get "km" or
            // "项保养" appended.
            vh.tvBulterDistance.setText(TextUtils.isEmpty(bean.getNextMaintainMilleage()) ? "" : bean.getNextMaintainMilleage() + "km");
            vh.tvBulterCount.setText(TextUtils.isEmpty(bean.getMaintainItemCount()) ? "" : bean.getMaintainItemCount() + "项保养");
            // Missing driver names show three spaces rather than nothing.
            vh.tvDriver1.setText(TextUtils.isEmpty(bean.getMainDriver()) ? "   " : bean.getMainDriver());
            vh.tvDriver2.setText(TextUtils.isEmpty(bean.getSubDriver()) ? "   " : bean.getSubDriver());
            vh.tvDistanced.setText(TextUtils.isEmpty(bean.getDroveMilleage()) ? "" : bean.getDroveMilleage() + "km");
            vh.tvCarNumber.setText(TextUtils.isEmpty(bean.getCarNumber()) ? "" : bean.getCarNumber());

            return convertView;
        }

        class ViewHolder {
            private TextView tvCarNumber;
            private TextView tvDistanced;
            private TextView tvDriver1;
            private TextView tvDriver2;
            private TextView tvBulterDistance;
            private TextView tvBulterCount;
        }
    }
}
