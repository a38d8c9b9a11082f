/*
 * Shows vehicle positions on a map, either for the whole fleet or for one car whose id and number
 * arrive as fragment arguments, and refreshes them every 30 seconds. A Timer and the map view's
 * zoom handler post message codes to the static MyHandler. The handler starts requests through
 * MonitorLogic, and their callbacks post result messages back to it. The results are converted
 * into RealtimeCarInfo lists, which setMapView turns into map annotations. mAnnonMonitorBeans
 * keeps the annotations last drawn so that a tapped annotation can be traced back to its car. A
 * bottom panel with drivers, speed, fuel and location is filled only from single-car data.
 */
package com.welvivik.motorcade.modules.monitoring;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvivik.foundation.log.LogUtil;
import com.welvivik.foundation.umeng.UmengAgent;
import com.welvivik.motorcade.R;
import com.welvivik.motorcade.framework.base.TitlebarFragment;
import com.welvivik.motorcade.modules.cars.entity.RealtimeCarInfo;
import com.welvivik.motorcade.modules.monitoring.beans.AnnonMonitorBean;
import com.welvivik.motorcade.modules.monitoring.beans.CarPolymerizeList;
import com.welvivik.motorcade.modules.monitoring.beans.CarStatusBean;
import com.welvivik.motorcade.modules.monitoring.beans.CarStatusListBean;
import com.welvivik.motorcade.modules.monitoring.beans.OneCarData;
import com.welvivik.motorcade.modules.monitoring.logic.MonitorLogic;
import com.welvivik.motorcade.utils.MapController;
import com.welvivik.motorcade.utils.NumberUtils;
import com.welvivik.motorcade.utils.SafeHandler;
import com.welvivik.motorcade.widget.ProgressDialogIndicator;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.CommonMessage;
import com.welvivik.oknet2.OkNetCall;
import com.ellaza.map.Annotation;
import com.ellaza.map.MapRenderer;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import map.DemoMapView;

public class MonitorMapFragment extends TitlebarFragment {
    private static final String TAG = "MonitorMainFragment";
    /**
     * Message codes handled by MyHandler. They sit next to code 1, which the map view sends
     * through its zoom handler, so none of them may be 1.
     */
    private static final int ADD_CAR = 11;
    private static final int REALTIME_MONITOR_LIST = 12;
    private static final int SHOW_MONITOR_LIST = 13;
    private static final int REALTIME_MONITOR_SINGLE = 14;
    private static final int SHOW_MONITOR_SINGLE = 15;
    /**
     * Used as both the first delay and the period, so the first refresh comes 30 s after onCreate
     * and then every 30 s.
     */
    private static final int ITERVAL = 30000; //实时布点间隔时间，ms

    //2.view
    private DemoMapView mapview;
    private View rootview;
    private LinearLayout llTag;
    private LinearLayout llBottomInfo;
    private LinearLayout llBottomTag;
    private LinearLayout btMonitor;
    private LinearLayout btReplay;
    private ImageView btShowTag;
    private ImageView btZoomIn;
    private ImageView btZoomOut;
    private TextView tvSituation;
    private TextView tvCar;
    private TextView tvMonitor;
    private TextView tvCarNumber;
    private TextView tvDistance;
    private TextView tvDriver1;
    private TextView tvDriver2;
    private TextView tvOil;//剩余油量
    private TextView tvSpeed;
    private TextView tvLocation;
    /**
     * Rebuilt by each setMapView call. clickMiddle reads an annotation's tag as an index into this
     * list, so the list must match the annotations currently drawn.
     */
    List<AnnonMonitorBean> mAnnonMonitorBeans;

    //3.other
    private static MyHandler mHandler;
    /**
     * Toggled by the monitor button. While true the bottom info panel is shown and the label
     * offers to stop monitoring.
     */
    private boolean isShow = false;
    /**
     * Starts true only when arguments exist. In map mode it also becomes true while real-time
     * monitoring is on, which switches the timer to single-car refreshes.
     */
    private boolean isSingle = false;
    /**
     * Set from the arguments or from a tapped annotation. oneCarCallback also overwrites it with
     * the server's car code.
     */
    private String mCarNumber;
    private String mCarId;
    private Timer timer;

