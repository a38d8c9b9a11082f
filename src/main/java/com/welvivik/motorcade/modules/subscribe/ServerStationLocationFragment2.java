/*
 * Shows a service station's details and its location on a map view in this fragment's own layout,
 * with zoom buttons and a confirm-then-call action on the station panel. The station comes from
 * the "stationInfo" argument read in onCreate, and the first onCreateView binds the views and
 * fills in the text. The marker and the zoom button listeners are set up only when a message with
 * what equal to 1 reaches the handler, which is given to the map view through setZoomHandler.
 * Until that message arrives, the zoom buttons do nothing. The map view and the handler follow
 * this fragment's pause, resume and destroy.
 */
package com.welvivik.motorcade.modules.subscribe;

import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welvivik.motorcade.R;
import com.welvivik.motorcade.framework.base.CanbackTitleBarFragment;
import com.welvivik.motorcade.modules.subscribe.entity.StationInfoBean;
import com.welvivik.motorcade.utils.MapController;
import com.welvivik.motorcade.utils.SafeHandler;
import com.welvivik.motorcade.widget.CustomDialog;
import com.ellaza.map.Annotation;

import java.util.ArrayList;
import java.util.List;

import map.DemoMapView;

public class ServerStationLocationFragment2 extends CanbackTitleBarFragment implements View.OnClickListener {
    private View rootView;


    private DemoMapView mapView;
    private StationInfoBean stationInfoBean;

    private RelativeLayout rel_station;
    private TextView tv_name;
    private TextView tv_address;
    private TextView tv_tel;
    private ImageView ivZoomOut;
    private ImageView ivZoomIn;
    /**
     * MyHandler is a static nested class, so it holds no implicit reference to this fragment and
     * reaches it only through the object passed to SafeHandler.
     */
    private Handler handler = new MyHandler(this);


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        stationInfoBean = getArgument();
        if (stationInfoBean == null) {
            Toast.makeText(titlebarActivity, "服务站信息异常", Toast.LENGTH_SHORT).show();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views and text are bound only on the first call, and later calls return the same
        // rootView.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.serverstation_location_fragment2, null);
            initView();
            initData();
        }
        return rootView;
    }


    private void initView() {
        mapView = (DemoMapView) rootView.findViewById(R.id.map_location);
        rel_station = (RelativeLayout) rootView.findViewById(R.id.rel_station);
        tv_name = (TextView) rootView.findViewById(R.id.tv_station_name);
        tv_address = (TextView) rootView.findViewById(R.id.tv_station_address);
        tv_tel = (TextView) rootView.findViewById(R.id.tv_station_tel);
        rel_station.setOnClickListener(this);

        //放大缩小图片初始化
        ivZoomIn = (ImageView) rootView.findViewById(R.id.iv_zoomin);
        ivZoomOut = (ImageView) rootView.findViewById(R.id.iv_zoomout);

        // This is the only place the handler is handed out, so message 1, and with it setMapView
        // and the zoom listeners, depends on the map view using it.
        mapView.setZoomHandler(handler);

    }

    /**
     * Only the text is filled here; the marker is placed later in setMapView, once message 1
     * arrives.
     */
    private void initData() {
        tv_name.setText(stationInfoBean.getName());
        tv_address.setText(String.format("地址: %s", stationInfoBean.getAddress()));
        tv_tel.setText(String.format("电话: %s", stationInfoBean.getTel()));
    }

    private void setMapView() {
        double lon = stationInfoBean.getLon();
        double lat = stationInfoBean.getLat();
        List<Point> listPoint = new ArrayList<>();
        List<Integer> PicId = new ArrayList<>();
        // Longitude must lie within ±180 and latitude within ±90, and neither may be exactly 0;
        // otherwise a toast is shown and no marker is added.
        if (!(lon >= -180 && lon <= 180 && lon != 0 && lat >= -90 && lat <= 90 && lat != 0)) {
            Toast.makeText(titlebarActivity, "获取位置异常", Toast.LENGTH_SHORT).show();
            return;
        }
        // Scaling by 100000 and truncating turns longitude 116.391234 into 11639123 and latitude
        // 40.5 into 4050000.
        Point point = new Point((int) (lon * 100000), (int) (lat * 100000));
        listPoint.add(point);
        PicId.add(R.drawable.ic_serverstation);
        MapController.addAnnotation(mapView, listPoint, PicId);
        // The scale is set to the fixed value 5000 whenever a marker is placed.
        mapView.getMapRenderer().setScale(5000);
        mapView.setOnClickAnnotation(new DemoMapView.OnClickAnnotation() {
            @Override
            public void clickAnnotation(int pointPostion, Annotation pAnntation) {
                // Tapping the marker hides its callout.
                pAnntation.showCallout(false);
            }
        });
    }


    private StationInfoBean getArgument() {
        // Returns null without an arguments bundle; a "stationInfo" entry must be a
        // StationInfoBean for the cast to succeed.
        return getArguments() == null ? null : (StationInfoBean) getArguments().getSerializable("stationInfo");
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rel_station:
                // Only the dialog's positive button starts the call; the negative button leaves
                // everything unchanged.
                CustomDialog customDialog = new CustomDialog(getActivity(), "", String.format("确定拨打电话\n%s", stationInfoBean.getTel()), "确定", "取消");
                customDialog.setOnDiaLogListener(new CustomDialog.OnDialogListener() {
                    @Override
                    public void dialogPositiveListener() {
                        // ACTION_CALL dials directly, which on Android needs the CALL_PHONE
                        // permission.
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(String.format("tel:%S", stationInfoBean.getTel())));
                        startActivity(intent);
                    }

                    @Override
                    public void dialogNegativeListener() {

                    }
                }).showDialog();
                break;
        }
    }

    /**
     * Attached to the zoom-in button only inside MyHandler, so zoom clicks are ignored until
     * message 1 has been handled.
     */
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


    @Override
    public void onPause() {
        super.onPause();

        if (mapView != null) {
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

        // Passing null removes every pending message and callback, so none reaches handleMessage
        // after the fragment is destroyed.
        handler.removeCallbacksAndMessages(null);
        handler=null;

        if (mapView != null) {
            mapView.onDestroy();
        }
        // Clearing the field lets the null checks in onPause and onResume skip a destroyed map.
        mapView = null;

    }

    private static class MyHandler extends SafeHandler<ServerStationLocationFragment2> {
        public MyHandler(ServerStationLocationFragment2 object) {
            super(object);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ServerStationLocationFragment2 outer = getInnerObject();
            // Drops the message when getInnerObject yields null or the fragment is not visible, so
            // setMapView never runs for a hidden fragment.
            if (outer == null || !outer.isVisible()) {
                return;
            }
            switch (msg.what) {
                // Code 1 is the only message handled; any other what value is ignored.
                case 1:
                    outer.ivZoomIn.setOnClickListener(outer.OnZoominClick);
                    outer.ivZoomOut.setOnClickListener(outer.OnZoomoutClick);
                    outer.setMapView();
                    break;
            }

        }
    }




}
