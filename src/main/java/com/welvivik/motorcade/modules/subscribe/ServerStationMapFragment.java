/*
 * Shows service stations for a chosen vehicle as numbered map markers and lets the user filter
 * them by reference position (vehicle or phone), by radius or province/city, by star level and by
 * core-station flag. Picking an entry in any filter panel, except a province, clears stationList
 * and calls requestStationsList; its success or handled failure calls requestCurrentLocation,
 * which finds the reference point and hands the stations to setMapView. setMapView keeps only
 * stations with usable coordinates, so stationList and annotationList share indexes, and the
 * marker click handler and the info panel both read stationList by the same position. The four
 * dropdown panels are built once into contentList, whose order 0–3 matches the tab index used by
 * checkState and onItemCheckedListener. The map view is owned by the hosting
 * ServerStationListActivity.
 */
package com.welvivik.motorcade.modules.subscribe;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvivik.foundation.log.LogUtil;
import com.welvivik.motorcade.R;
import com.welvivik.motorcade.framework.base.CanbackTitleBarFragment;
import com.welvivik.motorcade.framework.base.MyAppliation;
import com.welvivik.motorcade.framework.inverselocation.InverseLocationBean;
import com.welvivik.motorcade.framework.inverselocation.LocationInverseOnceManager;
import com.welvivik.motorcade.modules.cars.entity.RealTimeCarListBundle;
import com.welvivik.motorcade.modules.subscribe.entity.AddressBean;
import com.welvivik.motorcade.modules.subscribe.entity.StationBean;
import com.welvivik.motorcade.modules.subscribe.logic.PopWindowBuilder;
import com.welvivik.motorcade.modules.subscribe.logic.SubscribeWebRequest;
import com.welvivik.motorcade.utils.MapController;
import com.welvivik.motorcade.utils.NetUtils;
import com.welvivik.motorcade.widget.CustomDialog;
import com.welvivik.motorcade.widget.ErrorView;
import com.welvivik.motorcade.widget.ProgressDialogIndicator;
import com.welvivik.motorcade.widget.TitleBarView;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.CommonMessage;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ellaza.map.Annotation;
import com.ellaza.map.MapRenderer;
import com.ellaza.map.Vector2DF;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import map.DemoMapView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务站地图页面
 */

public class ServerStationMapFragment extends CanbackTitleBarFragment implements View.OnClickListener {
    private static final String TAG = "StationMap";
    private ImageView img_serverstation;
    /**
     * Markers returned by MapController for the last drawn point list, in which the vehicle point,
     * when present, comes after all stations. Null until setMapView finds at least one point, and
     * slots are swapped in place on marker taps so indexes stay aligned with stationList.
     */
    private List<Annotation> annotationList;
    /**
     * Borrowed from the host activity in initView rather than inflated here.
     */
    private DemoMapView mapView;

    /**
     * Inflated only once; later onCreateView calls return the same tree, so initView and initData
     * run only for the first view creation.
     */
    private ViewGroup rootView;

    private ListView lv_province;
    private ListView lv_city;
    private ProvinceAdapter provinceAdapter;
    private CityAdapter cityAdapter;
    /**
     * Index into provinceList of the last tapped province row; 0 is the radius entry, not a real
     * province.
     */
    private int currentProvincePosition;

    private ErrorView errorView;

    private RelativeLayout rel_car;
    private TextView tv_car;//当前车辆车牌号

    private LinearLayout ll_pop;//显示下拉菜单的父布局
    private LinearLayout ll_content;//显示下拉菜单的父布局
    private View view_emptySpace;    //空白区域

    private RadioButton rb_address;
    /**
     * Radius in kilometres sent with the station query; set to null when a province or city is
     * chosen, so addressId drives the search instead.
     */
    private String distance = "200"; //默认距离200公里
    private String centralFlag = "0"; //默认不是核心服务站
    /**
     * Null means all levels; otherwise "5", "4" or "3" from the level panel.
     */
    private String level;     //服务站等级
    private String lon;//用户位置的经度(地标经度)
    private String lat;//用户位置的纬度(地标纬度)
    /**
     * Province or city id sent with the query; null while a radius is in force.
     */
    private String addressId;
    private String positionType = "1";//1车辆位置，2手机位置
    /**
     * Reference coordinates in degrees times 100000, truncated to int, e.g. 116.5 becomes 11650000
     * and 39.25 becomes 3925000; used as map centre and vehicle marker.
     */
    private int currentLon;  //当前车辆位置
    private int currentLat;  //当前车辆纬度

