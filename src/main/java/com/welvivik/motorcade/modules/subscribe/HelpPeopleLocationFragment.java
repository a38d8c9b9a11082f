/*
 * Shows a rescue order on a map, with annotations for the car, the rescuer and the service
 * station, each with a callout. The view is fitted to those points and then zoomed out one level.
 * Drawing waits until a message with what 1 reaches the handler that was given to the map view
 * through setZoomHandler. That message wires the zoom and locate buttons and calls setView, which
 * fills the urge button, the tips and the rescuer panel before drawing the map. The urge button
 * sends the urge request for woCode. Tapping a callout's right icon, or the rescuer panel, dials a
 * number after a confirmation dialog, and tapping the middle of the station callout opens the
 * station details.
 */
package com.welvivik.motorcade.modules.subscribe;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvivik.motorcade.R;
import com.welvivik.motorcade.framework.base.TitlebarFragment;
import com.welvivik.motorcade.modules.subscribe.entity.HelpPeopleLocation;
import com.welvivik.motorcade.modules.subscribe.logic.SubscribeWebRequest;
import com.welvivik.motorcade.utils.MapController;
import com.welvivik.motorcade.utils.SafeHandler;
import com.welvivik.motorcade.widget.CustomDialog;
import com.welvivik.motorcade.widget.ProgressDialogIndicator;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.CommonMessage;
import com.ellaza.map.Annotation;
import com.ellaza.map.CalloutStyle;
import com.ellaza.map.CustomAnnotation;
import com.ellaza.map.MapRenderer;
import com.ellaza.map.Vector2DF;

import java.util.ArrayList;
import java.util.List;

import map.DemoMapView;

/**
 * 预约救助，详情页面
 */

public class HelpPeopleLocationFragment extends TitlebarFragment implements View.OnClickListener {
    private static final String TAG = "HelpPeopleLocation";
    /**
     * mapView绘制相关
     */
    private List<Point> points;
    /**
     * Null until setView runs, and also null when the car's coordinates are rejected by
     * getLocationPoint; the locate button depends on it.
     */
    private Point carPoint;
    /**
     * These values are set as each annotation's tag and compared with the pointPosition that the
     * map view passes to the callout click callbacks.
     */
    private static final int TAG_MY_LOCATION = 0x01;
    private static final int TAG_HELPPEOPLE_LOCATION = 0x02;
    private static final int TAG_STATION_LOCATION = 0x03;

