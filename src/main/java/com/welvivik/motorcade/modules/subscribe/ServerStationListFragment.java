/*
 * Shows a paged list of service stations for one vehicle, filtered by position source, nearby
 * distance or province and city, star level, station type and sort order, and is reused as a
 * search screen that adds a keyword. Filter tabs in a RadioGroup open a panel holding one of five
 * views from contentList. Picking a value updates the shared filter fields, resets to page 1 and
 * calls requestStationsList, which sends the filter fields to
 * SubscribeWebRequest.getServerStations. Results are appended through setStationsAdapter, and the
 * scroll listener asks for more pages until mCurrentPage passes page_total. A server code 511
 * switches to a no-location mode that hides the sort tab and forces sortType "2" until a later
 * request with a distance succeeds.
 */
package com.welvivik.motorcade.modules.subscribe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvivik.foundation.log.LogUtil;
import com.welvivik.foundation.umeng.UmengAgent;
import com.welvivik.motorcade.R;
import com.welvivik.motorcade.framework.base.CanbackTitleBarFragment;
import com.welvivik.motorcade.framework.base.MyAppliation;
import com.welvivik.motorcade.framework.inverselocation.InverseLocationBean;
import com.welvivik.motorcade.framework.inverselocation.LocationInverseOnceManager;
import com.welvivik.motorcade.modules.cars.entity.RealTimeCarListBundle;
import com.welvivik.motorcade.modules.cars.logic.CarWebRequest;
import com.welvivik.motorcade.modules.subscribe.adapter.StationsAdapter;
import com.welvivik.motorcade.modules.subscribe.entity.AddressBean;
import com.welvivik.motorcade.modules.subscribe.entity.StationBean;
import com.welvivik.motorcade.modules.subscribe.logic.EndlessRecyclerOnScrollListener;
import com.welvivik.motorcade.modules.subscribe.logic.PopWindowBuilder;
import com.welvivik.motorcade.modules.subscribe.logic.SubscribeWebRequest;
import com.welvivik.motorcade.utils.NetUtils;
import com.welvivik.motorcade.widget.CustomDialog;
import com.welvivik.motorcade.widget.ErrorView;
import com.welvivik.motorcade.widget.ProgressDialogIndicator;
import com.welvivik.motorcade.widget.TitleBarView;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.CommonMessage;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务站列表
 */

public class ServerStationListFragment extends CanbackTitleBarFragment implements View.OnClickListener {

    private static final String TAG = "ServerStationList";

    /**
     * Star-level tab labels; the item listener compares the picked text against these entries, so
     * index 0 (all) clears level and indices 1 to 3 map to "5", "4" and "3".
     */
    private final String[] levels = {"全部", "五星", "四星", "三星"};
    /**
     * Type tab labels; only index 1 sets centralFlag to "1", and any other value gives "0".
     */
    private final String[] types = {"全部", "核心服务站"};
    /**
     * Sort labels whose indices become sortType "0", "1" and "2" in the item listener.
     */
    private final String[] sorts = {"品牌优先", "星级优先", "距离优先"};
    /**
     * Position source labels; index 1 reads the phone's last known location, and any other choice
     * uses the vehicle position (positionType "1").
     */
    private final String[] positionTypes = {"车辆位置", "手机位置"};
    //排序类型（0:品牌优先 1:星级优先 2:距离优先）
    private String sortType = "0";
    //服务站类型（0:全部 1:核心服务站）
    private String centralFlag = "0";
    //定位类型（1:车辆位置 2:手机位置）
    private String positionType = "1";

    /**
     * rb_sort is hidden whenever no location is available, because sorting is then fixed to
     * sortType "2".
     */
    private RadioButton rb_sort, rb_address;
    private View view_emptySpace;
    // 下拉列表展开的显示内容
    private LinearLayout ll_content, ll_pop, addressLayout;
    //选择车辆
    private RelativeLayout rel_car;
    //当前车辆
    private TextView tv_car, tv_emptyTips;
    private RadioGroup rg_tab;
    // 根布局
    private ViewGroup rootView;

    /**
     * Panel contents indexed by tab: 0 position, 1 address, 2 level, 3 type, 4 sort. The indices
     * passed to checkState and the item listener's switch rely on this order.
     */
    private List<View> contentList = new ArrayList<>();

    /**
     * Rows passed to StationsAdapter when it is first built; item clicks read the station id from
     * this list by position.
     */
    private List<StationBean> stationList = new ArrayList<>();

