/*
 * Lists the consumption history of a coupon page by page and opens a record's details on tap. The
 * fragment reads activityId and vin from its arguments, loads the current page when its view is
 * created, and loads the next page when the last row becomes visible. Every request shares one
 * callback, which stores the page total and hands the rows to MyAdapter. MyAdapter replaces its
 * rows for page one and appends them for later pages, so currentPage must be updated before each
 * request. A null response shows an ErrorView whose button retries the current page.
 */
package com.welvivik.motorcade.modules.mycoupon;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvivik.motorcade.R;
import com.welvivik.motorcade.framework.base.MyAppliation;
import com.welvivik.motorcade.framework.base.TitlebarFragment;
import com.welvivik.motorcade.modules.mycoupon.entity.ConsumeHistoryBean;
import com.welvivik.motorcade.modules.mycoupon.entity.ConsumeHistoryListBean;
import com.welvivik.motorcade.modules.mycoupon.logic.CouponWebRequest;
import com.welvivik.motorcade.utils.NetUtils;
import com.welvivik.motorcade.widget.ErrorView;
import com.welvivik.motorcade.widget.ProgressDialogIndicator;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.CommonMessage;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

/**
 * 描述：消费历史记录页面
 */

public class CouponConsumeHistoryFragment extends TitlebarFragment {
    private PullToRefreshListView listview;
    /**
     * 1-based number of the last page requested. MyAdapter.update reads it to choose between
     * replacing and appending.
     */
    private int currentPage=1;
    /**
     * Page count from the last successful response. It is -1 until then, so the last-item listener
     * asks for nothing before the first page arrives.
     */
    private int pageTotal=-1;
    private MyAdapter adapter;