    private View rootView;
    private DemoMapView mapView;
    private ProgressDialogIndicator progressDialogIndicator;
    /**
     * 服务单code
     */
    private String woCode;
    private HelpPeopleLocation helpPeopleLocation;
    private ImageView ivZoomIn, ivZoomOut, ivTomylocation;
    private LayoutInflater mLayoutInflater;
    private Button btn_help;
    private LinearLayout ll_tips,ll_help_people;
    private TextView tv_tips,tv_help_name,tv_help_phone;
    /**
     * Handed to the map view in initView; its message with what 1 is what starts setView.
     */
    private Handler handler = new MyHandler(this);
    View.OnClickListener OnZoominClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mapView.mapZoomIn(ivZoomIn, ivZoomOut);
        }
    };

    View.OnClickListener OnZoomoutClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mapView.mapZoomOut(ivZoomIn, ivZoomOut);
        }
    };

    View.OnClickListener OnToMyLocationClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // carPoint is null before the map is drawn or when the car's position is invalid, so
            // the locate button only alerts in that case.
            if (carPoint != null) {
                mapView.getMapRenderer().setWorldCenter(carPoint);
            } else {
                alert("无法获取车辆位置");
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        woCode = bundle.getString("woCode");
        helpPeopleLocation = (HelpPeopleLocation) bundle.getSerializable("location");
        // woCode is needed by the urge request and the location drives every view and marker, so
        // onCreate refuses to go on without either one.
        if (bundle == null || TextUtils.isEmpty(woCode) || helpPeopleLocation == null) {
            throw new NullPointerException("缺少必须的参数");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mLayoutInflater = inflater;
        progressDialogIndicator = new ProgressDialogIndicator(getContext());
        // The inflated view is cached, so initView and its setZoomHandler call run only once per
        // fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.helppeople_location_fragment, null);
            initView();
        }
        return rootView;
    }

    private void initView() {
        mapView = (DemoMapView) rootView.findViewById(R.id.map_location);
        btn_help = (Button) rootView.findViewById(R.id.btn_help);
        ll_tips = (LinearLayout) rootView.findViewById(R.id.ll_tips);
        tv_tips = (TextView) rootView.findViewById(R.id.tv_tips);
        ll_help_people = (LinearLayout) rootView.findViewById(R.id.ll_help_people);
        tv_help_name = (TextView) rootView.findViewById(R.id.tv_help_name);
        tv_help_phone = (TextView) rootView.findViewById(R.id.tv_help_phone);

        btn_help.setOnClickListener(this);
        ivZoomIn = (ImageView) rootView.findViewById(R.id.iv_zoomin);
        ivZoomOut = (ImageView) rootView.findViewById(R.id.iv_zoomout);
        ivTomylocation = (ImageView) rootView.findViewById(R.id.img_tomylocation);
        // setView is not called here; it runs later from MyHandler when the map view sends message
        // 1.
        mapView.setZoomHandler(handler);
    }

    /**
     * 填充催单按钮、提示及救援人员信息
     */
    private void setView() {
        btn_help.setVisibility(View.VISIBLE);
        // An urge flag of 1 means the order has already been urged, so the button is shown but
        // disabled.
        if (helpPeopleLocation.getUrgeFlag() == 1) {//已催
            btn_help.setText("已催单");
            btn_help.setEnabled(false);
        }

        // State 1 shows only the tip for an order nobody has taken. State 2 shows the rescuer
        // panel only when the rescuer's position is missing.
        if (helpPeopleLocation.getLocatinState() == 1) { //未接单
            ll_tips.setVisibility(View.VISIBLE);
            tv_tips.setText(getResources().getString(R.string.subscribe_urge_undistributed));
        } else if (helpPeopleLocation.getLocatinState() == 2) {    //已接单
            // A zero latitude or longitude counts as "no position", matching getLocationPoint, so
            // the rescuer gets no map marker. The tip and the name and phone panel replace it, and
            // tapping the panel dials the rescuer.
            if (helpPeopleLocation.getRescueLat() == 0 || helpPeopleLocation.getRescueLon() == 0) {
                ll_tips.setVisibility(View.VISIBLE);
                tv_tips.setText(getResources().getString(R.string.subscribe_urge_nolocotion));
                ll_help_people.setVisibility(View.VISIBLE);
                ll_help_people.setOnClickListener(this);
                tv_help_name.setText(String.format("救援人员: %s", helpPeopleLocation.getRescueName()));
                tv_help_phone.setText(String.format("手　　机: %s", helpPeopleLocation.getRescuePhone()));
            }
        }

        setMapView();
    }

    /**
     * 设置地图信息
     */
    private void setMapView() {

        // getLocationPoint takes longitude first, and each point is null when its coordinates are
        // out of range or zero.
        Point stationPoint = getLocationPoint(helpPeopleLocation.getStationLon(), helpPeopleLocation.getStationLat());
        Point rescuePoint = getLocationPoint(helpPeopleLocation.getRescueLon(), helpPeopleLocation.getRescueLat());
        carPoint = getLocationPoint(helpPeopleLocation.getLon(), helpPeopleLocation.getLat());

        // Clearing old annotations and overlays first keeps a repeated call from stacking
        // duplicate markers.
        mapView.getMapRenderer().removeAllAnnotations();
        mapView.getMapRenderer().removeAllOverlays();
        points = new ArrayList<>();
        if (carPoint != null) {
            // The car marker is the only one that passes false for isShowRight, so it never offers
            // a call button.
            setAnnotion(carPoint, TAG_MY_LOCATION, R.drawable.ic_my_locotion, "我的位置", null, false);
        } else {
            alert("车辆位置获取异常");
        }
        if (rescuePoint != null) {
            setAnnotion(rescuePoint, TAG_HELPPEOPLE_LOCATION, R.drawable.ic_help_locotion, "救援人员位置", helpPeopleLocation.getRescuePhone(), true);
        }
        if (stationPoint != null) {
            setAnnotion(stationPoint, TAG_STATION_LOCATION, R.drawable.ic_station_location, helpPeopleLocation.getStationName(), helpPeopleLocation.getStationTel(), true);
        } else {
            alert("服务站位置获取异常");
        }

        // Passing a zero-length array lets toArray allocate a Point array sized to however many
        // markers were placed, which is zero to three.
        Point[] pt = new Point[0];
        Point[] ps = points.toArray(pt);


        MapController.fitArea(mapView, ps, new Rect());

        // Only a tap on the middle of the station callout does anything: it opens
        // ServerStationInfoActivity with the station id and the isFromSubscribe flag.
        mapView.setOnClickAnnoCallOutMiddle(new DemoMapView.OnClickAnnoCallOutMiddle() {
            @Override
            public void clickAnnotationCallOutMiddle(int pointPosition, Annotation annot) {
                switch (pointPosition) {
                    case TAG_STATION_LOCATION:    //服务站位置
                        Intent intent = new Intent(getTitlebarActivity(), ServerStationInfoActivity.class);
                        intent.putExtra("isFromSubscribe", true);
                        intent.putExtra("id", helpPeopleLocation.getStationId());
                        startActivity(intent);
                        break;
                    default:
                        break;
                }
            }
        });
        // The subtitle read here is the phone number given to setAnnotion; when that number was
        // empty no subtitle was set, and callPhone then shows "暂无电话".
        mapView.setOnClickAnnoCallOutRight(new DemoMapView.OnClickAnnoCallOutRight() {
            @Override
            public void clickAnnotationCallOutRight(int pointPosition, Annotation annot) {
                switch (pointPosition) {
                    case TAG_HELPPEOPLE_LOCATION:    //救援人员位置
                        callPhone(annot.getSubtitle());
                        break;
                    case TAG_STATION_LOCATION:    //服务站位置

                        callPhone(annot.getSubtitle());
                        break;
                    default:
                        break;
                }
            }
        });

        zoomOutLevel();
    }

    /**
     * Zooms out one level, clamped to the lowest level in the renderer's range, with the change
     * animated. For example, level 5 with range minimum 3 becomes 4, and level 3 stays 3.
     */
    public void zoomOutLevel() {
        MapRenderer mapRenderer = mapView.getMapRenderer();
        float zoomLevel = mapRenderer.getZoomLevel();
        Vector2DF mZoomLevelRange = mapRenderer.getZoomLevelRange();
        zoomLevel = zoomLevel - 1;
        if (zoomLevel <= mZoomLevelRange.getX())
            zoomLevel = mZoomLevelRange.getX();
        mapRenderer.beginAnimations();
        mapRenderer.setZoomLevel(zoomLevel);
        mapRenderer.commitAnimations(300, 0);
    }

    /**
     * An empty number only shows an alert. Otherwise a confirmation dialog appears, and only "确定"
     * starts ACTION_CALL with a "tel:" URI built from the number; ACTION_CALL places the call
     * directly and needs the CALL_PHONE permission.
     */
    private void callPhone(final String subtitle) {
        if (!TextUtils.isEmpty(subtitle)) {
            new CustomDialog(getActivity(), "", String.format("确定拨打电话\n%s", subtitle), "确定", "取消").setOnDiaLogListener(new CustomDialog.OnDialogListener() {
                @Override
                public void dialogPositiveListener() {
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(String.format("tel:%S", subtitle)));
                    startActivity(intent);
                }

                @Override
                public void dialogNegativeListener() {

                }
            }).showDialog();
        } else {
            alert("暂无电话");
        }
    }

    /**
     * Adds the point to points before anything else so fitArea includes every marker. The icon is
     * anchored at (0.5, 1.0), which puts its bottom centre on the point, and the callout is
     * anchored at its top centre.
     */
    private void setAnnotion(Point point, int tag, int resID, String titile, String subTitle, boolean isShowRight) {
        points.add(point);
        CustomAnnotation annotation = new CustomAnnotation(0, point, tag, new Vector2DF(0.5f, 1.0f), BitmapFactory.decodeResource(mapView.getResources(), resID));
        annotation.setTag(tag);
        annotation.setTitle(titile);
        if (!TextUtils.isEmpty(subTitle))
            annotation.setSubtitle(subTitle);
        CalloutStyle calloutStyle = annotation.getCalloutStyle();
        calloutStyle.titleColor = 0xff169ada;
        calloutStyle.subtitleColor = 0xff666666;
        calloutStyle.titleSize = 16;
        calloutStyle.subtitleSize = 16;

        calloutStyle.anchor.set(0.5f, 0.0f);
        if (isShowRight) {
            // The right callout icon is set only when isShowRight is true.
            calloutStyle.rightIcon = 2004;
        }
        annotation.setCalloutStyle(calloutStyle);
        mapView.getMapRenderer().addAnnotation(annotation);
        // The callout is shown right away, so titles and phone numbers are visible without tapping
        // the marker.
        annotation.showCallout(true);
    }

    /**
     * Returns null when either coordinate is outside its valid range or equals zero. For example,
     * longitude 116.4 with latitude 0 gives null, so that marker is skipped. Valid values are
     * converted with MapController.nmeaToEngine.
     */
    private Point getLocationPoint(double stationLon, double stationLat) {
        if (!(stationLon >= -180 && stationLon <= 180 && stationLat >= -90 && stationLat <= 90) || stationLat == 0 || stationLon == 0) {
            return null;
        } else {
            return new Point(MapController.nmeaToEngine(stationLon), MapController.nmeaToEngine(stationLat));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_help:
                // A flag of 1 only alerts, a flag of 0 sends the urge request, and any other value
                // does nothing.
                if (helpPeopleLocation.getUrgeFlag() == 1) {//已催
                    alert("已催单");
                } else if (helpPeopleLocation.getUrgeFlag() == 0) {//未催
                    SubscribeWebRequest.urgeSubscribe(getContext(), woCode, progressDialogIndicator, new CommonCallback<String>() {
                        @Override
                        public void onSuccess(String messsageBodyObject, CommonMessage commonMessage, String allResponseString) {
                            // The request may finish after the fragment has left its activity; the
                            // check stops alerts and button updates in that case.
                            if (getActivity() == null) {
                                return;
                            }
                            alert("催单成功");
                            // Disabling the button after success blocks a second urge for the rest
                            // of this screen.
                            btn_help.setEnabled(false);
                            btn_help.setText("已催单");
                        }
                    });
                }

                break;
            case R.id.ll_help_people://拨打救援人员电话
                callPhone(helpPeopleLocation.getRescuePhone());
                break;
            default:
                break;
        }
    }

    /**
     * Extends SafeHandler, and getInnerObject supplies the fragment, which can come back null.
     */
    private static class MyHandler extends SafeHandler<HelpPeopleLocationFragment> {
        public MyHandler(HelpPeopleLocationFragment innerObject) {
            super(innerObject);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            HelpPeopleLocationFragment helpPeopleLocationFragment = getInnerObject();
            // Messages that arrive while the fragment is gone or not visible are dropped, so the
            // map is not drawn for them.
            if (helpPeopleLocationFragment == null || !helpPeopleLocationFragment.isVisible()) {
                return;
            }
            switch (msg.what) {
                // Listeners are wired only at this point, so the zoom and locate buttons do
                // nothing until the map view has sent message 1.
                case 1:
                    helpPeopleLocationFragment.ivZoomIn.setOnClickListener(helpPeopleLocationFragment.OnZoominClick);
                    helpPeopleLocationFragment.ivZoomOut.setOnClickListener(helpPeopleLocationFragment.OnZoomoutClick);
                    helpPeopleLocationFragment.ivTomylocation.setOnClickListener(helpPeopleLocationFragment.OnToMyLocationClick);

                    helpPeopleLocationFragment.setView();
                    break;
                default:
                    break;
            }
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        if (mapView != null) {
            // The map view gets the fragment's pause and resume so that it follows the screen's
            // lifecycle.
            mapView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (progressDialogIndicator != null) {
            progressDialogIndicator.release();
        }
        // Pending messages are removed before the handler is nulled, so none reach handleMessage
        // after the map view is destroyed.
        handler.removeCallbacksAndMessages(null);
        handler = null;
        if (mapView != null) {
            mapView.onDestroy();
        }
        mapView = null;
    }
}
