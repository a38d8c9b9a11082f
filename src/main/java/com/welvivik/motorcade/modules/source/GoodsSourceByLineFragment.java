/*
 * Shows the goods sources that match one followed route as a paged pull-to-refresh list, and opens
 * a source's detail page once the user's authentication check passes. The route comes in through
 * the fragment arguments and supplies both the title text and the line id sent with every query.
 * Pulling down calls loadData, which resets to page 1 and clears the adapter. Reaching the last
 * item calls loadMore with the next page number. Both go through doQuery, whose callback appends
 * results to the shared adapter and records page_total. Tapping a row first asks AuthLogic for the
 * auth status, then either starts GoodsSourceDetailActivity or shows a dialog that leads to the
 * auth screen.
 */
package com.welvivik.motorcade.modules.source;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.welvivik.foundation.base.BaseFragment;
import com.welvivik.foundation.log.LogUtil;
import com.welvivik.foundation.umeng.UmengAgent;
import com.welvivik.motorcade.R;
import com.welvivik.motorcade.modules.authentication.HuoCheBangAuthActivity;
import com.welvivik.motorcade.modules.authentication.logic.AuthLogic;
import com.welvivik.motorcade.modules.authentication.logic.GoodsSourceAuthStatus;
import com.welvivik.motorcade.modules.source.entity.SourceListBundle;
import com.welvivik.motorcade.modules.source.logic.FollowLine;
import com.welvivik.motorcade.modules.source.logic.GoodsSourceWebRequest;
import com.welvivik.motorcade.widget.ProgressDialogIndicator;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.CommonMessage;
import com.welvivik.oknet2.OkNetCall;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class GoodsSourceByLineFragment extends BaseFragment {

    private static final String TAG = "GoodsSourceByLineFragment";

    /**
     * The inflated view is kept across onCreateView calls, so the list, adapter and paging state
     * survive when the fragment's view is requested again.
     */
    private View rootView;
    private PullToRefreshListView listview1;

    private TextView tv_empty;

    private TextView textview1;

    private QuickAdapter<SourceListBundle.SourceListItem> adapter;

    /**
     * One-based page number for the next query. loadData resets it to 1, and the last-item
     * listener raises it before loadMore.
     */
    private int page_number = 1;

    private FollowLine.ListBean followLine;
    /**
     * Holds -1 until the first non-empty response arrives. After that it is the server's
     * page_total, which the last-item listener compares against page_number * 10.
     */
    private int page_total = -1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The views, listeners and first load are set up only on the first call. Later calls
        // return the cached rootView unchanged.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.source_by_line_fragment, null);
            listview1 = (PullToRefreshListView) rootView.findViewById(R.id.listview1);
            listview1.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
                @Override
                public void onLastItemVisible() {
                    LogUtil.i(TAG, "### onLastItemVisible");
                    // The next page is requested only while page_total exceeds the rows covered by
                    // the pages so far, counted at 10 per page. With page_total 25, page 1 gives
                    // 25 > 10 and goes to page 2, page 2 gives 25 > 20 and goes to page 3, and
                    // page 3 gives 25 > 30, which is false, so loading stops.
                    if (page_total != -1 && page_total > page_number * 10) {
                        page_number++;
                        loadMore();
                    }
                    listview1.onRefreshComplete();
                }
            });

            listview1.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                @Override
                public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                    LogUtil.i(TAG, "### onRefresh");
                    loadData();
                }
            });
            textview1 = (TextView) rootView.findViewById(R.id.textview1);
            tv_empty = (TextView) rootView.findViewById(R.id.tv_empty);

            // The route must be passed as a Serializable FollowLine.ListBean under
            // "source_list_item". Without arguments the fragment fails at once, before any view
            // state is used.
            if (getArguments() == null) {
                throw new NullPointerException();
            }
            followLine = (FollowLine.ListBean) getArguments().getSerializable("source_list_item");
            String text1 = getTitleString(followLine);
            textview1.setText(text1);

            // The indicator must exist before loadData, because doQuery hands it to the request.
            mProgressDialogIndicator = new ProgressDialogIndicator(getContext());
            initListView();
            loadData();
        }
        return rootView;

    }

    /**
     * Builds the header text as the prefix, then "from - to", then the car structure and a space
     * when set. The car length is shown bare when it equals "不限" and with the "米" suffix
     * otherwise. For example, from A to B with no structure and length "9.6" gives "路线信息：A - B
     * 9.6米".
     */
    private String getTitleString(FollowLine.ListBean followLine) {
        StringBuilder sb = new StringBuilder();
        sb.append("路线信息：");
        sb.append(followLine.fromAddress);
        sb.append(" - ");
        sb.append(followLine.toAddress);
        sb.append(" ");
        sb.append(TextUtils.isEmpty(followLine.carStructRequire) ? "" : followLine.carStructRequire + " ");
        if ("不限".equals(followLine.carLength)) {
            sb.append(followLine.carLength);
        } else {
            sb.append(TextUtils.isEmpty(followLine.carLength) ? "" : followLine.carLength + "米");
        }
        return sb.toString();
    }

    private void alertUserHasToAuth(GoodsSourceAuthStatus sourceAuthStatus) {
        new AlertDialog.Builder(getContext())
                .setMessage("查看货源详情需要进行资料认证")
                .setPositiveButton("去认证", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The event is logged, the auth screen is started, and then the hosting
                        // activity is finished, so backing out of auth does not return to this
                        // list.
                        UmengAgent.onEvent(getActivity(), "huoyuan_xiangqing_renzheng");
                        startActivity(new Intent(getActivity(), HuoCheBangAuthActivity.class));
                        getActivity().finish();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }


    private void goPage_detail(SourceListBundle.SourceListItem item) {
        //去对应的页面显示详情

        Intent intent = new Intent(getActivity(), GoodsSourceDetailActivity.class);
        // These extra keys are the ones GoodsSourceDetailFragment reads from its arguments, which
        // GoodsSourceDetailActivity fills from this intent.
        intent.putExtra("DATA_SOURCES_CODE", item.dataSourcesCode);
        intent.putExtra("DATA_SOURCES", item.dataSources);
        intent.putExtra("ONLY_CODE", item.onlyCode);
        intent.putExtra("GOODS_SOURCE_ID", item.id);
        startActivity(intent);

        UmengAgent.onEvent(getActivity(), "huoyuan_xiangqing");
    }

    private void initListView() {
        listview1.setOnItemClickListener(mOnItemClickListener_list);
        adapter = new QuickAdapter<SourceListBundle.SourceListItem>(getActivity(), R.layout.source_tab_find_fragment_item) {
            @Override
            protected void convert(BaseAdapterHelper helper, SourceListBundle.SourceListItem item) {
                // Each row resets the visibility of the car-type and car-length views before
                // filling them, because recycled rows may have had them hidden by an earlier item.
                if (item != null) {

                    helper.setText(R.id.textview_address_begin1, item.fromCity);
                    helper.setText(R.id.textview_address_begin2, item.fromRegion);
                    helper.setText(R.id.textview_address_end1, item.toCity);
                    helper.setText(R.id.textview_address_end2, item.toRegion);

                    try {
                        helper.setText(R.id.textview_time, showTime(item.releaseDate));
                    } catch (ParseException e) {
                        e.printStackTrace();
                        helper.setText(R.id.textview_time, "");
                    }

                    String dataSourcesType = item.dataSourcesType;

                    helper.setVisible(R.id.textview_car_type, true);
                    // Type "1" items show a weight range from goodsWeight and goodsWeightMax.
                    // Other items show goodsWeightCount followed directly by goodsUnitCode. For
                    // example, "钢材" with 10 and 20 gives "钢材 10-20". With no weights the name
                    // alone is shown, and the view is hidden when the name is empty too.
                    if ("1".equals(dataSourcesType)) {
                        String goods_type = item.goodsName;
                        String goods_weight_min = item.goodsWeight;
                        String goods_weight_max = item.goodsWeightMax;

                        if (!TextUtils.isEmpty(goods_weight_min) && !TextUtils.isEmpty(goods_weight_max))
                            helper.setText(R.id.textview_car_type, goods_type + " " + goods_weight_min + "-" + goods_weight_max); //载货种类 载货重量(吨)
                        else if (!TextUtils.isEmpty(goods_weight_min) && TextUtils.isEmpty(goods_weight_max))
                            helper.setText(R.id.textview_car_type, goods_type + " " + goods_weight_min); //载货种类 载货重量(吨)
                        else if (TextUtils.isEmpty(goods_weight_min) && !TextUtils.isEmpty(goods_weight_max))
                            helper.setText(R.id.textview_car_type, goods_type + " " + goods_weight_max); //载货种类 载货重量(吨)
                        else if (TextUtils.isEmpty(goods_type))
                            helper.setVisible(R.id.textview_car_type, false);
                        else
                            helper.setText(R.id.textview_car_type, goods_type);


                    } else {
                        String goods_type = item.goodsName;
                        String goods_weight_min = item.goodsWeightCount;
                        String goods_unit = item.goodsUnitCode;
                        if (!TextUtils.isEmpty(goods_weight_min) && !TextUtils.isEmpty(goods_unit))
                            helper.setText(R.id.textview_car_type, goods_type + " " + goods_weight_min + goods_unit); //载货种类 载货重量(吨)
                        else if (TextUtils.isEmpty(goods_type))
                            helper.setVisible(R.id.textview_car_type, false);
                        else
                            helper.setText(R.id.textview_car_type, goods_type);
                    }

                    String length_type = item.carStructRequire;
                    String length_min = item.carLengthMin;
                    String length_max = item.carLengthMax;

                    helper.setVisible(R.id.textview_car_length, true);
                    // For type "2" items a minimum length of "0" means only the structure is
                    // shown. Otherwise the lengths set become "min-max米", "min米" or "max米" after
                    // the structure, and the view is hidden when lengths and structure are all
                    // empty.
                    if ("0".equals(length_min) && "2".equals(dataSourcesType))
                        helper.setText(R.id.textview_car_length, length_type); //列车类型
                    else if (!TextUtils.isEmpty(length_min) && !TextUtils.isEmpty(length_max))
                        helper.setText(R.id.textview_car_length, length_type + " " + length_min + "-" + length_max + "米"); //车长要求
                    else if (!TextUtils.isEmpty(length_min) && TextUtils.isEmpty(length_max))
                        helper.setText(R.id.textview_car_length, length_type + " " + length_min + "米"); //车长要求
                    else if (TextUtils.isEmpty(length_min) && !TextUtils.isEmpty(length_max))
                        helper.setText(R.id.textview_car_length, length_type + " " + length_max + "米"); //车长要求
                    else if (TextUtils.isEmpty(length_type))
                        helper.setVisible(R.id.textview_car_length, false);
                    else
                        helper.setText(R.id.textview_car_length, length_type);
                    helper.setText(R.id.textview_location, item.fromAddress);
                    helper.setText(R.id.textview_source, String.format("信息来源：%s", item.dataSources));
                }
            }
        };
        listview1.setAdapter(adapter);

    }

    /**
     * Turns a "yyyy-MM-dd HH:mm:ss" timestamp into a relative label using the absolute gap to now,
     * so future times also read as past. Each bucket truncates by integer division. For example, a
     * gap of 5,400,000 ms (90 minutes) falls in the hour bucket and gives 5,400,000 / 1000 / 60 /
     * 60 = 1, shown as "1小时前". Malformed text throws ParseException, and the adapter then shows an
     * empty time.
     */
    private String showTime(String releaseDate) throws ParseException {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = df.parse(releaseDate);

        long nowTime = System.currentTimeMillis();
        long oldTime = date.getTime();
        long time = Math.abs(nowTime - oldTime);
        String shotTime;
        if (time < 1000 * 60) {
            shotTime = "刚刚";
        } else if (time >= 1000 * 60 && time < 1000 * 60 * 60) {
            time = time / 1000 / 60;
            shotTime = time + "分钟前";
        } else if (time >= 1000 * 60 * 60 && time < 1000 * 60 * 60 * 24) {
            time = time / 1000 / 60 / 60;
            shotTime = time + "小时前";
        } else {
            time = time / 1000 / 60 / 60 / 24;
            shotTime = time + "天前";
        }
        return shotTime;
    }

    /**
     * Used by pull-to-refresh and the first load. The adapter is cleared before the request, so
     * the old rows disappear even if the request fails.
     */
    public void loadData() {
        page_number = 1;
        adapter.clear();
        doQuery(page_number);
    }

    /**
     * Relies on the caller having already advanced page_number.
     */
    public void loadMore() {
        LogUtil.d(TAG, "#loadMore");
        doQuery(page_number);
    }

    private OkNetCall commonRequest;
    private ProgressDialogIndicator mProgressDialogIndicator;

    public void doQuery(int pageNum) {

        // Any request still in flight is cancelled first, so a slow response from an earlier page
        // or refresh cannot append rows after a newer query.
        if (commonRequest != null) {
            commonRequest.cancel();
        }

        String lineID = followLine.id;
        commonRequest = GoodsSourceWebRequest.queryGoodsByLine(getContext(), pageNum, lineID, mProgressDialogIndicator, new CommonCallback<SourceListBundle>() {
            @Override
            public void onSuccess(SourceListBundle result, CommonMessage commonMessage, String allResponseString) {
                // Callbacks that arrive after the fragment has left its activity are ignored, so
                // views and dialogs are not touched while detached.
                if (getActivity() != null) {
                    onRefreshComplete();

                    // Any empty page, including a later page from loadMore, switches to the empty
                    // view and leaves page_total unchanged.
                    if (result == null || result.list == null || result.list.size() == 0) {
                        showEmptyView();
                        return;
                    }

                    if (result != null && result.list != null) {
                        bindListView(result.list);
                        page_total = result.page_total;
                    }

                }

            }

            @Override
            public boolean onFailure(int httpCode, Exception exception, CommonMessage responseMessage, String allResponseString) {
                Log.e("oknet", "根据关注线路查货源失败");
                if (getActivity() != null) {
                    onRefreshComplete();
                    // The empty view appears on failure only when nothing is listed yet, so a
                    // failed later page keeps the rows already loaded.
                    if (adapter.getCount() == 0) {
                        showEmptyView();
                    }
                }
                return false;
            }

        });
    }

    private void onRefreshComplete() {
        if (listview1 != null) {
            // Posted to the list's message queue, so the refresh indicator is stopped on the UI
            // thread after the current work has finished.
            listview1.post(new Runnable() {
                @Override
                public void run() {
                    listview1.onRefreshComplete();
                }
            });
        }
    }

    private void showEmptyView() {
        tv_empty.setVisibility(View.VISIBLE);
        listview1.setVisibility(View.GONE);
    }

    private void showListView() {
        tv_empty.setVisibility(View.GONE);
        listview1.setVisibility(View.VISIBLE);
    }

    private AdapterView.OnItemClickListener mOnItemClickListener_list = new AdapterView.OnItemClickListener() {
        // 列表点击
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int listPosition, long id) {
            // List positions are one ahead of adapter indices, so listPosition - 1 is checked
            // against the adapter range before getItem.
            if (adapter != null)
                if (listPosition - 1 >= 0 && listPosition - 1 < adapter.getCount()) {
                    final SourceListBundle.SourceListItem item = adapter.getItem(listPosition - 1);

                    CommonCallback authCallback = new CommonCallback<GoodsSourceAuthStatus>() {
                        @Override
                        public void onSuccess(GoodsSourceAuthStatus object, CommonMessage commonMessage, String allResponseString) {
                            if (getActivity() != null) {
                                if (object.isAuthSuccess()) {
                                    goPage_detail(item);
                                } else {
                                    alertUserHasToAuth(object);
                                }
                            }
                        }
                    };

                    // Authentication is checked for the item's data source on every tap, and the
                    // callback above decides whether to open the detail page or the auth prompt.
                    AuthLogic.isUserAuthComplete(getActivity(), item.dataSourcesCode, null, authCallback);

                }
        }
    };

    /**
     * Appends rather than replaces, because loadData has already cleared the adapter for a refresh
     * and paging adds rows after the existing ones.
     */
    public void bindListView(List<SourceListBundle.SourceListItem> resultList) {
        if (adapter != null) {
            adapter.addAll(resultList);
            showListView();
        }
    }

    @Override
    public void onDestroy() {
        // The indicator is released and the field is cleared so it is not used after the fragment
        // is destroyed.
        if (mProgressDialogIndicator != null) {
            mProgressDialogIndicator.release();
            mProgressDialogIndicator = null;
        }
        super.onDestroy();
    }
}
