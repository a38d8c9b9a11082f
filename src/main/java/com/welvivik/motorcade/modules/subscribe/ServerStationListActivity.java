/*
 * Shows a map screen with zoom-in, zoom-out and go-to-location buttons, and places a
 * ServerStationListFragment in it when created. The map view is a public field that
 * ServerStationLocationFragment reads directly, and that fragment also reports a point through
 * setWorldPoint, which the location button later centres the map on. The activity forwards its own
 * pause, resume and destroy calls to the map view.
 */
package com.welvivik.motorcade.modules.subscribe;

import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.welvivik.foundation.umeng.UmengAgent;
import com.welvivik.motorcade.R;
import com.welvivik.motorcade.framework.base.CanbackTitleBarActivity;
import com.welvivik.motorcade.widget.TitleBarView;

import map.DemoMapView;

public class ServerStationListActivity extends CanbackTitleBarActivity {

    public DemoMapView mapView;

    private ImageView ivZoomOut;
    private ImageView ivZoomIn;
    private ImageView imgTomylocation;


    /**
     * Stays null until setWorldPoint is called; while it is null the location button shows an
     * alert instead of moving the map.
     */
    private Point worldPoint;           //车辆当前位置


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.titlebar_map_activity);
        setTitleBarView((TitleBarView) findViewById(R.id.titlebarview1));


        mapView = (DemoMapView) findViewById(R.id.mapView);
        //放大缩小图片初始化
        ivZoomOut = (ImageView) findViewById(R.id.iv_zoomout);
        ivZoomIn = (ImageView) findViewById(R.id.iv_zoomin);
        imgTomylocation = (ImageView) findViewById(R.id.img_tomylocation);


        ivZoomIn.setOnClickListener(OnZoominClick);
        ivZoomOut.setOnClickListener(OnZoomoutClick);
        imgTomylocation.setOnClickListener(OnToMyLocationClick);

        // The fragment is shown only after mapView and the buttons are bound, so a fragment
        // reading mapView from this activity finds it assigned.
        showFragment(new ServerStationListFragment(), false);

        // Logs an analytics event each time this screen is created.
        UmengAgent.onEvent(getActivity(), "yuyue");
    }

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
            // Centres on the stored point only when one has been set; otherwise an alert reports
            // that the vehicle position cannot be obtained.
            if (worldPoint != null){
                mapView.getMapRenderer().setWorldCenter(worldPoint);
            }else {
                alert("无法获取车辆位置");
            }
        }
    };

    /**
     * ServerStationLocationFragment calls this with the station's scaled map point; the value is
     * read only when the location button is clicked.
     */
    public void setWorldPoint(Point worldPoint) {
        this.worldPoint = worldPoint;
    }

    @Override
    public void onPause() {
        super.onPause();

        if (mapView != null){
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
        if (mapView != null){
            mapView.onDestroy();
        }
        // Clearing the field after the map is destroyed makes the null checks in onPause and
        // onResume skip a released map.
        mapView=null;
    }
}
