/*
 * Shows a paged list of maintenance records in a pull-to-refresh list, with each row showing a car
 * number, name, description, item count and a status icon and label. Pages of 10 come from
 * ButlerLogic.getMaintenanceList, and the shared callback appends each page to allList and hands
 * that list to the adapter. Reaching the last row asks for the next page while page_number is
 * below page_total. A view rebuild or a RefreshListEvent resets to page 1. Tapping a row opens
 * CustomDetailActivity with that row's maintainId.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.welvivik.foundation.base.BaseFragment;
import com.welvivik.foundation.eventbus.EventBusManager;
import com.welvivik.motorcade.R;
import com.welvivik.motorcade.modules.butler.bean.CustomMaintainListBean;
import com.welvivik.motorcade.modules.butler.bean.CustomMaintainListResultBean;
import com.welvivik.motorcade.modules.butler.bean.RefreshListEvent;
import com.welvivik.motorcade.modules.butler.logic.ButlerLogic;
import com.welvivik.motorcade.widget.ProgressDialogIndicator;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.CommonMessage;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CustomFragment extends BaseFragment {
    /**
     * Holds every page loaded since the last reset. It is replaced by a new list on each reset and
     * passed to the adapter after each successful page.
     */
    private ArrayList<CustomMaintainListBean> allList;
    private MyAdapter adapter;
    private PullToRefreshListView listview;
    private ProgressDialogIndicator dialog;
    /**
     * The 1-based page to request. It is raised before a next-page request and lowered again when
     * that request fails or returns no body.
     */
    private int page_number = 1;
    /**
     * The page count from the last response with a body. It stays 0 until then, which blocks
     * paging in onLastItemVisible.
     */
    private int page_total;
    private TextView emptyView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onDestroy releases this dialog and unregisters from the event bus, so refreshList is not
        // delivered after this fragment is destroyed.
        dialog = new ProgressDialogIndicator(getActivity());
        allList = new ArrayList<>();
        EventBusManager.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dialog!=null) {
            dialog.release();
        }
        EventBusManager.unregister(this);
    }

    ViewGroup rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is cached, so views and listeners are built only once and a later call
        // returns the same tree.
        if (rootView == null) {
            rootView = (ViewGroup) inflater.inflate(R.layout.activity_butler_custom_layout, null);
            emptyView = (TextView) rootView.findViewById(R.id.tv_empty);
            emptyView.setVisibility(View.GONE);
            listview = (PullToRefreshListView) rootView.findViewById(R.id.listview);
            // The adapter starts empty and is handed allList on the first response that has a
            // list.
            adapter = new MyAdapter(new ArrayList<CustomMaintainListBean>());
            listview.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
                @Override
                public void onLastItemVisible() {
                    // Example: with page_total 3 and page_number 2, reaching the end requests page
                    // 3, and at page 3 nothing more is requested.
                    if (page_total != 0 && page_number < page_total) {
                        page_number++;
                        getCustomData();
                    }
                }
            });
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // the pull-to-refresh header occupies position 0
                    CustomMaintainListBean customMaintainListBean = adapter.mlist.get(position-1);
                    Intent intent = new Intent(getActivity(), CustomDetailActivity.class);
                    intent.putExtra("maintainId", customMaintainListBean.getMaintainId());
                    startActivity(intent);

                }
            });
            listview.setAdapter(adapter);
        }
        // This runs on every onCreateView, including when the cached view is reused, so the list
        // reloads from page 1 instead of appending to earlier pages.
        allList = new ArrayList<>();
        page_number = 1;
        getCustomData();
        return rootView;
    }

    private void getCustomData() {
        // The page number and page size are sent as strings, and the result arrives in callback.
        ButlerLogic.getMaintenanceList(getActivity(), page_number + "", "10", dialog, callback);
    }

    /**
     * Delivered on the main thread, this applies the same reset as onCreateView: it drops the
     * loaded pages and fetches page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshList(RefreshListEvent event) {
        allList = new ArrayList<>();
        page_number=1;
        getCustomData();
    }


    /**
     * One callback instance serves every page request, so all responses write into the same
     * allList and paging fields.
     */
    CommonCallback<CustomMaintainListResultBean> callback
            = new CommonCallback<CustomMaintainListResultBean>() {

        @Override
        public void onSuccess(CustomMaintainListResultBean messsageBodyObject, CommonMessage commonMessage, String allResponseString) {
            // Returns before touching any view when the fragment is no longer attached to an
            // activity.
            if (getActivity() ==null){
                return;
            }

            if (messsageBodyObject != null) {
                page_total = messsageBodyObject.getPage_total();
                ArrayList<CustomMaintainListBean> list = messsageBodyObject.getList();
                if (null != list) {
                    // The adapter receives the allList object itself, so it shows every page
                    // loaded since the last reset.
                    allList.addAll(list);
                    adapter.update(allList);
                }
                // The empty view appears only when no item has been loaded at all, for example
                // when the first page comes back with an empty list.
                if (allList != null && allList.size() != 0) {
                    listview.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                } else {
                    listview.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
            } else {
                // A missing body counts as a failed load, so the increment is undone and the same
                // page is requested the next time the last row becomes visible.
                page_number--;
                if (allList == null || allList.size() == 0) {
                    listview.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public boolean onFailure(int httpCode, Exception exception, CommonMessage responseMessage, String allResponseString) {
            // The counter is undone before the activity check, so it is restored even when the
            // fragment has already detached.
            page_number--;
            if (getActivity() ==null){
                return true;
            }
            if (allList == null || allList.size() == 0) {
                // The view changes are posted to the UI thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listview.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                });
            }
            return super.onFailure(httpCode, exception, responseMessage, allResponseString);
        }
    };

    /**
     * Binds the current list to rows. It keeps the list it is given by reference rather than
     * copying it.
     */
    class MyAdapter extends BaseAdapter {
        private ArrayList<CustomMaintainListBean> mlist;
        private final LayoutInflater mInlater;

        public MyAdapter(ArrayList<CustomMaintainListBean> list) {
            // A null list becomes an empty one, so getCount and getItem always have a list to
            // read.
            mlist = list == null ? new ArrayList<CustomMaintainListBean>() : list;
            mInlater = LayoutInflater.from(getActivity());
        }

        public void update(ArrayList<CustomMaintainListBean> list) {
            mlist = list == null ? new ArrayList<CustomMaintainListBean>() : list;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mlist.size();
        }

        @Override
        public CustomMaintainListBean getItem(int position) {
            return mlist.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // On first use a row is inflated and its views are cached in a ViewHolder stored as
            // the tag. Recycled rows read the holder back from the tag.
            if (null == convertView) {
                convertView = mInlater.inflate(R.layout.activity_butler_custom_item, null);
                holder = new ViewHolder();
                holder.tvBrand = (TextView) convertView.findViewById(R.id.tv_brand);
                holder.tvCount = (TextView) convertView.findViewById(R.id.tv_right);
                holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
                holder.tvLeft = (TextView) convertView.findViewById(R.id.tv_left);
                holder.tvState = (TextView) convertView.findViewById(R.id.tv_state);
                holder.ivState = (ImageView) convertView.findViewById(R.id.iv_state);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            CustomMaintainListBean cmb = mlist.get(position);
            String carNumber = cmb.getCarNumber();
            String maintainName = cmb.getMaintainName();
            String maintainType = cmb.getMaintainType();
            String describe = cmb.getMaintainDescribe();
            String maintainItemCount = cmb.getMaintainItemCount();
            String maintainStatus = cmb.getMaintainStatus();
            // Null fields are shown as empty text.
            holder.tvBrand.setText(carNumber == null ? "" : carNumber);
            holder.tvTitle.setText(maintainName == null ? "" : maintainName);
            // Only types "1" and "2" set tvLeft. For any other type tvLeft is not set here, so it
            // keeps whatever a reused row view last held.
            if ("1".equals(maintainType)) {
                holder.tvLeft.setText(describe == null ? "" : describe);
            } else if ("2".equals(maintainType)) {
                holder.tvLeft.setText(describe == null ? "" : describe);
            }
            holder.tvCount.setText(maintainItemCount == null ? "" : maintainItemCount);
            // Statuses "0", "1" and "2" each pick an icon, a label and an opaque ARGB text color.
            // An empty or other status leaves the state views as they were.
            if (!TextUtils.isEmpty(maintainStatus)) {
                if (maintainStatus.equals("0")) {
                    holder.ivState.setImageResource(R.drawable.ic_xubaoyang);
                    holder.tvState.setText("需保养");
                    holder.tvState.setTextColor(0xFFFF1E1E);
                } else if (maintainStatus.equals("1")) {
                    holder.ivState.setImageResource(R.drawable.ic_weidaobaoyang);
                    holder.tvState.setText("未到保养");
                    holder.tvState.setTextColor(0xFF169ADA);
                } else if (maintainStatus.equals("2")) {
                    holder.ivState.setImageResource(R.drawable.ic_yibaoyang);
                    holder.tvState.setText("已保养");
                    holder.tvState.setTextColor(0xFF999999);
                }

            }
            return convertView;
        }

        class ViewHolder {
            private TextView tvBrand;
            private TextView tvTitle;
            private TextView tvLeft;
            private TextView tvCount;
            private TextView tvState;
            private ImageView ivState;
        }
    }
}