    private LinearLayout ll_serverstation_info;    //气泡信息呈现Layout
    private TextView tv_serverstation_name;//服务站名称
    private TextView tv_distance;  //距离客户的位置
    private TextView tv_address;   //位置

    private TextView tv_level;  //等级
    private ImageView iv_brand; // 车辆品牌

    private LinearLayout addressLayout;     //地址选择布局
    private RadioGroup rg_tab;               //tab标签布局
    /**
     * Dropdown panels in tab order: position, address, level, type; showPop picks one by tab
     * index.
     */
    private List<View> contentList = new ArrayList<>();

    /**
     * Tab whose panel is open or was last opened; onItemCheckedListener reads it to know which
     * filter a chosen text belongs to.
     */
    private int currentTabPosition = -1;  //当前tab子页位置
    private RealTimeCarListBundle.CarInfoItem car; //当前车辆

    /**
     * Replaced, not refilled, by each response and again by setMapView, so other code must not
     * hold on to an old reference.
     */
    private List<StationBean> stationList = new ArrayList<>(); //服务站列表
    private List<AddressBean> provinceList = new ArrayList<>();  //省级列表
    private List<AddressBean> cityList = new ArrayList<>();  //市级列表
    /**
     * Fixed radius choices shown in the city column whenever the first province row is selected.
     */
    private List<AddressBean> nearAddress;        //附近列表
    private Gson gson = new Gson();

    /**
     * Panel texts; onItemCheckedListener compares the chosen text with these arrays to set the
     * filter value.
     */
    private final String[] levels = {"全部", "五星", "四星", "三星"};
    private final String[] types = {"全部", "核心服务站"};
    private final String[] positionTypes = {"车辆位置", "手机位置"};
    private final static int REQUESTCODE_CHOOSE_CAR = 102;
    private ServerStationListActivity serverStationListActivity;//activity
    private ProgressDialogIndicator progressDialogIndicator;

    /**
     * Set when the server answers 511 to a vehicle-position query and cleared by a later
     * successful vehicle query that has a radius; passed on to the search screen.
     */
    private boolean isNoCarLocation;//是否没有车辆定位，需要使用手机位置
    /**
     * Index of the highlighted marker and of its station in stationList; -1 when none, and reset
     * by every redraw.
     */
    private int currentSelectAnnotationPosition = -1;//当前被点击的marker位置

    private TitleBarView titlebar;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The car argument is optional; without it requestStationsList asks the user to pick a
        // vehicle.
        if (getArguments() != null && getArguments().containsKey("car")) {
            car = (RealTimeCarListBundle.CarInfoItem) getArguments().getSerializable("car");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = (ViewGroup) inflater.inflate(R.layout.serverstation_map_fragment, null);
            initView();
            initData();
        }
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The title bar is configured on every start, with its right button routed to onClick as
        // the search action.
        titlebar = getTitlebar();
        titlebar.setTitle("服务站地图");
        titlebar.setTwoRightImageVisibility(false);
        titlebar.showOneRightImageButton(R.drawable.ic_search, this);

        /**
         *点击标注的回调
         * @param pointPosition 标注点的位置
         * @param annotation  标注信息
         */
        mapView.setOnClickAnnotation(new DemoMapView.OnClickAnnotation() {
            @Override
            public void clickAnnotation(int pointPosition, Annotation annotation) {
                // A position equal to stationList.size() is the vehicle marker, which setMapView
                // adds after the stations, so it never opens the info panel; tapping the already
                // selected marker is also ignored apart from hiding its callout.
                LogUtil.d(TAG, "pointPosition::" + pointPosition);
                //隐藏其气泡
                annotation.showCallout(false);
                //1.点击被点击的图标改变做透明处理，否则还是气泡
                //2.修改其他标注
                if (stationList != null && pointPosition != stationList.size()
                        && currentSelectAnnotationPosition != pointPosition) {
                    ll_serverstation_info.setVisibility(View.VISIBLE);
                    setServerStationInfo(pointPosition); //设置气泡内容
                    Annotation resultAnnotation = null;
                    // changeAnnotationState returns a new annotation, so the list slot is replaced
                    // to keep annotationList aligned with stationList; true highlights the tapped
                    // marker, false below restores the previous one. Example: tapping marker 3
                    // while 1 is selected highlights 3, restores 1 and leaves the selection at 3.
                    resultAnnotation = MapController.changeAnnotationState(mapView, annotationList.get(pointPosition), pointPosition, true);
                    annotationList.remove(pointPosition);//移除其之前的
                    annotationList.add(pointPosition, resultAnnotation);//创建我们所需要的气泡
                    //其上一个被显示气泡的annotation恢复原来的样子
                    if (currentSelectAnnotationPosition != -1) {
                        resultAnnotation = MapController.changeAnnotationState(mapView, annotationList.get(currentSelectAnnotationPosition), currentSelectAnnotationPosition, false);
                        annotationList.remove(currentSelectAnnotationPosition);//移除其之前的
                        annotationList.add(currentSelectAnnotationPosition, resultAnnotation);//换成恢复后的标注
                    }
                    currentSelectAnnotationPosition = pointPosition;
                }
            }
        });

