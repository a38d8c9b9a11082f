/*
 * Shows a pull-to-refresh list of goods-source entries with three filter buttons (start area, end
 * area, vehicle type/length). Each button opens a selection screen, and the result is written into
 * the presenter's filter before `loadDataByFilter` reloads the list. The presenter reports back
 * through the `IGoodsSourceTabFindView` methods (`bindListView`, `clearListView`, the three
 * `show*View` states and the address labels). Tapping a row first runs an asynchronous
 * account-authentication check, which either prompts the user to authenticate or opens a detail
 * screen chosen by the row's `dataSourcesType`.
 */
package com.welvivik.motorcade.modules.source;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.welvivik.foundation.base.BaseFragment;
import com.welvivik.foundation.umeng.UmengAgent;
import com.welvivik.motorcade.R;
import com.welvivik.motorcade.modules.authentication.HuoCheBangAuthActivity;
import com.welvivik.motorcade.modules.authentication.logic.AuthLogic;
import com.welvivik.motorcade.modules.authentication.logic.GoodsSourceAuthStatus;
import com.welvivik.motorcade.modules.source.entity.CarLengthBundle;
import com.welvivik.motorcade.modules.source.entity.CarTypeBundle;
import com.welvivik.motorcade.modules.source.entity.GoodsAreaBundleBean;
import com.welvivik.motorcade.modules.source.entity.SourceListBundle;
import com.welvivik.motorcade.modules.source.widget.GoodsAreaHelper;
import com.welvivik.motorcade.widget.ProgressDialogIndicator;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.CommonMessage;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Acts as the view half of a view/presenter pair: `presenter` owns the filter values and the
 * loading, while this class owns widgets, the adapter and navigation to other screens.
 */
public class GoodsSourceTab_Find_Fragment extends BaseFragment implements IGoodsSourceTabFindView {
    private static final String TAG = GoodsSourceTab_Find_Fragment.class.getSimpleName();
    /**
     * These request codes let `onActivityResult` tell which selection screen returned, so each
     * result updates only its own part of the filter.
     */
    private static final int REQUEST_ADDRESS_START = 1;
    private static final int REQUEST_ADDRESS_END = 2;
    private static final int REQUEST_CAR_TYPE = 3;

    private ViewGroup rootView;
    private View emptyView1;
    private RadioGroup rg_tab;
    private RadioButton rb_address_begin;
    private RadioButton rb_address_end;
    private RadioButton rb_car_type;
    private PullToRefreshListView listview1;
    private ProgressDialogIndicator mProgressDialogIndicator;

    private QuickAdapter<SourceListBundle.SourceListItem> adapter;
    private GoodsSourceTabFindPresenter presenter;