    /**
     * Index 0 is a fixed nearby entry and provinces from the server are appended after it, so real
     * provinces start at index 1.
     */
    private List<AddressBean> provinceList = new ArrayList<>();
    // 市包含：全部和各市，或50公里..500公里
    private List<AddressBean> cityList = new ArrayList<>();

    /**
     * The four nearby distance entries; their order must match the 50/100/200/500 switch in the
     * city click listener.
     */
    private List<AddressBean> nearAddress;

    private StationsAdapter stationsAdapter;
    //省
    private ListView lv_province;
    //市
    private ListView lv_city;
    private RecyclerView ry_station;

    /**
     * Passed to every station request and released in onDestroy.
     */
    private ProgressDialogIndicator progressDialogIndicator;

    /**
     * Vehicle whose id goes into every station request; while it is null, requestStationsList only
     * shows a dialog.
     */
    private RealTimeCarListBundle.CarInfoItem car;

    private InputMethodManager inputMethodManager;

    private ProvinceAdapter provinceAdapter;
    private CityAdapter cityAdapter;

    /**
     * addressId and distance are kept apart by the city click listener: a nearby choice clears
     * addressId, and a province or city choice clears distance.
     */
    private String addressId;

    private Gson gson = new Gson();
    /**
     * Set only from the search screen's title bar edit text.
     */
    private String keyWord;
    private String level;
    private String distance;
    /**
     * lon and lat are filled only when the phone position is chosen, and they are cleared when the
     * user switches back to the vehicle position.
     */
    private String lon;
    private String lat;

    /**
     * page_total starts at 20 and is replaced by the server's page_total after each successful
     * response; mCurrentPage is the next page to request. Example: with page_total 3, once pages 1
     * to 3 have loaded mCurrentPage is 4 and the scroll listener stops requesting.
     */
    private int page_total = 20, mCurrentPage = 1;
    private static final int REQUEST_COUNT = 20;
    private EndlessRecyclerOnScrollListener mOnScrollListener;

    private ErrorView errorView;
    /**
     * Footer state forwarded to the adapter. The scroll listener treats 102 as a load in progress,
     * 101 is set once a page is added or a request fails, and 103 is set once mCurrentPage passes
     * page_total.
     */
    private int ry_state = 101;
    /**
     * Selected row of lv_province; 0 means the nearby entry, which changes how clicks in the city
     * column are read.
     */
    private int currentProvincePosition;

    private static final int REQUESTCODE_CHOOSE_CAR = 101;

    /**
     * isNoCarLocation and isNoLocation are set after a 511 answer and cleared after a later
     * successful request with a distance; isCurrentSearchFragment marks the keyword search
     * instance.
     */
    private boolean isNoCarLocation, isNoLocation, isCurrentSearchFragment;

    private TitleBarView titlebar;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "search" flag comes from the search branch of onClick, which also passes the current
        // car and isNoCarLocation so the search screen starts with the same vehicle and location
        // state.
        String flag = getArgument();
        if (flag != null && TextUtils.equals(flag, "search")) {
            isCurrentSearchFragment = true;
            isNoCarLocation = getArguments().getBoolean("isNoCarLocation");
            car = (RealTimeCarListBundle.CarInfoItem) getArguments().getSerializable("car");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView is kept across view recreation, so coming back from the back stack reuses the
        // views and filter state instead of running initView, initData and their network requests
        // again.
        if (rootView == null) {
            rootView = (ViewGroup) inflater.inflate(R.layout.serverstation_list_fragment, null);
            initView();
            initData();
        }
        return rootView;
    }


    /**
     * 获取手机位置
     */
    private void getMobileLocaltion() {
        // Records the phone as the position source, then reads the last located point; without one
        // only a dialog is shown and lon and lat keep their earlier values.
        positionType = "2";
        InverseLocationBean lastLocation = LocationInverseOnceManager.getLastLocation();
        if (lastLocation != null && !TextUtils.isEmpty(lastLocation.latlon)) {
            // The latlon string is split at the comma with longitude first, the same order the
            // position item listener uses.
            String[] latlon = lastLocation.latlon.split(",");
            lon = latlon[0];
            lat = latlon[1];
        } else {
            new CustomDialog(getContext(), "无法获取手机位置，请切换到车辆位置或使用省市查询", "好的", null).showDialog();
        }
    }