    //4.data
    private ArrayList<CarPolymerizeList.CarPolymerizeBean> mCarList = new ArrayList<>();
    private OkNetCall commonRequest;
    private ProgressDialogIndicator mProgressDialogIndicator;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);


    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the presence of arguments picks single mode. A bundle without "carId" still gives
        // isSingle true with a null mCarId.
        Bundle args = getArguments();
        if (args != null) {
            isSingle = true;
            mCarId = args.getString("carId");
            mCarNumber = args.getString("carCode");
        }
        mProgressDialogIndicator = new ProgressDialogIndicator(getActivity());
        // The timer starts before any view exists and is cancelled only in onDestroy. Ticks while
        // the fragment is hidden are dropped by MyHandler's visibility check.
        timer = new Timer();
        timer.schedule(task, ITERVAL, ITERVAL);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view tree is built and wired once and then reused, so listeners, the handler and the
        // hidden or shown state survive a later onCreateView.
        if (rootview == null) {
            rootview = inflater.inflate(R.layout.activity_monitor_main_layout, null);
            // MyHandler copies isSingle as it is now. Its code-1 branch keeps that value even
            // after OnRealTimeMonitorClick changes the field.
            mHandler = new MyHandler(this, isSingle);
            mapview = (DemoMapView) rootview.findViewById(R.id.my_mapview);
            // Zoom changes reach the handler as message code 1, which triggers a fresh position
            // query for the new zoom level.
            mapview.setZoomHandler(mHandler);
            mapview.setOnClickAnnotation(clickMiddle);
            btShowTag = (ImageView) rootview.findViewById(R.id.iv_showtag);
            btShowTag.setOnClickListener(OnShowTagClick);
            btZoomOut = (ImageView) rootview.findViewById(R.id.iv_zoomout);
            btZoomOut.setOnClickListener(OnZoomoutClick);
            btZoomIn = (ImageView) rootview.findViewById(R.id.iv_zoomin);
            btZoomIn.setOnClickListener(OnZoominClick);
            llTag = (LinearLayout) rootview.findViewById(R.id.ll_tag);

            llBottomInfo = (LinearLayout) rootview.findViewById(R.id.ll_bottom_info);
            tvCarNumber = (TextView) rootview.findViewById(R.id.tv_carnumber);
            tvSituation = (TextView) rootview.findViewById(R.id.tv_situation);
            tvSituation.setOnClickListener(OnStituationClick);
            tvDistance = (TextView) rootview.findViewById(R.id.tv_distance);
            tvDriver1 = (TextView) rootview.findViewById(R.id.tv_driver1);
            tvDriver2 = (TextView) rootview.findViewById(R.id.tv_driver2);
            tvOil = (TextView) rootview.findViewById(R.id.tv_oil);
            tvSpeed = (TextView) rootview.findViewById(R.id.tv_speed);
            tvLocation = (TextView) rootview.findViewById(R.id.tv_location);

            llBottomTag = (LinearLayout) rootview.findViewById(R.id.ll_bottom_tag);
            tvMonitor = (TextView) rootview.findViewById(R.id.textView6);
            btMonitor = (LinearLayout) rootview.findViewById(R.id.bt_monitor);
            btMonitor.setOnClickListener(OnRealTimeMonitorClick);
            btReplay = (LinearLayout) rootview.findViewById(R.id.bt_replay);
            btReplay.setOnClickListener(OnReplayClick);
            tvCar = (TextView) rootview.findViewById(R.id.tv_car);

            // The info panel stays hidden until the monitor button is toggled on.
            llBottomInfo.setVisibility(View.GONE);
            // In single mode the car label and monitor button show at once. In map mode they stay
            // hidden until clickMiddle selects a car.
            if (isSingle) {
                tvCar.setText("当前车辆：" + mCarNumber);
                tvMonitor.setText("开启实时监控");
            } else {
                llBottomTag.setVisibility(View.GONE);
                tvCar.setVisibility(View.GONE);
            }
            if (isSingle) {
                UmengAgent.onEvent(getActivity(), "jiankong_liebiaoxiangqing");
            } else {
                UmengAgent.onEvent(getActivity(), "jiankong_dituxiangqing");
            }
        }
        return rootview;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mapview != null) {
            mapview.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mapview != null) {
            mapview.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer is cancelled and dropped here, so no TimerTask posts messages after the
        // fragment is destroyed.
        if (mProgressDialogIndicator != null) {
            mProgressDialogIndicator.release();
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (getActivity() != null) {
            UmengAgent.onEvent(getActivity(), "jiankong_liebiao");
        }

    }

    /**
     * 获取所有车辆位置信息
     */
    private void getAllCarPosition(int zoom) {
        // The zoom level arrives already truncated to an int, and the response comes back through
        // allCarCallback.
        MonitorLogic.queryAllCarPosition(getActivity(), zoom, mProgressDialogIndicator, allCarCallback);
    }

    /**
     * 获取单车信息
     *
     * @param carId
     */
    private void getOneCarData(String carId) {
        // Two separate requests start together: the status query fills tvSituation, and the car
        // data query goes through oneCarCallback to SHOW_MONITOR_SINGLE.
        MonitorLogic.queryCarStatus(getActivity(), carId, "1", mProgressDialogIndicator, carStatusListCallBack);
        MonitorLogic.queryOneCarData(getActivity(), carId, mProgressDialogIndicator, oneCarCallback);
    }


    /**
     * 单车显示
     *
     * @param oneCarData
     */
    private void oneCarMonitor(OneCarData oneCarData) {
        // Wraps the single car in a one-element list so that it goes through the same setMapView
        // path as the fleet. It also fills the bottom panel, which the fleet path never does.
        ArrayList<RealtimeCarInfo> RealtimeCarInfos = new ArrayList<>();
        RealtimeCarInfo realtimeCarInfo = new RealtimeCarInfo();
        realtimeCarInfo.carCode = oneCarData.carCode;
        realtimeCarInfo.carId = oneCarData.carId;

        realtimeCarInfo.direction = oneCarData.direction;
        realtimeCarInfo.lat = oneCarData.lat;
        realtimeCarInfo.lon = oneCarData.lon;
        realtimeCarInfo.mastDriver = oneCarData.mastDriver;
        realtimeCarInfo.slaveDriver = oneCarData.slaveDriver;
        realtimeCarInfo.position = oneCarData.position;
        realtimeCarInfo.realtimeOil = oneCarData.realtimeOil;
        realtimeCarInfo.realtimeSpeed = oneCarData.realtimeSpeed;
        realtimeCarInfo.todayLen = oneCarData.todayLen;
        realtimeCarInfo.travelStatus = oneCarData.travelStatus;
        RealtimeCarInfos.add(realtimeCarInfo);
        setMapView(RealtimeCarInfos);
        setBottomData(realtimeCarInfo);
    }

    /**
     * set car information in tvs
     * 设置车辆信息
     *
     * @param realtimeCarInfo
     */
    private void setBottomData(RealtimeCarInfo realtimeCarInfo) {

        // A null argument leaves every panel field unchanged.
        if (realtimeCarInfo != null) {
            tvCarNumber.setText(TextUtils.isEmpty(realtimeCarInfo.carCode) ? "" : realtimeCarInfo.carCode);
            String todayLen = "";
            try {
                todayLen = String.valueOf(realtimeCarInfo.todayLen);
            } catch (Exception e) {
            }
            // The fallback "--" shows only when todayLen is empty.
            tvDistance.setText("今日已行驶" + (TextUtils.isEmpty(todayLen) ? "--" : todayLen));
            tvDriver1.setText(TextUtils.isEmpty(realtimeCarInfo.mastDriver) ? "无" : realtimeCarInfo.mastDriver);
            tvDriver2.setText(TextUtils.isEmpty(realtimeCarInfo.slaveDriver) ? "无" : realtimeCarInfo.slaveDriver);
            tvOil.setText(realtimeCarInfo.realtimeOil + "");
            tvSpeed.setText((NumberUtils.OneDecimal(realtimeCarInfo.realtimeSpeed)) + "");
            tvLocation.setText(TextUtils.isEmpty(realtimeCarInfo.position) ? "无" : realtimeCarInfo.position);
        }

    }

    /**
     * 所有车辆转化，
     */
    private void allCarToMap() {
        // Only id, number, direction, coordinates and travel status are copied. Driver, fuel and
        // speed stay unset, which is why list mode draws markers but no panel.
        if (mCarList != null) {
            ArrayList<RealtimeCarInfo> RealtimeCarInfos = new ArrayList<>();
            for (CarPolymerizeList.CarPolymerizeBean carPolymerizeBean : mCarList) {
                RealtimeCarInfo realtimeCarInfo = new RealtimeCarInfo();
                realtimeCarInfo.carId = carPolymerizeBean.carId;
                realtimeCarInfo.carCode = carPolymerizeBean.carNo;
                realtimeCarInfo.direction = carPolymerizeBean.direction;
                realtimeCarInfo.lat = carPolymerizeBean.latitude;
                realtimeCarInfo.lon = carPolymerizeBean.longitude;
                realtimeCarInfo.travelStatus = carPolymerizeBean.travelStatus;
                RealtimeCarInfos.add(realtimeCarInfo);
            }
            setMapView(RealtimeCarInfos);
        }
    }

    /**
     * 地图上设置车辆覆盖物
     **/
    private void setMapView(ArrayList<RealtimeCarInfo> RealtimeCarInfos) {
        // A new list replaces the previous one, so indexes taken from older annotations refer to
        // this list from now on.
        mAnnonMonitorBeans = new ArrayList<>();
        for (RealtimeCarInfo realtimeCarInfo : RealtimeCarInfos) {
            // A car is dropped only when both its code and its id are empty. One of the two is
            // enough to keep it.
            if (TextUtils.isEmpty(realtimeCarInfo.carCode) && TextUtils.isEmpty(realtimeCarInfo.carId)) {
                continue;
            }

            double lon = realtimeCarInfo.lon;//经度
            double lat = realtimeCarInfo.lat;//纬度

            // skip out-of-range or zero coordinates
            if (!(lon >= -180 && lon <= 180 && lon != 0 && lat >= -90 && lat <= 90 && lat != 0)) {
                continue;
            }
            // Degrees are scaled by 100000 and truncated to int. For example, lon 116.397128 gives
            // x 11639712 and lat 39.916527 gives y 3991652.
            Point point = new Point((int) (lon * 100000), (int) (lat * 100000));
            AnnonMonitorBean annon = new AnnonMonitorBean();
            annon.setCarCode(realtimeCarInfo.carCode);
            annon.setCarId(realtimeCarInfo.carId);
            annon.setPoint(point);
            annon.setCarStatus(realtimeCarInfo.travelStatus);
            mAnnonMonitorBeans.add(annon);
        }
        // Draws only the entries that passed both filters, so the list may be shorter than the
        // input list.
        MapController.addMonitorCarAnnotations(mapview, mAnnonMonitorBeans);

    }

    /*ui event*/

    /**
     * 隐藏与展示
     */
    View.OnClickListener OnShowTagClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Any state other than VISIBLE, including INVISIBLE, counts as hidden and switches the
            // tag layer to VISIBLE.
            if (llTag.getVisibility() == View.VISIBLE) {
                llTag.setVisibility(View.GONE);
            } else {
                llTag.setVisibility(View.VISIBLE);
            }

        }
    };

    /**
     * 进入车辆详情(车况)
     */
    View.OnClickListener OnStituationClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // In map mode mCarId stays null until an annotation is tapped, so before that the tap
            // does nothing.
            if (!TextUtils.isEmpty(mCarId)) {
                Intent intent = new Intent(getActivity(), MonitorStatusListActivity.class);
                intent.putExtra("carId", mCarId);
                intent.putExtra("carNumber", mCarNumber);
                // The status screen receives the car id, the number and a "map" flag.
                intent.putExtra("flag", "map");
                startActivity(intent);
            }
        }
    };

    /**
     * 回放
     */
    View.OnClickListener OnReplayClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!TextUtils.isEmpty(mCarId)) {
                Intent intent = new Intent(getActivity(), MonitorTrackActivity.class);
                intent.putExtra("carId", mCarId);
                intent.putExtra("carNumber", mCarNumber);
                startActivity(intent);

                // The event name depends on isSingle, which in map mode is true while monitoring
                // is on.
                if (getActivity() != null) {
                    if (isSingle) {
                        UmengAgent.onEvent(getActivity(), "jiankong_liebiaoxiangqing_guiji");
                    } else {
                        UmengAgent.onEvent(getActivity(), "jiankong_dituxiangqing_guiji");
                    }
                }
            }
        }
    };

    /**
     * zoomin
     * 放大
     */
    View.OnClickListener OnZoominClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mapview.mapZoomIn(btZoomIn, btZoomOut);
        }
    };
    /**
     * zoomout
     * 缩小
     */
    View.OnClickListener OnZoomoutClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mapview.mapZoomOut(btZoomIn, btZoomOut);
        }
    };

    /**
     * 点击地图上气泡
     */
    DemoMapView.OnClickAnnotation clickMiddle = new DemoMapView.OnClickAnnotation() {
        @Override
        public void clickAnnotation(int pointPosition, Annotation annot) {
            // The callout is suppressed on every tap in either mode.
            annot.showCallout(false);
            LogUtil.i("MonitorMapFragment", "clickMiddle");

            // Only map mode changes the selected car. In single mode the car from the arguments
            // stays fixed.
            if (!isSingle) {
                if (mAnnonMonitorBeans != null && mAnnonMonitorBeans.size() > 0) {
                    // The tag is cast to int and used as a position in mAnnonMonitorBeans. A tag
                    // outside the list's range would throw here.
                    AnnonMonitorBean annon = mAnnonMonitorBeans.get((int) annot.getTag());
                    mCarId = annon.getCarId();
                    mCarNumber = annon.getCarCode();
                    tvCar.setText("当前车辆：" + mCarNumber);
                    tvMonitor.setText("开启实时监控");
                    // Shows the car label and monitor button for the newly selected car, as in
                    // single mode.
                    llBottomTag.setVisibility(View.VISIBLE);
                    tvCar.setVisibility(View.VISIBLE);
                }

            }
        }
    };

    /**
     * 启动实时监控
     */
    View.OnClickListener OnRealTimeMonitorClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // isSingle is reset to the entry mode so that the analytics events below name the
            // screen the user came from, not the temporary monitoring state.
            isSingle = getArguments() != null;
            isShow = !isShow;
            llBottomInfo.setVisibility(isShow ? View.VISIBLE : View.GONE);
            tvMonitor.setText(isShow ? "关闭实时监控" : "开启实时监控");
            // The car label and the info panel are never shown at the same time.
            tvCar.setVisibility(isShow ? View.GONE : View.VISIBLE);
            if (isShow) {
                if (isSingle) {
                    UmengAgent.onEvent(getActivity(), "jiankong_liebiaoxiangqing_kaiqi");
                } else {
                    UmengAgent.onEvent(getActivity(), "jiankong_dituxiangqing_kaiqi");
                }
            } else {
                if (isSingle) {
                    UmengAgent.onEvent(getActivity(), "jiankong_liebiaoxiangqing_guanbi");
                } else {
                    UmengAgent.onEvent(getActivity(), "jiankong_dituxiangqing_guanbi");
                }
            }
            // After the toggle, map mode with monitoring on behaves as single mode for timer ticks
            // and refreshes only mCarId. Turning monitoring off goes back to fleet refreshes.
            isSingle = isShow || getArguments() != null;
        }
    };

    /**
     * 实时布点
     */
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            // Runs on the Timer's thread and only posts a message code. All requests and UI work
            // happen from MyHandler.
            if (isSingle) {
                mHandler.sendEmptyMessage(REALTIME_MONITOR_SINGLE);
            } else {
                mHandler.sendEmptyMessage(REALTIME_MONITOR_LIST);
            }
        }
    };

    /*
    *callback
     */
    CommonCallback<CarPolymerizeList> allCarCallback = new CommonCallback<CarPolymerizeList>() {
        @Override
        public void onSuccess(CarPolymerizeList carPolymerizeList, CommonMessage commonMessage, String allResponseString) {
            // A detached fragment drops the result without touching views.
            if (getActivity() == null) {
                return;
            }
            if (carPolymerizeList == null) {
                alert("获取数据失败");
            } else {
                LogUtil.i("MonitorMapFragment", "allCarCallback");

                // An empty or missing list keeps the previous mCarList and markers and only shows
                // a notice.
                if (carPolymerizeList.list == null || carPolymerizeList.list.size() == 0) {
                    LogUtil.i("MonitorMapFragment", "allCarCallback list==null");
                    alert("当前无数据");
                } else {
                    // The loop clears and refills the list on each pass. After it, mCarList holds
                    // exactly the response's entries: with 3 entries it ends at size 3, not 9.
                    for (int i = 0; i < carPolymerizeList.list.size(); i++) {
                        mCarList.clear();
                        mCarList.addAll(carPolymerizeList.list);
                    }
                    // Drawing is deferred to the handler's SHOW_MONITOR_LIST case, which reads
                    // mCarList there.
                    mHandler.sendEmptyMessage(SHOW_MONITOR_LIST);
                    LogUtil.i("MonitorMapFragment", "mlist size : " + mCarList.size());
                }

            }
        }

    };

    CommonCallback<CarStatusListBean> carStatusListCallBack = new CommonCallback<CarStatusListBean>() {
        @Override
        public void onSuccess(CarStatusListBean messsageBodyObject, CommonMessage commonMessage, String allResponseString) {
            if (getActivity() == null) {
                return;
            }
            if (messsageBodyObject == null) {
                tvSituation.setText("车况:无");
            } else if (messsageBodyObject.list == null || messsageBodyObject.list.size() == 0) {
                tvSituation.setText("车况:无");
            } else {
                // Only the first status entry is shown, and any further entries are ignored.
                CarStatusBean bean = messsageBodyObject.list.get(0);
                if (bean == null) {
                    tvSituation.setText("车况:无");
                } else {
                    tvSituation.setText(TextUtils.isEmpty(bean.getMsgContent()) ? "车况:无" : "车况:" + bean.getMsgContent());
                }
            }
        }

    };

    CommonCallback<OneCarData> oneCarCallback = new CommonCallback<OneCarData>() {
        @Override
        public void onSuccess(OneCarData messsageBodyObject, CommonMessage commonMessage, String allResponseString) {
            if (getActivity() == null) {
                return;
            }
            if (messsageBodyObject == null) {
                alert("获取数据失败");
            } else {
                // Taken from the response before the message is posted, so later clicks pass the
                // server's car code to the next screens.
                mCarNumber = messsageBodyObject.carCode;
                // The bean travels as msg.obj, and the SHOW_MONITOR_SINGLE case casts it back.
                Message msg = Message.obtain(mHandler, SHOW_MONITOR_SINGLE, messsageBodyObject);
                msg.sendToTarget();
                LogUtil.i("MonitorMapFragment", "oneCarCallback : " + messsageBodyObject.carCode);
            }
        }
    };


    /**
     * Holds the fragment through SafeHandler and gets it back with getInnerObject, which may
     * return null. In that case every message is ignored.
     */
    private static class MyHandler extends SafeHandler<MonitorMapFragment> {

        private boolean mIsSingle = false;

        public MyHandler(MonitorMapFragment homeFragment, boolean isSingle) {
            super(homeFragment);
            mIsSingle = isSingle;
        }

        @Override
        public void handleMessage(Message msg) {
            MonitorMapFragment f = getInnerObject();
            if (f != null) {
                // Messages that arrive while the fragment is not visible are dropped without a
                // request, so hidden timer ticks cost nothing.
                if (f.isVisible()) {
                    switch (msg.what) {
                        // sent by the map view through its zoom handler
                        case 1: {
                            if (mIsSingle) {
                                f.getOneCarData(f.mCarId);
                            } else {
                                MapRenderer mapRenderer = f.mapview.getMapRenderer();
                                float zoom = mapRenderer.getZoomLevel();
                                // The float zoom is truncated, so 12.7 becomes 12 and 12.0 stays
                                // 12.
                                int iZoom = (int) zoom;
                                f.getAllCarPosition(iZoom);
                            }
                        }
                        break;
                        case REALTIME_MONITOR_LIST:
                        {
                            MapRenderer mapRenderer = f.mapview.getMapRenderer();
                            float zoom = mapRenderer.getZoomLevel();
                            int iZoom = (int) zoom;
                            f.getAllCarPosition(iZoom);
                        }
                        break;

                        case SHOW_MONITOR_LIST: {
                            f.allCarToMap();
                        }
                        break;
                        case REALTIME_MONITOR_SINGLE: {
                            f.getOneCarData(f.mCarId);
                        }
                        break;

                        case SHOW_MONITOR_SINGLE: {
                            // A message without a bean is ignored, leaving the map and panel as
                            // they were.
                            if (msg.obj != null) {
                                OneCarData oneCarData = (OneCarData) msg.obj;
                                f.oneCarMonitor(oneCarData);
                            }
                        }
                        break;
                    }
                }
            }
            // Passed to the superclass for every message, including ones skipped above.
            super.handleMessage(msg);
        }
    }


}