    /**
     * Each radio button works as a one-shot trigger, not a persistent selection. `clearCheck`
     * unchecks it right after launching, because tapping an already-checked button would fire no
     * change event. The change that `clearCheck` itself causes arrives with id -1, which matches
     * no branch.
     */
    private RadioGroup.OnCheckedChangeListener mOnCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
            // The analytics event is logged before the id is tested, so it runs for every check
            // change the group reports.
            UmengAgent.onEvent(getActivity(), "huoyuan_shaixuan");
            if (R.id.rb_address_begin == checkedId) {
                String title = getResources().getString(R.string.title_select_good_area_start);
                // The start and end pickers share `GoodAreaSelectActivity` and differ only in
                // title and request code. `IS_SHOW_ALL_PROVICE` is always passed as true from this
                // screen.
                startActivityForResult(new Intent(getActivity(), GoodAreaSelectActivity.class)
                        .putExtra("title", title)
                        .putExtra("IS_SHOW_ALL_PROVICE", true), REQUEST_ADDRESS_START);
                group.clearCheck();
            } else if (R.id.rb_address_end == checkedId) {
                String title = getResources().getString(R.string.title_select_good_area_end);
                startActivityForResult(new Intent(getActivity(), GoodAreaSelectActivity.class)
                        .putExtra("title", title)
                        .putExtra("IS_SHOW_ALL_PROVICE", true), REQUEST_ADDRESS_END);
                group.clearCheck();
            } else if (R.id.rb_car_type == checkedId) {
                startActivityForResult(new Intent(getActivity(), SelectCarTypeActivity.class), REQUEST_CAR_TYPE);
                group.clearCheck();
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // `rootView` is kept across calls, so a re-created view reuses the same tree. Listeners,
        // the adapter and the presenter are then built only once, and `firstLoadData` runs only
        // once per fragment instance.
        if (rootView == null) {
            rootView = (ViewGroup) inflater.inflate(R.layout.source_tab_find_fragment, null);

            // This must run before the first `show*View` call, so that `emptyView1` exists when
            // visibility is toggled.
            addEmptyView();

            rg_tab = (RadioGroup) rootView.findViewById(R.id.rg_tab);
            rg_tab.setOnCheckedChangeListener(mOnCheckedChangeListener);

            listview1 = (PullToRefreshListView) rootView.findViewById(R.id.listview1);
            // Reaching the bottom row asks the presenter for the next page. The refresh indicator
            // is dismissed at once rather than waiting for the data.
            listview1.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
                @Override
                public void onLastItemVisible() {
                    Log.i(TAG, "### onLastItemVisible");
                    // 加载多页
                    presenter.loadMore();
                    listview1.onRefreshComplete();
                }
            });
            listview1.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                @Override
                public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                    Log.i(TAG, "### onRefresh");
                    // A pull-down re-queries with the current filter. The spinner is stopped later
                    // by `bindListView` through `onRefreshComplete`.
                    presenter.loadDataByFilter();
                }
            });

            rb_address_begin = (RadioButton) rootView.findViewById(R.id.rb_address_begin);
            rb_address_end = (RadioButton) rootView.findViewById(R.id.rb_address_end);
            rb_car_type = (RadioButton) rootView.findViewById(R.id.rb_car_type);

            mProgressDialogIndicator = new ProgressDialogIndicator(getActivity());

            // The adapter is created before the presenter exists, so any `bindListView` call made
            // during `firstLoadData` finds a non-null adapter.
            initListView();
            showEmptyView();
            presenter = new GoodsSourceTabFindPresenter(GoodsSourceTab_Find_Fragment.this);
            presenter.firstLoadData();
        }
        return rootView;
    }

    /**
     * The call is posted to the list's queue, so the pull-to-refresh state is reset on the view's
     * UI thread after the current pass rather than inside the caller.
     */
    private void onRefreshComplete() {
        if (listview1 != null) {
            listview1.post(new Runnable() {
                @Override
                public void run() {
                    listview1.onRefreshComplete();
                }
            });
        }
    }

    /*********************************************************************************************
     * 列表菜单配置
     ********************************************************************************************/
    /**
     * 列表菜单配置
     */
    private void initListView() {

        listview1.setOnItemClickListener(mOnItemClickListener_list);

        // `convert` fills one recycled row layout per item. Every field is therefore set, or its
        // visibility reset, on each call, so values from a previous item never remain.
        adapter = new QuickAdapter<SourceListBundle.SourceListItem>(getActivity(), R.layout.source_tab_find_fragment_item) {
            @Override
            protected void convert(BaseAdapterHelper helper, SourceListBundle.SourceListItem item) {
                if (item == null) {
                    return;
                }

                helper.setText(R.id.textview_address_begin1, item.fromCity);
                helper.setText(R.id.textview_address_begin2, item.fromRegion);

                helper.setText(R.id.textview_address_end1, item.toCity);
                helper.setText(R.id.textview_address_end2, item.toRegion);

                // A release date in another format makes `showTime` throw `ParseException`; the
                // row then shows an empty time instead of failing to bind.
                try {
                    helper.setText(R.id.textview_time, showTime(item.releaseDate));
                } catch (ParseException e) {
                    e.printStackTrace();
                    helper.setText(R.id.textview_time, "");
                }

                { /******* 货物信息 *************************************************************/
                    String dataSourcesType = item.dataSourcesType;
                    // Visibility is restored first because a recycled row may have been hidden by
                    // an earlier item with no goods name.
                    helper.setVisible(R.id.textview_car_type, true);
                    // For type "1", the weight is shown as a range when both ends exist, e.g. name
                    // "钢材", min "5", max "10" gives "钢材 5-10". Otherwise the one existing end is
                    // shown. The name-only or hidden cases are reached only when both weights are
                    // empty.
                    if ("1".equals(dataSourcesType)) {
                        String goodsName = item.goodsName;
                        String goodsWeight = item.goodsWeight;// 最小重量
                        String goodsWeightMax = item.goodsWeightMax;// 最大重量

                        if (!TextUtils.isEmpty(goodsWeight) && !TextUtils.isEmpty(goodsWeightMax)) {
                            helper.setText(R.id.textview_car_type, goodsName + " " + goodsWeight + "-" + goodsWeightMax);
                        } else if (!TextUtils.isEmpty(goodsWeight) && TextUtils.isEmpty(goodsWeightMax)) {
                            helper.setText(R.id.textview_car_type, goodsName + " " + goodsWeight);
                        } else if (TextUtils.isEmpty(goodsWeight) && !TextUtils.isEmpty(goodsWeightMax)) {
                            helper.setText(R.id.textview_car_type, goodsName + " " + goodsWeightMax);
                        } else if (TextUtils.isEmpty(goodsName)) {
                            helper.setVisible(R.id.textview_car_type, false);
                        } else {
                            helper.setText(R.id.textview_car_type, goodsName);
                        }
                    } else {
                        // For other source types, the count and unit are joined without a space,
                        // e.g. "20" and "吨" give "<name> 20吨". If either is missing, only the name
                        // is shown, or the view is hidden when the name is empty too.
                        String goodsName = item.goodsName;
                        String weightCount = item.goodsWeightCount;
                        String unitCode = item.goodsUnitCode;

                        if (!TextUtils.isEmpty(weightCount) && !TextUtils.isEmpty(unitCode)) {
                            helper.setText(R.id.textview_car_type, goodsName + " " + weightCount + unitCode);
                        } else if (TextUtils.isEmpty(goodsName)) {
                            helper.setVisible(R.id.textview_car_type, false);
                        } else {
                            helper.setText(R.id.textview_car_type, goodsName);
                        }
                    }
                }

                { /******* 车型车长 *************************************************************/
                    String carType = item.carStructRequire;
                    String carLength = item.carLengthMin;// 最小车长
                    String carLengthMax = item.carLengthMax;// 最大车长
                    helper.setVisible(R.id.textview_car_length, true);

                    // Null or empty fields become "", so the string comparisons and concatenations
                    // below never see null.
                    String type = TextUtils.isEmpty(carType) ? "" : carType;
                    String length = TextUtils.isEmpty(carLength) ? "" : carLength;
                    String lengthMax = TextUtils.isEmpty(carLengthMax) ? "" : carLengthMax;

                    // 最小、最大车长均为 0 时视为车长不限；无法解析时保持 false
                    boolean carTypeIsNoContrcol = false;
                    try {
                        // `Double.valueOf("")` throws, so a missing min or max leaves the flag
                        // false. For example, "0" and "0" give true, while "0" and "" give false.
                        carTypeIsNoContrcol = Double.valueOf(length) == 0 && Double.valueOf(lengthMax) == 0;
                    } catch (Exception e) {
                    }

                    // Traced cases: type "不限" with "0"/"0" gives "不限 不限"; "高栏" with "0"/"0" gives
                    // "高栏 不限"; "9.6"/"9.6" gives "高栏 9.6米"; "6.8"/"9.6" gives "高栏 6.8-9.6米". The
                    // equality test compares text, so "0" and "0.0" take the range branch even
                    // though the flag is true.
                    if (TextUtils.equals(type, "不限") && carTypeIsNoContrcol) {
                        helper.setText(R.id.textview_car_length, "不限 不限");
                    } else {
                        if (TextUtils.equals(length, lengthMax)) {
                            if (carTypeIsNoContrcol) {
                                helper.setText(R.id.textview_car_length, type + " 不限");
                            } else {
                                helper.setText(R.id.textview_car_length, type + " " + length + "米");
                            }
                        } else {
                            helper.setText(R.id.textview_car_length, type + " " + length + "-" + lengthMax + "米");
                        }
                    }
                }

                helper.setText(R.id.textview_location, item.fromAddress);

                helper.setText(R.id.textview_source, String.format("信息来源：%s", item.dataSources));
            }
        };
        listview1.setAdapter(adapter);
    }

    /**
     * Formats the release time relative to now, using the device's default time zone. Taking the
     * absolute difference makes future timestamps read as past ones. Integer division truncates,
     * e.g. 150000 ms gives "2分钟前", 7200000 ms gives "2小时前" and 90000000 ms gives "1天前".
     */
    private String showTime(String time) throws ParseException {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
        Date date1 = df.parse(time);
        long nowTime = System.currentTimeMillis();
        long releaseTime = date1.getTime();
        long elapsed = Math.abs(nowTime - releaseTime);
        if (elapsed < 60000) {
            return "刚刚";
        } else if (elapsed >= 60000 && elapsed < 3600000) {
            return (elapsed / 60000) + "分钟前";
        } else if (elapsed >= 3600000 && elapsed < 86400000) {
            return (elapsed / 3600000) + "小时前";
        } else {
            return (elapsed / 86400000) + "天前";
        }
    }

    private void loadDataByFilter() {
        presenter.loadDataByFilter();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each branch requires `RESULT_OK` and non-null data, so a cancelled picker leaves the
        // current filter and label unchanged.
        if (requestCode == REQUEST_ADDRESS_START && resultCode == Activity.RESULT_OK && data != null) {

            GoodsAreaBundleBean.GoodsAreaBean[] goodsAreaBeanBean1 = GoodsAreaHelper.getGoodsAreaBeanBean(data);
            // The helper is expected to return point, level and display name in that order. Any
            // other result resets the start filter to empty strings and restores the default
            // label.
            String[] arr1 = GoodsAreaHelper.getPointAndLevel(goodsAreaBeanBean1);
            if (arr1 == null || arr1.length != 3) {
                arr1 = new String[]{"", "", getString(R.string.start_address)};
            }

            presenter.setStartPoint(arr1[0]);
            presenter.setStartLevel(arr1[1]);

            showStartAddressName(arr1[2]);

            loadDataByFilter();
        } else if (requestCode == REQUEST_ADDRESS_END && resultCode == Activity.RESULT_OK && data != null) {

            GoodsAreaBundleBean.GoodsAreaBean[] goodsAreaBeanBean2 = GoodsAreaHelper.getGoodsAreaBeanBean(data);
            String[] arr2 = GoodsAreaHelper.getPointAndLevel(goodsAreaBeanBean2);
            if (arr2 == null || arr2.length != 3) {
                arr2 = new String[]{"", "", getString(R.string.end_address)};
            }

            presenter.setEndPoint(arr2[0]);
            presenter.setEndLevel(arr2[1]);

            showEndAddressName(arr2[2]);

            loadDataByFilter();
        } else if (requestCode == REQUEST_CAR_TYPE && resultCode == Activity.RESULT_OK && data != null) {

            // Both values are cleared first, so a result that omits one of them removes that part
            // of the previous filter instead of keeping a stale value.
            presenter.setCar_type(null);
            presenter.setCar_length(null);

            if (data.hasExtra("car_type")) {
                presenter.setCar_type((CarTypeBundle) data.getSerializableExtra("car_type"));
            }
            if (data.hasExtra("car_length")) {
                presenter.setCar_length((CarLengthBundle) data.getSerializableExtra("car_length"));
            }

            // The button label shows the type's `codeValue` and the length's `codeValue` on
            // separate lines, or only the one that was chosen. It falls back to "车型车长" when
            // neither was chosen.
            if (presenter.getCar_type() == null && presenter.getCar_length() == null) {
                rb_car_type.setText("车型车长");
            } else {
                StringBuilder sb = new StringBuilder();

                if (presenter.getCar_type() != null) {
                    sb.append(presenter.getCar_type().codeValue);
                }
                if (presenter.getCar_type() != null && presenter.getCar_length() != null) {
                    sb.append("\n");
                }
                if (presenter.getCar_length() != null) {
                    sb.append(presenter.getCar_length().codeValue);
                }

                // If the appended values are both empty, the button keeps its previous text.
                if (sb.length() > 0) rb_car_type.setText(sb.toString());
            }

            loadDataByFilter();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Hides the filter bar as well as the list and empty view, unlike `showEmptyView`, which keeps
     * the filters usable.
     */
    @Override
    public void showNullView() {
        if (rg_tab != null) rg_tab.setVisibility(View.GONE);
        if (emptyView1 != null) emptyView1.setVisibility(View.GONE);
        if (listview1 != null) listview1.setVisibility(View.GONE);
    }

    @Override
    public void showEmptyView() {
        if (rg_tab != null) rg_tab.setVisibility(View.VISIBLE);
        if (emptyView1 != null) emptyView1.setVisibility(View.VISIBLE);
        if (listview1 != null) listview1.setVisibility(View.GONE);
    }

    @Override
    public void showListView() {
        if (rg_tab != null) rg_tab.setVisibility(View.VISIBLE);
        if (emptyView1 != null) emptyView1.setVisibility(View.GONE);
        if (listview1 != null) listview1.setVisibility(View.VISIBLE);
    }

    @Override
    public ProgressDialogIndicator getProgressDialogIndicator() {
        return mProgressDialogIndicator;
    }

    @Override
    public void bindListView(List<SourceListBundle.SourceListItem> list) {
        // `addAll` appends to the current rows, so a fresh result set only replaces the old one if
        // `clearListView` ran first. The empty view is chosen from the total row count after
        // appending.
        onRefreshComplete();
        if (adapter != null) {
            adapter.addAll(list);
            if (adapter.getCount() == 0) {
                showEmptyView();
            } else {
                showListView();
            }
        }
    }

    @Override
    public void clearListView() {
        if (adapter != null) adapter.clear();
    }

    @Override
    public void showStartAddressName(String startAddressName) {
        rb_address_begin.setText(startAddressName);
    }

    @Override
    public void showEndAddressName(String endAddressName) {
        rb_address_end.setText(endAddressName);
    }

    private void addEmptyView() {
        // If the inflated layout already has a view with this id, no helper view is added and
        // `emptyView1` stays null. The null checks in the `show*View` methods then skip it.
        if (rootView.findViewById(R.id.empty_view1) == null) {
            emptyView1 = GoodSourceEmptyViewHelper.addEmptyView(rootView);
        }
    }

    /*********************************************************************************************
     * 列表操作
     ********************************************************************************************/
    /**
     * 列表菜单行点击事件
     */
    private AdapterView.OnItemClickListener mOnItemClickListener_list = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int listPosition, long id) {
            if (adapter == null) return;
            // 减去下拉刷新头部占用的位置
            int position = listPosition - 1;
            if (position < 0 || position >= adapter.getCount()) {
                return;
            }

            final SourceListBundle.SourceListItem item = adapter.getItem(position);
            // 判断用户是否已认证
            AuthLogic.isUserAuthComplete(getActivity(), item.dataSourcesCode, null, new CommonCallback<GoodsSourceAuthStatus>() {
                @Override
                public void onSuccess(GoodsSourceAuthStatus goodsSourceAuthStatusBean, CommonMessage commonMessage, String sourceData) {
                    // The fragment may have been detached before the network reply arrives;
                    // without this check, starting a dialog or activity would have no host.
                    if (getActivity() == null) return;
                    if (!goodsSourceAuthStatusBean.isAuthSuccess()) { // 用户未认证, 需要弹框提示先去认证
                        alertUserHasToAuth(goodsSourceAuthStatusBean);
                    } else {
                        goPage_detail(item);
                    }
                }
            });
        }
    };

    /**
     * Choosing "去认证" opens the authentication screen and finishes the hosting activity. "取消" only
     * dismisses the dialog.
     */
    private void alertUserHasToAuth(GoodsSourceAuthStatus goodsSourceAuthStatusBean) {
        new AlertDialog.Builder(getContext())
                .setMessage("查看货源详情需要进行资料认证")
                .setPositiveButton("去认证", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(getActivity(), HuoCheBangAuthActivity.class));
                        getActivity().finish();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    private void goPage_detail(SourceListBundle.SourceListItem item) {
        UmengAgent.onEvent(getActivity(), "supply_details");
        // Only types "1" and "2" open a screen, and type "1" passes several identifiers while type
        // "2" passes only the id. A null or other type does nothing beyond the analytics event.
        if (item.dataSourcesType != null) {

            if ("1".equals(item.dataSourcesType)) {
                startActivity(new Intent(getActivity(), GoodsSourceDetailActivity.class)
                        .putExtra("DATA_SOURCES_CODE", item.dataSourcesCode)
                        .putExtra("DATA_SOURCES", item.dataSources)
                        .putExtra("ONLY_CODE", item.onlyCode)
                        .putExtra("GOODS_SOURCE_ID", item.id));
            } else if ("2".equals(item.dataSourcesType)) {
                startActivity(new Intent(getActivity(), GoodsSourceDetail_SiWeiActivity.class)
                        .putExtra("GOODS_SOURCE_ID", item.id));
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        // Nulling the adapter turns any later `bindListView` or `clearListView` call from the
        // presenter into a no-op through their null checks.
        if (mProgressDialogIndicator != null) mProgressDialogIndicator.release();
        adapter = null;
        super.onDestroy();
    }
}