        //如果传递过来车辆则直接开始获取当前服务站列表，否则提示选择车辆
        requestStationsList();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The map belongs to the activity, so the click callback is dropped while this fragment is
        // stopped and set again in onStart.
        mapView.setOnClickAnnotation(null);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be ServerStationListActivity; initView reads its mapView, which works
        // because attach happens before the view is created.
        serverStationListActivity = (ServerStationListActivity) activity;
    }

    private void initView() {
        //车辆选择布局
        rel_car = (RelativeLayout) rootView.findViewById(R.id.rel_car);
        rel_car.setOnClickListener(this);
        tv_car = (TextView) rootView.findViewById(R.id.tv_car);
        if (car != null) {
            tv_car.setText(String.format("当前车辆: %s", car.carCode));
        }
        mapView = serverStationListActivity.mapView;
        //tab标签
        rg_tab = (RadioGroup) rootView.findViewById(R.id.rg_tab);
        ll_content = (LinearLayout) rootView.findViewById(R.id.ll_content);
        ll_pop = (LinearLayout) rootView.findViewById(R.id.ll_pop);
        view_emptySpace = rootView.findViewById(R.id.view_emptySpace);
        //气泡提示布局
        ll_serverstation_info = (LinearLayout) rootView.findViewById(R.id.ll_serverstation_info);
        img_serverstation = (ImageView) rootView.findViewById(R.id.img_serverstation);
        tv_serverstation_name = (TextView) rootView.findViewById(R.id.tv_serverstation_name);
        tv_distance = (TextView) rootView.findViewById(R.id.tv_distance);
        tv_address = (TextView) rootView.findViewById(R.id.tv_address);

        ll_serverstation_info.setOnClickListener(this);
        view_emptySpace.setOnClickListener(this);

        // Builds contentList before the tab buttons get listeners, since checkState reads panels
        // from it by index.
        initContentView();
        rootView.findViewById(R.id.rb_positions).setOnClickListener(this);
        rb_address = (RadioButton) rootView.findViewById(R.id.rb_address);
        rb_address.setOnClickListener(this);
        rootView.findViewById(R.id.rb_level).setOnClickListener(this);
        rootView.findViewById(R.id.rb_type).setOnClickListener(this);
        // The first tab starts with the vehicle-position label, matching the default positionType
        // "1".
        RadioButton rb_positionType = (RadioButton) rg_tab.getChildAt(0);
        rb_positionType.setText("车辆位置");//设置初始位置
        progressDialogIndicator = new ProgressDialogIndicator(getContext());

        //标签
        tv_level = (TextView) rootView.findViewById(R.id.tv_level);
        iv_brand = (ImageView) rootView.findViewById(R.id.iv_brand);

    }

    private void initContentView() {
        //positions
        RadioGroup rg_positions = new PopWindowBuilder()
                .createListPop(positionTypes, getContext())
                .setOnItemCheckedListener(onItemCheckedListener)
                .bulid();
        // Index 0: position panel.
        contentList.add(rg_positions);

        //address
        addressLayout = (LinearLayout) View.inflate(getContext(), R.layout.serverstation_address_layout, null);
        lv_province = (ListView) addressLayout.findViewById(R.id.lv_province);
        lv_city = (ListView) addressLayout.findViewById(R.id.lv_city);
        // Tapping a province only reloads the city column; stations are requested once a row in
        // the city column is picked.
        lv_province.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //选择了第多少个省的位置，用于找到其下的城市
                currentProvincePosition = position;
                // Row 0 is the radius entry added by initData, so it restores the four radius
                // choices instead of asking the server for cities.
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
                // With the radius entry selected, the city column holds nearAddress, so the row
                // index maps to a radius: row 1 gives "100"; any row outside 0–3 falls back to
                // "200".
                if (currentProvincePosition == 0) {
                    addressId = null;
                    //设置距离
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
                    // The tab text is changed before clearCheck below, because once cleared no
                    // button is checked and the lookup would find nothing.
                    RadioButton checkedButton = (RadioButton) rg_tab.findViewById(rg_tab.getCheckedRadioButtonId());
                    checkedButton.setText(cityList.get(position).getName());
                } else {
                    //查询省份的id加市级id
                    distance = null;
                    //全部则是选择的是省的id
                    if (position == 0) {
                        // Row 0 is the "全部" row that requestCityData puts first, so the whole
                        // province id is searched.
                        addressId = provinceList.get(currentProvincePosition).getId();
                        RadioButton checkedButton = (RadioButton) rg_tab.findViewById(rg_tab.getCheckedRadioButtonId());
                        checkedButton.setText(provinceList.get(currentProvincePosition).getName());
                    } else {
                        addressId = cityList.get(position).getId();
                        RadioButton checkedButton = (RadioButton) rg_tab.findViewById(rg_tab.getCheckedRadioButtonId());
                        checkedButton.setText(cityList.get(position).getName());
                    }
                }
                // The old list is dropped before the new query so a failed request does not leave
                // stale stations to tap.
                stationList.clear();
                requestStationsList();
                ll_content.setVisibility(View.GONE);//隐藏内容区
                rg_tab.clearCheck();//去除选择状态
            }
        });
        // Index 1: address panel; indices 2 and 3 follow for level and type.
        contentList.add(addressLayout);

        //level
        RadioGroup rg_level = new PopWindowBuilder()
                .createListPop(levels, getContext())
                .setOnItemCheckedListener(onItemCheckedListener)
                .bulid();
        //type
        RadioGroup rg_type = new PopWindowBuilder()
                .createListPop(types, getContext())
                .setOnItemCheckedListener(onItemCheckedListener)
                .bulid();
        contentList.add(rg_level);
        contentList.add(rg_type);
    }

    /**
     * Finds the reference point and draws the current stationList through setMapView, passing
     * false when no valid point exists. Returns without drawing at all when there is no vehicle
     * id.
     */
    private void requestCurrentLocation() {
        if (car == null || TextUtils.isEmpty(car.carId)) {
            return;
        }

        if (TextUtils.equals(positionType, "1")) {
            SubscribeWebRequest.getCarPosition(getContext(), car.carId, new CommonCallback<String>() {
                @Override
                public void onSuccess(String messsageBodyObject, CommonMessage commonMessage, String allResponseString) {
                    if (getActivity() != null) {
                        try {
                            // The data field holds JSON text with longitude and latitude in
                            // degrees.
                            JSONObject jsonObject = new JSONObject(commonMessage.data);
                            double longitude = jsonObject.getDouble("longitude");
                            double latitude = jsonObject.getDouble("latitude");
                            //如果小于0，或者等于0则不标注
                            boolean isLongitudeBoolean = longitude >= -180.0 && longitude <= 180.0 && longitude != 0.0;
                            boolean isLatitudeBoolean = latitude >= -90.0 && latitude <= 90.0 && latitude != 0.0;
                            if (isLongitudeBoolean && isLatitudeBoolean) {
                                currentLon = (int) (longitude * 100000);
                                currentLat = (int) (latitude * 100000);
                                setMapView(stationList, true);
                            } else {
                                //无经纬度，则不显示地图标记
                                setMapView(stationList, false);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            setMapView(stationList, false);
                        }
                    }
                }

                @Override
                public boolean onFailure(int httpCode, Exception exception, final CommonMessage responseMessage, String allResponseString) {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setMapView(stationList, false);
                            }
                        });
                    }
                    //不显示错误信息
                    return true;
                }
            });
        } else {
            // Phone-position branch uses the text captured by onItemCheckedListener; empty text
            // draws stations without a reference point.
            if (TextUtils.isEmpty(lon) || TextUtils.isEmpty(lat)) {
                setMapView(stationList, false);
                return;
            }
            double mLon = Double.valueOf(lon);
            double mLat = Double.valueOf(lat);

            // Same validity rule as for the vehicle position.
            boolean isLongitudeBoolean = mLon >= -180.0 && mLon <= 180.0 && mLon != 0.0;
            boolean isLatitudeBoolean = mLat >= -90.0 && mLat <= 90.0 && mLat != 0.0;
            if (isLongitudeBoolean && isLatitudeBoolean) {
                currentLon = (int) (mLon * 100000);
                currentLat = (int) (mLat * 100000);
            } else {
                //无经纬度，则不显示地图标记
                setMapView(stationList, false);
                return;
            }

            setMapView(stationList, true);
        }

    }


    /**
     * Seeds the address panel before the network answers: the province column gets a single radius
     * entry at row 0 and the city column the four radii; real provinces are appended after it.
     */
    private void initData() {
        provinceList.add(new AddressBean("200公里"));
        //附近列表
        nearAddress = new ArrayList<>();
        nearAddress.add(new AddressBean("50公里"));
        nearAddress.add(new AddressBean("100公里"));
        nearAddress.add(new AddressBean("200公里"));
        nearAddress.add(new AddressBean("500公里"));
        cityList.addAll(nearAddress);

        setProvinceAdapter();
        setCityAdapter();
        // Server provinces go after the radius entry, so province row i above 0 is server item
        // i-1.
        SubscribeWebRequest.getProvince(getContext(), new CommonCallback<List<AddressBean>>() {
            @Override
            public void onSuccess(List<AddressBean> messsageBodyObject, CommonMessage commonMessage, String allResponseString) {
                if (getActivity() != null) {
                    provinceList.addAll(messsageBodyObject);
                    setProvinceAdapter();
                }
            }
        });
    }


    /**
     * Shared by the position, level and type panels; currentTabPosition tells which filter the
     * chosen text sets. The address panel uses its own list listeners instead.
     */
    private PopWindowBuilder.OnItemCheckedListener onItemCheckedListener = new PopWindowBuilder.OnItemCheckedListener() {
        @Override
        public void itemCheckedListener(String value) {
            switch (currentTabPosition) {
                case 0:
                    // For phone position the stored "lon,lat" text is split at the comma,
                    // longitude first. If no location is known a dialog is shown, yet positionType
                    // stays "2" and the request still goes out with the current lon and lat.
                    if (TextUtils.equals(value, positionTypes[1])) {
                        positionType = "2";
                        InverseLocationBean inverseLocationBean = LocationInverseOnceManager.getLastLocation();
                        if (!TextUtils.isEmpty(inverseLocationBean.latlon)) {
                            String latlon[] = inverseLocationBean.latlon.split(",");
                            lon = latlon[0];
                            lat = latlon[1];
                        } else {
                            CustomDialog customDialog = new CustomDialog(getContext(), "无法获取手机位置，请切换到车辆位置或使用省市查询", "好的", null);
                            customDialog.showDialog();
                        }
                    } else {
                        positionType = "1";
                        lon = null;
                        lat = null;
                    }
                    break;
                case 2:
                    // Text to level: "全部" clears the filter, the star texts send "5", "4" or "3".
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
                    // The core-station text sends "1"; "全部" sends "0".
                    centralFlag = (TextUtils.equals(value, types[1])) ? "1" : "0";
                    break;
            }
            // Every choice reloads stations with all current filters combined.
            stationList.clear();
            requestStationsList();
            ll_content.setVisibility(View.GONE);//隐藏内容区
            //改变tav文字
            RadioButton checkedButton = (RadioButton) rg_tab.findViewById(rg_tab.getCheckedRadioButtonId());
            checkedButton.setText(value);
            rg_tab.clearCheck();//去除选择状态
        }
    };


    /**
     * Shows the content area and swaps in the requested panel; ll_pop holds only one panel at a
     * time.
     */
    private void showPop(int page) {
        if (!ll_content.isShown())
            ll_content.setVisibility(View.VISIBLE);
        ll_pop.removeAllViews();
        ll_pop.addView(contentList.get(page));
    }


    /**
     * 设置服务站信息
     *
     * @param index
     */
    public void setServerStationInfo(int index) {
        // index is a stationList position and is shown one-based in the name, e.g. index 0 gives
        // "1.<name>".
        StationBean stationBean = stationList.get(index);
        tv_serverstation_name.setText(String.format("%s.%s", index + 1, stationList.get(index).getName()));
        // Missing distance shows "--km"; otherwise the value gets a "km" suffix.
        tv_distance.setText(TextUtils.isEmpty(stationList.get(index).getDistance())?"--km":stationList.get(index).getDistance()+"km");
        tv_address.setText(stationList.get(index).getAddress());
        if (!TextUtils.isEmpty(stationList.get(index).getPhoto())) {
            Picasso.with(getContext()).load(stationList.get(index).getPhoto()).error(R.drawable.img_serverstation).placeholder(R.drawable.img_serverstation).into(img_serverstation);
        } else {
            // Cancelling a pending load keeps an earlier station's photo from arriving after the
            // default image is set.
            Picasso.with(getContext()).cancelRequest(img_serverstation);
            img_serverstation.setImageResource(R.drawable.img_serverstation);
        }
        // Label shows level and central joined by a space, or whichever one is present, and is
        // hidden when both are empty.
        String level = stationList.get(index).getLevel();
        String central = stationList.get(index).getCentral();
        tv_level.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(level) && !TextUtils.isEmpty(central)) {
            tv_level.setText(level + " " + central);
        } else if (!TextUtils.isEmpty(level) && TextUtils.isEmpty(central)) {
            tv_level.setText(level);
        } else if (TextUtils.isEmpty(level) && !TextUtils.isEmpty(central)) {
            tv_level.setText(central);
        } else {
            tv_level.setVisibility(View.GONE);
        }

        iv_brand.setVisibility(View.VISIBLE);
        // Serviced codes "1", "2" and "3" each pick a brand image; any other value hides it.
        if ("1".equals(stationBean.getServicedCode())) {
            iv_brand.setBackgroundResource(R.drawable.brand_yiqi);
        } else if ("2".equals(stationBean.getServicedCode())) {
            iv_brand.setBackgroundResource(R.drawable.brand_dayun);
        } else if ("3".equals(stationBean.getServicedCode())) {
            iv_brand.setBackgroundResource(R.drawable.brand_jianghuai);
        } else {
            iv_brand.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The chosen vehicle comes back through onActivityResult.
            case R.id.rel_car:
                Intent intent = new Intent(getContext(), ChooseSubscribeCarActivity.class);
                startActivityForResult(intent, REQUESTCODE_CHOOSE_CAR);


                break;
            // Tab buttons map to panel indices 0–3 through checkState.
            case R.id.rb_positions:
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
            case R.id.view_emptySpace:
                if (ll_content.isShown()) {
                    ll_content.setVisibility(View.GONE);//隐藏内容页
                    rg_tab.clearCheck();//修改其checkBox的值
                }
                break;
            // Uses currentSelectAnnotationPosition, which a marker tap sets before this panel
            // becomes visible; requestStationsList hides the panel again.
            case R.id.ll_serverstation_info:
                ServerStationInfoFragment serverStationInfoFragment = new ServerStationInfoFragment();
                Bundle bundle = new Bundle();
                bundle.putString("id", stationList.get(currentSelectAnnotationPosition).getId());
                serverStationInfoFragment.setArguments(bundle);
                getTitlebarActivity().showFragment(serverStationInfoFragment, true);
                break;
            // Opens the search list, passing the vehicle and whether its position was unavailable.
            case R.id.iv_title_right:
            case R.id.titlebar_right_one:
                ServerStationListFragment serverStationListFragment = new ServerStationListFragment();
                Bundle bundle2 = new Bundle();
                bundle2.putString("flag","search");
                bundle2.putSerializable("car", car);
                bundle2.putBoolean("isNoCarLocation", isNoCarLocation);
                serverStationListFragment.setArguments(bundle2);
                getTitlebarActivity().showFragment(serverStationListFragment, true);
                break;
            default:
                break;
        }
    }

    /**
     * Three cases: nothing open opens the panel; another tab's panel open swaps to this one; this
     * tab's panel open closes it and unchecks the tabs. Example: level open, tap type, and type
     * shows with currentTabPosition 3.
     */
    private void checkState(int index) {
        if (ll_content.isShown()) {
            //是不是上个标签
            if (currentTabPosition != index) {
                // Hidden first, then showPop makes the area visible again with the new panel.
                ll_content.setVisibility(View.GONE);
                showPop(index);
                currentTabPosition = index;
            } else {
                ll_content.setVisibility(View.GONE);
                rg_tab.clearCheck();
            }
        } else {
            showPop(index);
            currentTabPosition = index;
        }
    }

    /**
     * 打开地图，获取服务站列表
     */
    private void requestStationsList() {
        //有服务站气泡显示,默认不显示
        if (ll_serverstation_info.isShown()) {
            // Any open info panel is hidden because its station index may not survive the reload.
            ll_serverstation_info.setVisibility(View.GONE);
        }
        //获取服务站列表,如果不选择车辆则提示选择车辆
        if (car == null) {
            // Without a vehicle nothing is requested and the map keeps what it already showed.
            CustomDialog customDialog = new CustomDialog(getContext(), "请选择定位车辆", "好的", "");
            customDialog.showDialog();
            //弹出窗口。
        } else {
            try {
                // The query combines radius or addressId, level, centralFlag, positionType, the
                // vehicle id and the phone lat and lon; the progress indicator is handed to the
                // request.
                SubscribeWebRequest.getServerStations(getContext(), null, "100", null, distance, level,
                        null, null, addressId, centralFlag, positionType, car.carId, lat, lon, progressDialogIndicator, new CommonCallback<String>() {
                            @Override
                            public void onSuccess(String messsageBodyObject, CommonMessage commonMessage, String allResponseString) {
                                if (getActivity() != null) {
                                    try {
                                        // When no province or city is chosen the address tab shows
                                        // the radius, e.g. "200公里".
                                        if (TextUtils.isEmpty(addressId))
                                            rb_address.setText(String.format("%s公里", distance));//未选省市时显示查询距离
                                        //当存在距离
                                        if (!TextUtils.isEmpty(distance) && isNoCarLocation && TextUtils.equals(positionType, "1"))
                                            isNoCarLocation = false;

                                        // Only the "list" array inside data is read into
                                        // StationBean objects through Gson; an empty array still
                                        // goes on so the map is redrawn without stations.
                                        Type type = new TypeToken<List<StationBean>>() {
                                        }.getType();
                                        JSONObject jsonObject = new JSONObject(commonMessage.data);
                                        JSONArray jsonArray = jsonObject.getJSONArray("list");
                                        String jsonString = jsonArray.toString();
                                        List<StationBean> stationList_temp = gson.fromJson(jsonString, type);

                                        if (stationList_temp.size() == 0) {
                                            alert("没有找到服务站，请扩大筛选条件");
                                        }
                                        //将json象转成相应类型的对象
                                        stationList = gson.fromJson(jsonString, type);

                                        requestCurrentLocation();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                            }

                            @Override
                            public boolean onFailure(int httpCode, Exception exception, final CommonMessage responseMessage, String allResponseString) {
                                if (getActivity() != null) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (responseMessage != null) {
                                                // Code 511: the server message is shown, the address
                                                // tab reads "附近", and whatever stationList holds is
                                                // drawn.
                                                if (responseMessage.code == 511) {
                                                    //手机定位或者车辆定位，第一次进入进行手机位置判断
                                                    if (TextUtils.equals(positionType, "1"))
                                                        isNoCarLocation = true;
                                                    //无定位信息
                                                    CustomDialog customDialog = new CustomDialog(getContext(),
                                                            responseMessage.message, "好的", null);
                                                    customDialog.showDialog();
                                                    rb_address.setText("附近");
                                                    requestCurrentLocation();
                                                } else if (responseMessage.code == 507) {
                                                    CustomDialog customDialog = new CustomDialog(getContext(),
                                                            "没有找到服务站，请扩大筛选条件", "好的", null);
                                                    customDialog.showDialog();
                                                    stationList = new ArrayList<>();//即便定位不成功，服务站信息也要显示
                                                    requestCurrentLocation();
                                                } else
                                                    showErrorView();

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
                // A null reached during the request is reported as an unset vehicle.
                alert("当前车辆未设置");
            }

        }
    }


    /**
     * Rebuilds all markers from the stations with valid coordinates plus an optional vehicle
     * point, then zooms out one level.
     */
    private void setMapView(List<StationBean> stationList, boolean isHaveCar) {
        Point mapCenterPoint;
        // Selection and annotations are reset because every marker is recreated.
        currentSelectAnnotationPosition = -1;
        annotationList = null;
        //服务站列表

        final List<Point> list = new ArrayList<>();
        final List<StationBean> markedStations = new ArrayList<>();
        for (StationBean stationBean : stationList) {
            double longitude = stationBean.getLongitude();
            double latitude = stationBean.getLatitude();
            //如果小于0，或者等于0则不标注
            boolean isLongitudeBoolean = longitude >= -180.0 && longitude <= 180.0 && longitude != 0.0;
            boolean isLatitudeBoolean = latitude >= -90.0 && latitude <= 90.0 && latitude != 0.0;
            if (isLongitudeBoolean && isLatitudeBoolean) {
                // Same scaling as the vehicle point; a station at longitude 0.0 or 200.0 is
                // skipped.
                list.add(new Point((int) (longitude * 100000), (int) (latitude * 100000)));
                markedStations.add(stationBean);
            }
        }
        //只保留有标注的服务站，使标注位置与列表位置一致
        this.stationList = markedStations;
        //添加车辆点，红色车标点
        if (isHaveCar) {
            // The vehicle point centres the map through the activity and is added last, at index
            // stationList.size().
            mapCenterPoint = new Point(currentLon, currentLat);
            //在主activity里面设置地图中心
            serverStationListActivity.setWorldPoint(mapCenterPoint);
            list.add(mapCenterPoint);
        }
        if (list.size() > 0) {
            //添加带数字的标注
            annotationList = MapController.addAnnotationWithNum(mapView, list, isHaveCar);
            //只有一个标注点时，缩放比例设为5000
            if (list.size() == 1) {
                // With one point, such as only the vehicle, the scale is set to 5000 instead of
                // whatever the markers produced.
                mapView.getMapRenderer().setScale(5000);
            }
        } else {
            // Nothing to show, so existing markers and overlays are cleared.
            mapView.getMapRenderer().removeAllAnnotations();
            mapView.getMapRenderer().removeAllOverlays();
        }

        // Zooms out after every redraw, including an empty one.
        zoomOutLevel();
    }

    /**
     * 接收车辆
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the chooser changes the vehicle and its label; stations are not
        // requested here.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUESTCODE_CHOOSE_CAR:
                    if (data != null) {
                        car = (RealTimeCarListBundle.CarInfoItem) data.getSerializableExtra("car");
                        tv_car.setText(String.format("当前车辆: %s", car.carCode));
                    }
                    break;
            }
        }
    }

    /**
     * Lowers the zoom level by 1, using the x of the zoom range as the lower bound, and animates
     * the change. Example: at 3.0 with a lower bound of 2.5, the target 2.0 is raised to 2.5.
     */
    public void zoomOutLevel() {
        MapRenderer mMapRenderer = mapView.getMapRenderer();
        float mDefaultOffset = 1.0f;
        float vFromCur = mMapRenderer.getZoomLevel();
        Vector2DF mZoomLevelRange = mMapRenderer.getZoomLevelRange();
        float vTarget = vFromCur - mDefaultOffset;
        if (vTarget <= mZoomLevelRange.getX()) {
            vTarget = mZoomLevelRange.getX();
        }
        mMapRenderer.beginAnimations();
        mMapRenderer.setZoomLevel(vTarget);
        mMapRenderer.commitAnimations(300, 0);
    }

    /**
     * 市区列表数据
     *
     * @param provinceId
     */
    private void requestCityData(final String provinceId) {
        // The answer is dropped if the user tapped another province meanwhile, compared by id.
        SubscribeWebRequest.getCitysById(getContext(), provinceId, new CommonCallback<List<AddressBean>>() {
                    @Override
                    public void onSuccess(List<AddressBean> messsageBodyObject, CommonMessage commonMessage, String allResponseString) {
                        if (getActivity() != null && TextUtils.equals(provinceId, provinceList.get(currentProvincePosition).getId())) {
                            cityList.clear();
                            // It sits at row 0, which the city click handler reads as the whole
                            // province.
                            cityList.add(new AddressBean("全部"));//因为不论怎样都应该加上全部这个选项的。
                            cityList.addAll(messsageBodyObject);
                            setCityAdapter();
                        }
                    }
                }
        );
    }

    private void showErrorView() {
        // Created once and added as the first child of rootView, filling it; its retry button
        // hides it and requests stations again.
        if (errorView == null) {
            errorView = new ErrorView(getContext());
            errorView.setOnConfirmButtonClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissErrorView();
                    //重新请求数据:
                    requestStationsList();
                }
            });
            FrameLayout.LayoutParams rootParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            rootView.addView(errorView, 0, rootParam);
        }
        // Shows the no-network state when offline, otherwise the normal error state.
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
     * 设置省级列表适配器
     */
    private void setProvinceAdapter() {
        // Created on first call; later calls only notify, since provinceList and cityList are
        // changed in place and never reassigned.
        if (provinceAdapter == null) {
            provinceAdapter = new ProvinceAdapter();
            lv_province.setAdapter(provinceAdapter);
        } else {
            provinceAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 设置市区列表适配器
     */
    private void setCityAdapter() {
        if (cityAdapter == null) {
            cityAdapter = new CityAdapter();
            lv_city.setAdapter(cityAdapter);
        } else {
            cityAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onFragmentPressedBack() {
        // Back is consumed only when a dropdown panel is open; it closes the panel and clears the
        // tab selection.
        boolean consumed = false;
        if (ll_content.isShown()) {
            ll_content.setVisibility(View.GONE);
            rg_tab.clearCheck();
            consumed = true;
        }
        return consumed;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the progress indicator that requests were given.
        if (progressDialogIndicator != null)
            progressDialogIndicator.release();
    }

    /**
     * Reads provinceList directly, so changes appear after setProvinceAdapter notifies.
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
            ViewHolder holder;
            // Rows are recycled, with the TextView kept in a ViewHolder tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(getContext(), android.R.layout.simple_list_item_1, null);
                holder.tv = (TextView) convertView.findViewById(android.R.id.text1);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv.setText(provinceList.get(position).getName());
            return convertView;
        }

    }

    /**
     * Same pattern as ProvinceAdapter, over cityList.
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
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(getContext(), android.R.layout.simple_list_item_1, null);
                holder.tv = (TextView) convertView.findViewById(android.R.id.text1);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv.setText(cityList.get(position).getName());
            return convertView;
        }

    }

    /**
     * Holds the single text view of a recycled row.
     */
    private class ViewHolder {
        TextView tv;
    }


}