    private String activityId,vin;
    private ErrorView errorView;
    private ViewGroup rootView;
    private ProgressDialogIndicator mProgressDialogIndicator;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Bundle bundle = getArguments();
        // Both values are sent unchanged with every page request. getArguments() must not be null
        // here.
        activityId = bundle.getString("activityId");
        vin = bundle.getString("vin");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mProgressDialogIndicator = new ProgressDialogIndicator(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = (ViewGroup) inflater.inflate(R.layout.coupon_consume_history, null);
            listview = (PullToRefreshListView) rootView.findViewById(R.id.lv_consume_history);
            // The adapter starts on an empty list, and rows come only from the callback.
            ConsumeHistoryListBean bean = new ConsumeHistoryListBean();
            ArrayList<ConsumeHistoryBean> list=new ArrayList<>();
            bean.setList(list);
            adapter = new MyAdapter(bean.getList());
            listview.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
                @Override
                public void onLastItemVisible() {
                        // Example: with pageTotal 3, reaching the bottom loads page 2, then page
                        // 3. After that currentPage equals pageTotal and nothing more is
                        // requested.
                        if (currentPage < pageTotal) {
                            currentPage++;
                            CouponWebRequest.getConsumeListHistory(getActivity(),currentPage,activityId,vin, mProgressDialogIndicator, callback);
                            // Called right after the request is sent, not when its response
                            // arrives.
                            listview.onRefreshComplete();
                        }
                }
            });
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Passes the tapped row's record id under "recordId", the key
                    // ConsumeResultFragment reads from its arguments.
                    startActivity(new Intent(getContext(),ConsumeResultActivity.class).putExtra("recordId",((ConsumeHistoryBean)parent.getAdapter().getItem(position)).getId()));
                }
            });
            listview.setAdapter(adapter);
        }
        // Runs on every view creation and requests whatever page currentPage holds at that moment.
        initData();
        return rootView;
    }

    private void initData() {
        CouponWebRequest.getConsumeListHistory(getActivity(),currentPage,activityId,vin, mProgressDialogIndicator, callback);
    }

    CommonCallback<ConsumeHistoryListBean> callback = new CommonCallback<ConsumeHistoryListBean>() {
        @Override
        public void onSuccess(ConsumeHistoryListBean consumeHistoryListBean, CommonMessage commonMessage, String s) {
            // Stops if the fragment has been detached, since the adapter and views belong to it.
            if (getActivity() == null) {
                return;
            }
            if (consumeHistoryListBean != null) {
                // A response whose list is null changes neither pageTotal nor the rows and shows
                // no error view. Only a null response does.
                if (consumeHistoryListBean.getList() != null) {
                    pageTotal = consumeHistoryListBean.getPage_total();
                    adapter.update(consumeHistoryListBean.getList());
                }
            } else {
                showErrorView();
            }
        }
    };

    // 界面出错，显示重新刷新的按钮
    private void showErrorView() {
        // The error view is built and added to the root only once. Later calls just reset its
        // state and show it again.
        if (errorView == null) {
            errorView = new ErrorView(getContext());
            errorView.setOnConfirmButtonClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hides the error view before retrying the page held in currentPage.
                    dismissErrorView();
                    initData();
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            rootView.addView(errorView, params);
        }
        // Chooses the no-network state when the device is offline and the normal state otherwise.
        if (NetUtils.isConnected(MyAppliation.getApplication())) {
            errorView.setNomalState();
        } else {
            errorView.setNoNetworkState();
        }
        errorView.setVisibility(View.VISIBLE);
    }

    // 移除出错提示页面
    private void dismissErrorView() {
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mProgressDialogIndicator != null) {
            mProgressDialogIndicator.release();
        }
    }

    class MyAdapter extends BaseAdapter{
        private final LayoutInflater mInlater;
        private ArrayList<ConsumeHistoryBean> mlist;
        public MyAdapter(ArrayList<ConsumeHistoryBean> list) {

            // A null list becomes an empty one, so getCount never reads null.
            mlist=list == null ? new ArrayList<ConsumeHistoryBean>() : list;
            mInlater = LayoutInflater.from(getActivity());

        }

        public void update(ArrayList<ConsumeHistoryBean> list){
            // Page 1 replaces the rows and later pages append. A null list on any page clears the
            // rows.
            if (currentPage > 1 && list != null) {
                mlist.addAll(list);
            } else {
                mlist=list == null ? new ArrayList<ConsumeHistoryBean>() : list;
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mlist.size();
        }

        @Override
        public ConsumeHistoryBean getItem(int i) {
            return mlist.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row position serves as the id.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            ViewHolder vh;
            // Rows are recycled. A new row is inflated, and its four text views are stored in a
            // ViewHolder tag, only when no view is passed in.
            if (view == null) {
                view = mInlater.inflate(R.layout.coupon_consume_history_item, null);
                vh = new ViewHolder();
                vh.tvConsumer = (TextView) view.findViewById(R.id.tv_consumer);
                vh.tvCount = (TextView) view.findViewById(R.id.tv_count);
                vh.tvDate = (TextView) view.findViewById(R.id.tv_time);
                vh.tvProvider = (TextView) view.findViewById(R.id.tv_serverstation);
                view.setTag(vh);
            } else {
                vh = (ViewHolder) view.getTag();
            }

            ConsumeHistoryBean bean=mlist.get(i);
            String consumerTime=bean.getConsumerTime();
            String provider=bean.getProvider();
            String tradeNum=bean.getTradeNum();
            String usedUser=bean.getUsedUser();
            // Null fields show as empty text.
            vh.tvConsumer.setText(usedUser==null?"":usedUser);
            vh.tvCount.setText(tradeNum==null?"":tradeNum);
            vh.tvDate.setText(consumerTime==null?"":consumerTime);
            vh.tvProvider.setText(provider==null?"":provider);
            return view;
        }

        class ViewHolder {
            private TextView tvConsumer;//代金卷使用人
            private TextView tvCount;//消费次数
            private TextView tvDate;//日期
            private TextView tvProvider;//服务站
        }
    }
}