    private void initView() {
        rel_car = (RelativeLayout) rootView.findViewById(R.id.rel_car);
        rel_car.setOnClickListener(this);
        tv_car = (TextView) rootView.findViewById(R.id.tv_car);
        tv_emptyTips = (TextView) rootView.findViewById(R.id.tv_emptyTips);
        tv_emptyTips.setVisibility(View.GONE);
        // At this point car is set only when it came in the search arguments.
        if (car != null) {
            tv_car.setText(String.format("当前车辆: %s", car.carCode));
        }
        rg_tab = (RadioGroup) rootView.findViewById(R.id.rg_tab);

        ll_content = (LinearLayout) rootView.findViewById(R.id.ll_content);
        ll_pop = (LinearLayout) rootView.findViewById(R.id.ll_pop);

        view_emptySpace = rootView.findViewById(R.id.view_emptySpace);

        rootView.findViewById(R.id.rb_positions).setOnClickListener(this);
        rb_address = (RadioButton) rootView.findViewById(R.id.rb_address);
        rb_address.setOnClickListener(this);
        rootView.findViewById(R.id.rb_level).setOnClickListener(this);
        rootView.findViewById(R.id.rb_type).setOnClickListener(this);
        rb_sort = (RadioButton) rootView.findViewById(R.id.rb_sort);

        rb_sort.setOnClickListener(this);
        view_emptySpace.setOnClickListener(this);

        initRecyclerView();

        initContentView();

        // The search screen has no sort tab in the group.
        if (isCurrentSearchFragment) {
            rg_tab.removeView(rootView.findViewById(R.id.rb_sort));
        }

        ((RadioButton) rg_tab.getChildAt(1)).setText("200公里");
        // The tab at index 1 is labelled 200 km and distance defaults to "200", so the first
        // request is a nearby search that matches the 200 km entry at provinceList index 0.
        distance = "200";
        // Without a vehicle location only distance ordering is used, so the sort tab is hidden and
        // sortType is fixed to "2".
        if (isNoCarLocation) {
            rb_sort.setVisibility(View.GONE);
            sortType = "2";
        }
        progressDialogIndicator = new ProgressDialogIndicator(getContext());
    }

