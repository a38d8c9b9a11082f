/*
 * Plays back a vehicle trip on a map. Message 1 on the handler, which is also given to the map
 * view through setZoomHandler, requests the track; trackCallback decodes it into a TripInfo and
 * draws it as a line coloured by speed or fuel. A TimerThread advances currentItem every 100 ms
 * while playing, and the seek bar can move it too; both post message 3, which the main-thread
 * MyHandler turns into a seek bar update and a car marker. Past the last point, getPoint posts
 * message 2, which stops and resets playback.
 */
package com.welvivik.motorcade.modules.analysis;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.welvivik.foundation.base.BaseFragment;
import com.welvivik.foundation.log.LogUtil;
import com.welvivik.motorcade.R;
import com.welvivik.motorcade.modules.analysis.beans.TrackBean;
import com.welvivik.motorcade.modules.analysis.logic.AnalysisLogic;
import com.welvivik.motorcade.modules.common.logic.UserInfoManager;
import com.welvivik.motorcade.utils.MapController;
import com.welvivik.motorcade.utils.NumeralCoder;
import com.welvivik.motorcade.utils.SafeHandler;
import com.welvivik.motorcade.utils.TimeUtil;
import com.welvivik.motorcade.widget.ProgressDialogIndicator;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.CommonMessage;

import java.lang.ref.WeakReference;
import java.util.List;

import map.DemoMapView;
import map.bean.TripInfo;
import map.bean.TripOilInfoItem;
import map.bean.TripSpeedInfoListItem;
import map.bean.TripTrackDetailedListItem;

public class TripTrackFragment extends BaseFragment {

    private static final String TAG = "TripTrackFragment";
    private View rootView;
    private DemoMapView mDemoMapView;
    private ImageView ivZoomIn;
    private ImageView ivZoomOut;
    private ImageView ivSwitch;
    private LinearLayout llTag;
    private RelativeLayout rlSeekbar;
    private SeekBar seekbar;
    private ImageView ivButton;

    private TextView tvStart;
    private TextView tvEnd;

    private String mToken;
    private String mCarId;
    private String mBeginDate;
    private String mEndDate;

    private TripInfo tripinfo;

    private ProgressDialogIndicator dialog;

    private MyHandler mHandler;