    private void initRecyclerView() {
        ry_station = (RecyclerView) rootView.findViewById(R.id.ry_station);

        ry_station.setHasFixedSize(true);

        // Requests the next page when the listener calls onLoadNextPage. A call while ry_state is
        // 102 is ignored so the same page is not fetched twice, and once mCurrentPage exceeds
        // page_total the footer is set to 103 instead.
        mOnScrollListener = new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadNextPage(View view) {
                super.onLoadNextPage(view);
                if (ry_state == 102) {
                    Log.d(TAG, "the state is Loading, just wait..");
                    return;
                }

                if (mCurrentPage <= page_total) {
                    requestStationsList();
                    // The request's callback sets 101 again on success or failure.
                    setState(102);
                } else {
                    setState(103);
                }
            }
        };
        ry_station.addOnScrollListener(mOnScrollListener);
        ry_station.setItemAnimator(new DefaultItemAnimator());
        ry_station.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    private void initContentView() {

        // Each pop is a RadioGroup of the given labels wired to the shared onItemCheckedListener,
        // which receives the picked label as a string.
        RadioGroup positionRadioGroup = new PopWindowBuilder().createListPop(positionTypes, getContext()).setOnItemCheckedListener(onItemCheckedListener).bulid();

        contentList.add(positionRadioGroup);

        addressLayout = (LinearLayout) View.inflate(getContext(), R.layout.serverstation_address_layout, null);
        lv_province = (ListView) addressLayout.findViewById(R.id.lv_province);
        lv_city = (ListView) addressLayout.findViewById(R.id.lv_city);
        lv_province.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 选中省时，展开对应的市
                currentProvincePosition = position;
                // Position 0 is the nearby entry, so the city column is refilled with the distance
                // entries; any other position loads that province's cities from the server.
                if (position > 0) {
                    requestCityData(provinceList.get(position).getId());
                } else {
                    cityList.clear();
                    cityList.addAll(nearAddress);
                    setCityAdapter();
                }
            }

        });
        lv_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Province row 0 is nearby mode: the city row picks a distance and the address
                // filter is dropped.
                if (currentProvincePosition == 0) {
                    //附近选项
                    addressId = null;
                    // Rows 0 to 3 match nearAddress, so row 2 gives distance "200"; the default
                    // keeps 200 for any other row.
                    switch (position) {
                        case 0:
                            distance = "50";
                            break;
                        case 1:
                            distance = "100";
                            break;
                        case 2:
                            distance = "200";
                            break;
                        case 3:
                            distance = "500";
                            break;
                        default:
                            distance = "200";
                            break;
                    }
                    ((RadioButton) rg_tab.findViewById(rg_tab.getCheckedRadioButtonId())).setText(cityList.get(position).getName());
                } else {
                    //省市选项
                    distance = null;
                    // Row 0 of a province's city list is the added all entry, so it filters by the
                    // province id; other rows filter by the city id.
                    if (position == 0) {
                        //省
                        addressId = provinceList.get(currentProvincePosition).getId();
                        ((RadioButton) rg_tab.findViewById(rg_tab.getCheckedRadioButtonId())).setText(provinceList.get(currentProvincePosition).getName());
                    } else {
                        //市
                        addressId = cityList.get(position).getId();
                        ((RadioButton) rg_tab.findViewById(rg_tab.getCheckedRadioButtonId())).setText(cityList.get(position).getName());
                    }
                }
                // A new filter starts again from page 1 with an emptied list before the request,
                // so its results are not appended to those of the old filter.
                mCurrentPage = 1;
                stationList.clear();
                setStationsAdapter(new ArrayList<StationBean>());
                requestStationsList();
                // The panel is closed and the check cleared only after the tab was relabelled
                // above, because getCheckedRadioButtonId finds the button only while it is still
                // checked.
                ll_content.setVisibility(View.GONE);
                rg_tab.clearCheck();
            }
        });
        contentList.add(addressLayout);

        RadioGroup levelRadioGroup = new PopWindowBuilder().createListPop(levels, getContext()).setOnItemCheckedListener(onItemCheckedListener).bulid();
        RadioGroup typeRadioGroup = new PopWindowBuilder().createListPop(types, getContext()).setOnItemCheckedListener(onItemCheckedListener).bulid();
        RadioGroup sortRadioGroup = new PopWindowBuilder().createListPop(sorts, getContext()).setOnItemCheckedListener(onItemCheckedListener).bulid();

        contentList.add(levelRadioGroup);
        contentList.add(typeRadioGroup);
        contentList.add(sortRadioGroup);
    }

    private void requestCityData(final String provinceId) {
        SubscribeWebRequest.getCitysById(getContext(), provinceId, new CommonCallback<List<AddressBean>>() {

            @Override
            public void onSuccess(List<AddressBean> messsageBodyObject, CommonMessage commonMessage, String allResponseString) {

                // Drops the response if the fragment is detached or another province has been
                // picked since the request was sent, so an older response cannot overwrite the
                // cities shown.
                if (getActivity() == null || !TextUtils.equals(provinceId, provinceList.get(currentProvincePosition).getId()))
                    return;

                cityList.clear();
                // The city click listener reads this all entry at row 0 as the whole province.
                cityList.add(new AddressBean("全部"));
                cityList.addAll(messsageBodyObject);
                setCityAdapter();
            }
        });
    }

    private void initData() {
        // Row 0 is the nearby entry that the province click listener handles separately; server
        // provinces are appended after it.
        provinceList.add(new AddressBean("200公里"));//代表附近
        nearAddress = new ArrayList<>();
        nearAddress.add(new AddressBean("50公里"));
        nearAddress.add(new AddressBean("100公里"));
        nearAddress.add(new AddressBean("200公里"));
        nearAddress.add(new AddressBean("500公里"));
        // cityList starts with the distance entries, matching the default currentProvincePosition
        // of 0.
        cityList.addAll(nearAddress);
        setProvinceAdapter();
        setCityAdapter();
        //获取省列表
        SubscribeWebRequest.getProvince(getContext(), new CommonCallback<List<AddressBean>>() {
            @Override
            public void onSuccess(List<AddressBean> messsageBodyObject, CommonMessage commonMessage, String allResponseString) {
                if (getActivity() == null)
                    return;
                // Server provinces are appended after the nearby entry.
                provinceList.addAll(messsageBodyObject);
                setProvinceAdapter();
            }
        });

        //获取车辆
        CarWebRequest.queryRealTimeCarList(getContext(), "", null, new CommonCallback<RealTimeCarListBundle>() {
            @Override
            public void onSuccess(RealTimeCarListBundle grab, CommonMessage commonMessage, String allResponseString) {
                if (getActivity() == null)
                    return;

                // The first vehicle becomes the current one unless one came in the search
                // arguments; stations are requested only when at least one vehicle exists.
                if (grab.list != null && grab.list.size() > 0) {
                    if (car == null) {
                        car = grab.list.get(0);
                    }
                    tv_car.setText(String.format("当前车辆: %s", car.carCode));
                    requestStationsList();
                }
            }

            @Override
            public boolean onFailure(int httpCode, Exception e, CommonMessage commonMessage, String allResponseString) {
                // Even when the vehicle list fails, the station request runs on the UI thread;
                // with no vehicle set it only shows the choose-a-vehicle dialog.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            requestStationsList();
                        }
                    });
                }
                return true;
            }

        });
    }

    private void showPop(int position) {

        // The panel is always visible after this call, and its single child is replaced by the
        // view for the given tab index.
        if (!ll_content.isShown()) {
            ll_content.setVisibility(View.VISIBLE);
        }
        ll_pop.removeAllViews();
        ll_pop.addView(contentList.get(position));
    }

    private void setStationsAdapter(List<StationBean> list) {
        // The first call builds the adapter over stationList and wires item clicks; later calls
        // hand the new rows to the adapter's addAll. Both paths set the footer back to 101.
        if (stationsAdapter == null) {
            stationList.addAll(list);
            stationsAdapter = new StationsAdapter(getContext(), stationList);
            ry_station.setAdapter(stationsAdapter);
            stationsAdapter.setOnItemClickLitener(new StationsAdapter.OnItemClickLitener() {

                @Override
                public void onItemClick(View view, int position) {

                    // Opening the detail page first clears and hides the title bar's edit field
                    // and buttons, then shows ServerStationInfoFragment with the station id as its
                    // "id" argument.
                    UmengAgent.onEvent(getActivity(), "service_details");

                    titlebar.setEditText("");
                    titlebar.setOneRightImageVisibility(false);
                    titlebar.setEditTextVisibility(false);
                    titlebar.setTwoRightImageVisibility(false);

                    ServerStationInfoFragment serverStationInfoFragment = new ServerStationInfoFragment();
                    Bundle args = new Bundle();
                    args.putString("id", stationList.get(position).getId());
                    serverStationInfoFragment.setArguments(args);
                    getTitlebarActivity().showFragment(serverStationInfoFragment, true);
                }
            });
        } else {
            stationsAdapter.addAll(list);
        }
        setState(101);
    }

    /**
     * Province column adapter reading provinceList directly, so setProvinceAdapter only has to
     * notify after the list changes.
     */
    private class ProvinceAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return provinceList.size();
        }

        @Override
        public Object getItem(int position) {
            return provinceList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Rows are recycled through a ViewHolder stored in the view tag.
            ViewHolder tHolder = null;
            if (convertView == null) {
                tHolder = new ViewHolder();
                convertView = LinearLayout.inflate(getContext(), R.layout.serverstation_list_choice_item, null);
                tHolder.tv = (TextView) convertView.findViewById(R.id.tv_item);
                convertView.setTag(tHolder);
            } else {
                tHolder = (ViewHolder) convertView.getTag();
            }
            tHolder.tv.setText(provinceList.get(position).getName());

            return convertView;
        }

    }

    /**
     * Works like ProvinceAdapter but over cityList, using the sub-item layout.
     */
    private class CityAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return cityList.size();
        }

        @Override
        public Object getItem(int position) {
            return cityList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder tHolder = null;
            if (convertView == null) {
                tHolder = new ViewHolder();
                convertView = LinearLayout.inflate(getContext(), R.layout.serverstation_list_sub_choice_item, null);
                tHolder.tv = (TextView) convertView.findViewById(R.id.tv_item);
                convertView.setTag(tHolder);
            } else {
                tHolder = (ViewHolder) convertView.getTag();
            }
            tHolder.tv.setText(cityList.get(position).getName());

            return convertView;
        }

    }

    /**
     * Builds the adapter on the first call and only notifies on later ones, since the adapter
     * reads the list field directly.
     */
    private void setProvinceAdapter() {
        if (provinceAdapter == null) {
            provinceAdapter = new ProvinceAdapter();
            lv_province.setAdapter(provinceAdapter);
        } else {
            provinceAdapter.notifyDataSetChanged();
        }
    }

    private void setCityAdapter() {
        if (cityAdapter == null) {
            cityAdapter = new CityAdapter();
            lv_city.setAdapter(cityAdapter);
        } else {
            cityAdapter.notifyDataSetChanged();
        }
    }

    private class ViewHolder {
        TextView tv;
    }

    /**
     * Sends the current page with the filter fields; with no vehicle a dialog is shown and nothing
     * is sent.
     */
    private void requestStationsList() {
        tv_emptyTips.setVisibility(View.GONE);
        if (car == null) {
            new CustomDialog(getContext(), "请选择定位车辆", "好的", "").showDialog();
        } else {
            try {
                // Page size is fixed at REQUEST_COUNT; lat and lon are null unless the phone
                // position was chosen.
                SubscribeWebRequest.getServerStations(getContext(), String.valueOf(mCurrentPage), REQUEST_COUNT + "", null, distance, level, sortType, keyWord, addressId, centralFlag, positionType, car.carId, lat, lon, progressDialogIndicator, new CommonCallback<String>() {

                    @Override
                    public void onSuccess(String messsageBodyObject, CommonMessage commonMessage, String allResponseString) {
                        if (getActivity() == null)
                            return;

                        try {
                            // A successful request with a distance after a 511 answer leaves
                            // no-location mode: the sort tab returns with sortType "1", and the
                            // vehicle flag is cleared only when the vehicle position was used.
                            if (!TextUtils.isEmpty(distance) && isNoLocation) {
                                isNoLocation = false;
                                if (TextUtils.equals(positionType, "1")) {
                                    isNoCarLocation = false;
                                }
                                rb_sort.setVisibility(View.VISIBLE);
                                sortType = "1";
                            }
                            // With no address filter the address tab shows the distance, so "200"
                            // is shown as "200公里".
                            if (TextUtils.isEmpty(addressId)) {
                                rb_address.setText(String.format("%s公里", distance));
                            }

                            Type beanType = new TypeToken<List<StationBean>>() {
                            }.getType();

                            // The body is read from commonMessage.data as an object holding
                            // page_total and a list array, which Gson turns into StationBean rows;
                            // a JSON error only prints the trace and leaves the page number
                            // unchanged.
                            JSONObject all = new JSONObject(commonMessage.data);
                            page_total = all.getInt("page_total");
                            JSONArray allArray = all.getJSONArray("list");
                            String json = allArray.toString();

                            List<StationBean> list = gson.fromJson(json, beanType);
                            //第一页数据为空时显示提示
                            if (mCurrentPage == 1 && list.size() == 0) {
                                tv_emptyTips.setVisibility(View.VISIBLE);
                                tv_emptyTips.setText("没有符合搜索条件的记录！");
                            }
                            //设置数据
                            setStationsAdapter(list);
                            LogUtil.d(TAG, "当前显示的页数:" + ((mCurrentPage)));
                            // The page number advances only after rows were added, so a page that
                            // failed is requested again by the next scroll or retry.
                            mCurrentPage++;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public boolean onFailure(int httpCode, Exception e, final CommonMessage commonMessage, String allResponseString) {
                        // Failure handling runs on the UI thread and returns the footer to 101
                        // before anything else.
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            getActivity().runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    setState(101);
                                    if (commonMessage != null) {
                                        // 511 switches to no-location mode: the server message is
                                        // shown, sorting is fixed to sortType "2" with its tab
                                        // hidden, and the address tab reads nearby.
                                        if (commonMessage.code == 511) {
                                            isNoLocation = true;
                                            if (TextUtils.equals(positionType, "1")) {
                                                isNoCarLocation = true;
                                            }
                                            new CustomDialog(getContext(), commonMessage.message, "好的", null).showDialog();
                                            rb_sort.setVisibility(View.GONE);
                                            sortType = "2";
                                            rb_address.setText("附近");
                                        } else if (commonMessage.code == 507) {
                                            tv_emptyTips.setVisibility(View.VISIBLE);
                                            tv_emptyTips.setText("没有符合搜索条件的记录！");
                                        } else {
                                            showErrorView();
                                        }
                                    } else {
                                        showErrorView();
                                    }
                                }
                            });
                        }
                        return true;
                    }
                });
            } catch (NullPointerException e) {
                alert("当前车辆未设置");
            }
        }
    }

    @Override
    public void onClick(View v) {
        // One handler serves the title bar buttons, the filter tabs, the vehicle row and the empty
        // space under the panel.
        switch (v.getId()) {
            case R.id.iv_title_rightmore://打开搜索页面
            case R.id.titlebar_right_two1:
                // Opens a new instance of this fragment in search mode, carrying the vehicle and
                // the no-location flag.
                ServerStationListFragment serverStationListFragment = new ServerStationListFragment();
                Bundle bundle = new Bundle();
                bundle.putString("flag", "search");
                bundle.putSerializable("car", car);
                bundle.putBoolean("isNoCarLocation", isNoCarLocation);
                serverStationListFragment.setArguments(bundle);
                getTitlebarActivity().showFragment(serverStationListFragment, true);
                break;
            case R.id.rel_car:
                //选择车辆
                Intent intent = new Intent(getContext(), ChooseSubscribeCarActivity.class);
                // The chosen vehicle comes back in onActivityResult under REQUESTCODE_CHOOSE_CAR.
                startActivityForResult(intent, REQUESTCODE_CHOOSE_CAR);
                break;
            case R.id.rb_positions:
                // Tab ids map to contentList indices 0 to 4.
                checkState(0);
                break;
            case R.id.rb_address:
                checkState(1);
                break;
            case R.id.rb_level:
                checkState(2);
                break;
            case R.id.rb_type:
                checkState(3);
                break;
            case R.id.rb_sort:
                checkState(4);
                break;
            case R.id.view_emptySpace:
                // Tapping outside closes an open panel and unchecks the tab without changing any
                // filter.
                if (ll_content.isShown()) {
                    ll_content.setVisibility(View.GONE);
                    rg_tab.clearCheck();
                }
                break;
            case R.id.iv_title_right:
            case R.id.titlebar_right_one:
            case R.id.titlebar_right_two2:
                //搜索页执行搜索，否则打开地图
                UmengAgent.onEvent(getActivity(), "yuyue_sousuo");

                // In search mode an empty keyword only raises an alert; otherwise the keyboard is
                // hidden and the list restarts from page 1 with the keyword.
                if (isCurrentSearchFragment) {
                    keyWord = titlebar.getEditText();
                    if (TextUtils.isEmpty(keyWord)) {
                        alert("请输入服务站名称");
                    } else {
                        View mv = getActivity().getWindow().peekDecorView();
                        if (mv != null) {
                            inputMethodManager.hideSoftInputFromWindow(mv.getWindowToken(), 0);
                        }
                        mCurrentPage = 1;
                        stationList.clear();
                        setStationsAdapter(new ArrayList<StationBean>());
                        requestStationsList();
                    }
                } else {
                    // Outside search mode the map page opens, and the vehicle is passed only when
                    // one is set.
                    Bundle paras = new Bundle();
                    paras.putSerializable("car", car);
                    if (car != null) {
                        getTitlebarActivity().showFragment(new ServerStationMapFragment(), true, paras);
                    } else {
                        getTitlebarActivity().showFragment(new ServerStationMapFragment(), true);
                    }
                }
                break;
        }
    }

    /**
     * Index of the tab whose panel was last shown, -1 before any; the item listener uses it to
     * know which filter a picked value belongs to.
     */
    private int currentTabPosition = -1;

    private void checkState(int position) {
        // Tapping the open tab again closes the panel, tapping another tab swaps the panel
        // content, and a closed panel opens with the content of the tapped tab.
        if (ll_content.isShown()) {
            if (currentTabPosition != position) {
                ll_content.setVisibility(View.GONE);
                showPop(position);
                currentTabPosition = position;
            } else {
                ll_content.setVisibility(View.GONE);
                rg_tab.clearCheck();
            }
        } else {
            showPop(position);
            currentTabPosition = position;
        }

    }

    /**
     * Shared by the four RadioGroup pops, so the value is read according to currentTabPosition;
     * index 1, the address panel, has no case because its lists handle their own clicks.
     */
    private PopWindowBuilder.OnItemCheckedListener onItemCheckedListener = new PopWindowBuilder.OnItemCheckedListener() {

        @Override
        public void itemCheckedListener(String value) {

            UmengAgent.onEvent(getActivity(), "yuyue_shaixuan");

            switch (currentTabPosition) {
                case 0:
                    //定位类型
                    if (TextUtils.equals(value, positionTypes[1])) {
                        positionType = "2";
                        InverseLocationBean lastLocation = LocationInverseOnceManager.getLastLocation();
                        if (lastLocation != null && !TextUtils.isEmpty(lastLocation.latlon)) {
                            String[] latlon = lastLocation.latlon.split(",");
                            lon = latlon[0];
                            lat = latlon[1];

                            rb_sort.setVisibility(View.VISIBLE);
                            sortType = "0";
                        } else {
                            rb_sort.setVisibility(View.GONE);
                            new CustomDialog(getContext(), "无法获取手机位置，请切换到车辆位置或使用省市查询", "好的", null).showDialog();
                        }
                    } else {
                        if (isNoCarLocation) {
                            rb_sort.setVisibility(View.GONE);
                        }
                        // Back to the vehicle position, lon and lat are cleared so they are not
                        // sent, and the sort tab stays hidden if the vehicle had no location.
                        positionType = "1";
                        lon = null;
                        lat = null;
                    }
                    break;
                case 2:
                    //服务站级别
                    if (TextUtils.equals(value, levels[0])) {
                        level = null;
                    } else if (TextUtils.equals(value, levels[1])) {
                        level = "5";
                    } else if (TextUtils.equals(value, levels[2])) {
                        level = "4";
                    } else if (TextUtils.equals(value, levels[3])) {
                        level = "3";
                    }
                    break;
                case 3:
                    //服务站类型
                    centralFlag = (TextUtils.equals(value, types[1])) ? "1" : "0";
                    break;
                case 4:
                    //服务站排序
                    if (TextUtils.equals(value, sorts[0])) {
                        sortType = "0";
                    } else if (TextUtils.equals(value, sorts[1])) {
                        sortType = "1";
                    } else if (TextUtils.equals(value, sorts[2])) {
                        sortType = "2";
                    }
                    break;

                default:
                    break;
            }
            // Any choice, even one that leaves a field unchanged, restarts the list from page 1.
            mCurrentPage = 1;
            stationList.clear();
            setStationsAdapter(new ArrayList<StationBean>());
            requestStationsList();
            ll_content.setVisibility(View.GONE);
            ((RadioButton) rg_tab.findViewById(rg_tab.getCheckedRadioButtonId())).setText(value);
            // The checked tab takes the picked label first, and clearCheck has to come after it
            // because that lookup needs a checked button.
            rg_tab.clearCheck();
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with data replaces the vehicle; its label then updates and the list
        // restarts from page 1 for it.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUESTCODE_CHOOSE_CAR:
                    if (data != null) {
                        car = (RealTimeCarListBundle.CarInfoItem) data.getSerializableExtra("car");
                        tv_car.setText(String.format("当前车辆: %s", car.carCode));
                        mCurrentPage = 1;
                        stationList.clear();
                        setStationsAdapter(new ArrayList<StationBean>());
                        requestStationsList();
                    }
                    break;

                default:
                    break;
            }
        }
    }

    private void showErrorView() {
        // The error view is built once and added at child index 0 of rootView; its retry button
        // hides it and requests mCurrentPage again, which a failure never advanced.
        if (errorView == null) {
            errorView = new ErrorView(getContext());
            errorView.setOnConfirmButtonClick(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dismissErrorView();
                    requestStationsList();
                }
            });
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            rootView.addView(errorView, 0, params);
        }
        // The error view's state depends on whether the application has a network connection.
        if (NetUtils.isConnected(MyAppliation.getApplication())) {
            errorView.setNomalState();
        } else {
            errorView.setNoNetworkState();
        }
        errorView.setVisibility(View.VISIBLE);
    }

    private void dismissErrorView() {
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the state and pushes it to the adapter's footer holder when both exist, so a call
     * before the first page only stores it.
     */
    private void setState(int state) {
        ry_state = state;
        if (stationsAdapter != null && stationsAdapter.footerHolder != null) {
            stationsAdapter.footerHolder.setData(ry_state);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the progress indicator shared by the station requests.
        if (progressDialogIndicator != null) {
            progressDialogIndicator.release();
        }
    }

    /**
     * 当前fragment的标志(首页/搜索)
     */
    private String getArgument() {
        // Null when no arguments were set, which marks the main list rather than the search
        // screen.
        return getArguments() == null ? null : getArguments().getString("flag");
    }

    @Override
    public boolean onFragmentPressedBack() {
        // Back first hides the search keyboard. An open panel is then closed and the back press
        // consumed by returning true; otherwise the search screen clears its title bar edit field,
        // leaves search mode and returns false.
        boolean intercept = false;
        if (isCurrentSearchFragment && inputMethodManager != null) {
            View mv = getActivity().getWindow().peekDecorView();
            if (mv != null) {
                inputMethodManager.hideSoftInputFromWindow(mv.getWindowToken(), 0);
            }
        }
        if (ll_content.isShown()) {
            ll_content.setVisibility(View.GONE);
            rg_tab.clearCheck();
            intercept = true;
        } else if (isCurrentSearchFragment) {
            titlebar.setEditText("");
            isCurrentSearchFragment = false;
            titlebar.setOneRightImageVisibility(false);
            titlebar.setEditTextVisibility(false);
        }
        return intercept;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The title bar is set up on every start because the station click handler hides its
        // buttons. Search mode shows the edit field and one search button wired to onClick, and
        // the main list shows search and map buttons.
        titlebar = getTitlebar();
        titlebar.setTitle("服务站列表");
        titlebar.setHintText("请输入服务站名称");
        if (isCurrentSearchFragment) {
            // inputMethodManager is created only in search mode, and onFragmentPressedBack checks
            // it before hiding the keyboard.
            inputMethodManager = (InputMethodManager) getContext().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            titlebar.setTwoRightImageVisibility(false);
            titlebar.setEditTextVisibility(true);
            titlebar.showOneRightImageButton(R.drawable.ic_search, this);
        } else {
            titlebar.showTwoRightImageButton(R.drawable.ic_search, R.drawable.ic_map, this, this);
        }
    }

}