    private TextView tv1;
    private TextView tv2;
    private TextView tv3;
    private TextView tv4;
    private TextView tv5;
    /**
     * Selects speed or fuel colouring for both the track line and the legend; playback starts in
     * speed mode.
     */
    private boolean isSpeed = true;
    View.OnClickListener OnZoominClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mDemoMapView.mapZoomIn(ivZoomIn, ivZoomOut);
        }
    };

    View.OnClickListener OnZoomoutClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mDemoMapView.mapZoomOut(ivZoomIn, ivZoomOut);
        }
    };

    private TimerThread timerThread;
    /**
     * Index into trackDetailedList of the car marker; the timer and seek bar write it under the
     * fragment's lock, and the handler reads it on the main thread.
     */
    private volatile int currentItem = 0;
    /**
     * Starts true so that the first press of the play button flips it to playing.
     */
    private volatile boolean isPause = true;
    /**
     * Ends the timer loop; message 2 and onDestroy set it, and every press of the play button
     * clears it.
     */
    private volatile boolean isFinish = false;
    /**
     * Starts the timer thread lazily on the first press, then only toggles pause; after message 2
     * nulls timerThread, the next press starts a new thread from item 0.
     */
    View.OnClickListener OnPlayOrStopClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            isFinish = false;
            if (timerThread == null) {
                timerThread = new TimerThread(TripTrackFragment.this);
                timerThread.start();
            }
            if (isPause) {
                isPause = false;
                ivButton.setImageResource(R.drawable.icon_stop);
            } else {
                isPause = true;
                ivButton.setImageResource(R.drawable.icon_play);
            }

        }
    };

    /**
     * True while the user holds the thumb, so the timer stops advancing and does not fight the
     * drag.
     */
    private volatile boolean isPressSeekbar = false;
    SeekBar.OnSeekBarChangeListener OnSeekBarChange = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            isPressSeekbar = false;
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            isPressSeekbar = true;
        }

        // Fires both for user drags and for the setProgress in message 3 handling; either way it
        // copies the position into currentItem and posts message 3 so the marker follows.
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            LogUtil.i(TAG, "onPageFinished i : " + progress + " ; b : " + fromUser);
            synchronized (TripTrackFragment.this) {
                currentItem = progress;
            }
            mHandler.sendEmptyMessage(3);
        }
    };
    /**
     * Flips between speed and fuel mode, swaps the icon, relabels the legend and redraws the track
     * in the new colours.
     */
    View.OnClickListener OnSwitchTagClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isSpeed) {
                ivSwitch.setImageResource(R.drawable.ic_oil);
                isSpeed = false;
            } else {
                ivSwitch.setImageResource(R.drawable.ic_speed);
                isSpeed = true;
            }
            drawTag(isSpeed);
            Rect rect = getScreenArea();
            // Uses the full screen area here, whereas trackCallback trims the bottom to the seek
            // bar panel.
            MapController.showTripLine(mDemoMapView, tripinfo, rect, isSpeed);
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialog = new ProgressDialogIndicator(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept, so later calls return it without re-inflating or re-reading
        // the arguments.
        if (rootView == null) {
            mHandler = new MyHandler(this);
            rootView = inflater.inflate(R.layout.test_map, null);
            mDemoMapView = (DemoMapView) rootView.findViewById(R.id.my_mapview);
            mDemoMapView.setZoomHandler(mHandler);
            ivSwitch = (ImageView) rootView.findViewById(R.id.iv_switch);
            ivZoomIn = (ImageView) rootView.findViewById(R.id.iv_zoomin);
            ivZoomIn.setOnClickListener(OnZoominClick);
            ivZoomOut = (ImageView) rootView.findViewById(R.id.iv_zoomout);
            ivZoomOut.setOnClickListener(OnZoomoutClick);
            llTag = (LinearLayout) rootView.findViewById(R.id.ll_tag);
            tv1 = (TextView) rootView.findViewById(R.id.tv_view1);
            tv2 = (TextView) rootView.findViewById(R.id.tv_view2);
            tv3 = (TextView) rootView.findViewById(R.id.tv_view3);
            tv4 = (TextView) rootView.findViewById(R.id.tv_view4);
            tv5 = (TextView) rootView.findViewById(R.id.tv_view5);
            ivSwitch.setOnClickListener(OnSwitchTagClick);
            rlSeekbar = (RelativeLayout) rootView.findViewById(R.id.rl_seekbar);
            seekbar = (SeekBar) rootView.findViewById(R.id.seekbar);
            seekbar.setOnSeekBarChangeListener(OnSeekBarChange);

            tvStart = (TextView) rootView.findViewById(R.id.tv_starttime);
            tvEnd = (TextView) rootView.findViewById(R.id.tv_endtime);
            ivButton = (ImageView) rootView.findViewById(R.id.iv_button);
            // With no current user, it alerts and returns early, leaving the token, dates and play
            // listener unset.
            if (UserInfoManager.getCurrentUserBaseInfo() == null) {
                alert("用户未登录");
                return rootView;
            }
            mToken = UserInfoManager.getCurrentUserBaseInfo().getToken();

            Bundle bundle = getArguments();
            mCarId = bundle.getString("carId");
            // Missing dates default to -1.
            long beginDate = bundle.getLong("beginDate", -1L);
            long endDate = bundle.getLong("endDate", -1L);

            mBeginDate = TimeUtil.getDate_yyyyMMddHHmmss(beginDate);
            mEndDate = TimeUtil.getDate_yyyyMMddHHmmss(endDate);

            // Each label drops the first five and the last three characters of the formatted date.
            String start = mBeginDate.substring(5, mBeginDate.length() - 3);
            tvStart.setText(start);
            String end = mEndDate.substring(5, mEndDate.length() - 3);
            tvEnd.setText(end);

            ivButton.setOnClickListener(OnPlayOrStopClick);
        }
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    class PlayThread extends Thread {
        @Override
        public void run() {
            super.run();
        }
    }

    /**
     * Background playback loop that steps currentItem by one point per interval while not paused
     * and the seek bar is not held.
     */
    class TimerThread extends Thread {
        WeakReference<TripTrackFragment> mThreadFragmentRef;

        public TimerThread(TripTrackFragment fragment) {
            this.mThreadFragmentRef = new WeakReference<TripTrackFragment>(fragment);
        }

        @Override
        public void run() {
            super.run();
            // The weak reference is checked only once, before the loop starts.
            if (mThreadFragmentRef == null || mThreadFragmentRef.get() == null) {
                return;
            }
            while (!isFinish) {
                if (!isPause && !isPressSeekbar) {
                    synchronized (TripTrackFragment.this) {
                        currentItem++;
                    }
                    // Message 3 makes the main thread move the seek bar and the marker to the new
                    // index.
                    mHandler.sendEmptyMessage(3);
                    try {
                        // An interrupt from message 2 or onDestroy ends the sleep early; the
                        // exception is caught and the loop then sees isFinish.
                        sleep(PLAY_ITERVAL);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Milliseconds per track point, so playback runs at 10 points per second; a 600-point trip
     * takes about 60 s.
     */
    private static final int PLAY_ITERVAL = 100;

    /**
     * Main-thread dispatcher for playback: what 3 moves the marker, 2 ends playback and 1 fetches
     * the track.
     */
    private static class MyHandler extends SafeHandler<TripTrackFragment> {

        public MyHandler(TripTrackFragment object) {
            super(object);
        }

        @Override
        public void handleMessage(Message msg) {
            TripTrackFragment fragment = getInnerObject();
            // Messages are dropped once the fragment is gone or no longer visible.
            if (fragment != null && fragment.isVisible()) {
                if (msg.what == 3) {
                    fragment.seekbar.setProgress(fragment.currentItem);
                    Point p = fragment.getPoint();
                    // A null point means the index is past the end, and getPoint has already
                    // posted message 2.
                    if (p != null)
                        MapController.addCarAnnotation(fragment.mDemoMapView, p);
                } else if (msg.what == 2) {
                    LogUtil.i(TAG, "tripfinish");
                    // Resets playback: the loop ends, the play icon returns, the index goes back
                    // to 0, and the thread is interrupted and dropped so the next press starts a
                    // new one.
                    fragment.isFinish = true;
                    fragment.isPause = true;
                    fragment.ivButton.setImageResource(R.drawable.icon_play);
                    fragment.currentItem = 0;
                    if (fragment.timerThread != null) {
                        fragment.timerThread.interrupt();
                        fragment.timerThread = null;
                    }
                } else if (msg.what == 1) {
                    // The result arrives in trackCallback, which fills tripinfo and draws the
                    // line.
                    AnalysisLogic.getTrackData(fragment.getActivity(), fragment.mBeginDate, fragment.mEndDate, fragment.mCarId, fragment.dialog, fragment.trackCallback);
                }
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Returns the engine-coordinate position of the current track point, or null before data has
     * loaded or past the last point.
     */
    private Point getPoint() {
        Point point = null;
        if (tripinfo == null) {
            return null;
        }
        // The seek bar maximum equals the track length, so progress can reach the length; that
        // value takes the else branch and ends playback.
        if (currentItem < tripinfo.trackDetailedList.length) {
            LogUtil.i(TAG, "getPoint : " + currentItem);
            TripTrackDetailedListItem trip = tripinfo.trackDetailedList[currentItem];
            int lat = MapController.nmeaToEngine(trip.latitude);
            int lon = MapController.nmeaToEngine(trip.longitude);
            // Point x is the longitude and y the latitude, both converted by nmeaToEngine.
            point = new Point(lon, lat);
        } else {
            LogUtil.i(TAG, "getPoint : finish");
            mHandler.sendEmptyMessage(2);
        }
        return point;
    }

    /**
     * The legend texts match the colour bands chosen in getTripInfo.
     */
    private void drawTag(boolean isSpeed) {
        if (isSpeed) {
            tv1.setText("0~30km/h");
            tv2.setText("30~60km/h");
            tv3.setText("60~80km/h");
            tv4.setText("80~100km/h");
            tv5.setText(">100km/h");
        } else {
            tv1.setText("0~10L/100km");
            tv2.setText("10~20L/100km");
            tv3.setText("20~30L/100km");
            tv4.setText("30~40L/100km");
            tv5.setText(">40L/100km");
        }
    }

    /**
     * Handles the track response by decoding it, storing it in tripinfo, sizing the seek bar and
     * drawing the line.
     */
    CommonCallback<TrackBean> trackCallback = new CommonCallback<TrackBean>(TrackBean.class) {
        @Override
        public void onSuccess(TrackBean messsageBodyObject, CommonMessage commonMessage, String allResponseString) {
            // Ignores the response once the activity is gone or finishing, since views and the
            // screen size come from it.
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            LogUtil.i(TAG, "onSuccess dayCallback");
            if (messsageBodyObject != null) {
                LogUtil.i(TAG, "messsageBodyObject != null");
                LogUtil.i(TAG, messsageBodyObject.getLons());

                // Each field is a number string decoded into a list; getTripInfo sizes everything
                // from lons and indexes the other three lists in step.
                List<Integer> lons = NumeralCoder.decodeNumber(messsageBodyObject.getLons());
                List<Integer> lats = NumeralCoder.decodeNumber(messsageBodyObject.getLats());
                List<Integer> speeds = NumeralCoder.decodeNumber(messsageBodyObject.getSpeeds());
                List<Integer> oils = NumeralCoder.decodeNumber(messsageBodyObject.getInstantOils());

                tripinfo = getTripInfo(lons, lats, speeds, oils);

                // One seek bar step per track point.
                seekbar.setMax(tripinfo.trackDetailedList.length);

                Rect rect = getScreenArea();
                // Fits the line above the playback controls by setting the area's bottom 50 pixels
                // below the top of the seek bar panel.
                rect.bottom = rlSeekbar.getTop() + 50;
                MapController.showTripLine(mDemoMapView, tripinfo, rect, isSpeed);

            }
        }
    };

    /**
     * Builds parallel arrays of track points, speed colours and fuel colours, one entry per
     * longitude value, accumulating each series from its deltas.
     */
    public TripInfo getTripInfo(List<Integer> lons, List<Integer> lats, List<Integer> speeds, List<Integer> oils) {
        TripInfo tripInfo = new TripInfo();
        tripInfo.trackDetailedList = new TripTrackDetailedListItem[lons.size()];
        tripInfo.speedinfoList = new TripSpeedInfoListItem[lons.size()];
        tripInfo.oilinfoList = new TripOilInfoItem[lons.size()];
        TripTrackDetailedListItem tripItem;
        TripSpeedInfoListItem speedItem;
        TripOilInfoItem oilItem;

        // values arrive delta-encoded: the first entry is absolute, the rest are offsets
        int x = 0;
        int y = 0;
        int s = 0;
        int o = 0;
        // Example: lons [11650000, 20, -5] gives running x values 11650000, 11650020 and 11650015,
        // which become longitudes 116.5, 116.5002 and 116.50015.
        for (int i = 0; i < lons.size(); i++) {
            tripItem = new TripTrackDetailedListItem();
            speedItem = new TripSpeedInfoListItem();
            oilItem = new TripOilInfoItem();
            if (i == 0) {
                x = lons.get(i);
                y = lats.get(i);
                s = speeds.get(i);
                o = oils.get(i);
            } else {
                x += lons.get(i);
                y += lats.get(i);
                s += speeds.get(i);
                o += oils.get(i);
            }
            tripItem.longitude = x / 100000.0;
            tripItem.latitude = y / 100000.0;
            tripItem.speed = s;
            // Integer division truncates, so o = 1599 gives oil 15.
            tripItem.oil = o / 100;
            tripInfo.trackDetailedList[i] = tripItem;

            // Speed bands, tested in order: s = 45 falls in the second band, while any speed above
            // 100 or below 0 reaches the final else.
            if (s >= 0 && s <= 30) {
                speedItem.colour = 0xFFFF7420;
            } else if (30 < s && s <= 60) {
                speedItem.colour = 0XFF3EB6AD;
            } else if (60 < s && s <= 80) {
                speedItem.colour = 0XFF00C95A;
            } else if (80 < s && s <= 100) {
                speedItem.colour = 0XFF02B92F;
            } else {
                speedItem.colour = 0XFFEB4242;
            }
            tripInfo.speedinfoList[i] = speedItem;

            // Fuel bands compare o / 100 and share their end values, so the first matching test
            // wins: o = 1000 gives 10 and takes the first band, while o = 1550 gives 15 and takes
            // the second.
            if (o / 100 >= 0 && o / 100 <= 10) {
                oilItem.colour = 0XFFFF7420;
            } else if (10 <= o / 100 && o / 100 <= 20) {
                oilItem.colour = 0XFF3EB6AD;
            } else if (20 <= o / 100 && o / 100 <= 30) {
                oilItem.colour = 0XFF00C95A;
            } else if (30 <= o / 100 && o / 100 <= 40) {
                oilItem.colour = 0XFF02B92F;
            } else {
                oilItem.colour = 0XFFEB4242;
            }
            tripInfo.oilinfoList[i] = oilItem;
        }
        return tripInfo;
    }


    /**
     * Returns the default display's full size as a rectangle at the origin; it needs an attached
     * activity for the window manager.
     */
    public Rect getScreenArea() {
        WindowManager wm = (WindowManager) getActivity()
                .getSystemService(Context.WINDOW_SERVICE);

        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        Rect rect = new Rect(0, 0, width, height);
        return rect;
    }


    @Override
    public void onPause() {
        super.onPause();
        // Forwards the pause to the map view.
        mDemoMapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the timer loop and wakes it from its sleep before the map view and the progress
        // dialog are released.
        isFinish = true;
        if (timerThread != null) {
            timerThread.interrupt();
            timerThread = null;
        }
        mDemoMapView.onDestroy();
        dialog.release();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwards the resume to the map view.
        mDemoMapView.onResume();
    }
}
