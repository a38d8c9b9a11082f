/*
 * Plays back a vehicle's recorded track on a map for a chosen date range, with the track colored
 * by speed or by fuel use. A range tab, or a date pair from the calendar screen, leads to a track
 * request. The trackCallback delta-decodes the response into a TripInfo, draws it through
 * MapController and derives a playback interval. Playback runs on a TimerThread that advances
 * currentItem and posts message 3 to MyHandler, which moves the seekbar and the car marker on the
 * main thread. The fields currentItem, isPause, isPressSeekbar and isFinish are shared by the
 * timer thread, the click listeners and the handler, so they are volatile; message 2 ends playback
 * and resets them.
 */
package com.welvivik.motorcade.modules.monitoring;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.welvivik.foundation.eventbus.EventBusManager;
import com.welvivik.foundation.log.LogUtil;
import com.welvivik.motorcade.R;
import com.welvivik.motorcade.framework.base.TitlebarFragment;
import com.welvivik.motorcade.modules.analysis.beans.TrackBean;
import com.welvivik.motorcade.modules.analysis.logic.AnalysisLogic;
import com.welvivik.motorcade.modules.common.logic.UserInfoManager;
import com.welvivik.motorcade.modules.monitoring.beans.MonitorBarBean;
import com.welvivik.motorcade.modules.statistics.ModelCalendarActivity;
import com.welvivik.motorcade.modules.statistics.beans.CalendarEvent;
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

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MonitorTrackFragment extends TitlebarFragment {

    private static final String TAG = "TripTrackFragment";

    private DemoMapView mDemoMapView;
    private ImageView ivLocation;
    private ImageView ivZoomIn;
    private ImageView ivZoomOut;
    private ImageView ivSwitch;
    private LinearLayout llTag;
    private TextView tvStart;
    private TextView tvEnd;
    private TextView tvCurrent;
    private TextView tv1;
    private TextView tv2;
    private TextView tv3;
    private TextView tv4;
    private TextView tv5;
    private TextView tvOtherDay;
    private TextView tvOneDay;
    private TextView tvThirdDay;
    private TextView tvSevenDay;

    private RelativeLayout rlSeekbar;
    private SeekBar seekbar;
    private ImageView ivButton;

    /**
     * Tab identifiers stored in mCurrent, passed to setTabState and, widened to long, to getTrack;
     * only the first three map to a computed date range in getTrack.
     */
    private static final int STATE_ONE_DAY = 0;
    private static final int STATE_THIRD_DAY = 1;
    private static final int STATE_SEVEN_DAY = 2;
    private static final int STATE_OTHER_DAY = 3;

    private String mCarId;
    private String mToken;
    /**
     * Milliseconds the timer sleeps between steps; it stays 100 until caculateDuration runs after
     * a successful response, which then raises it to at least 500.
     */
    private int PLAY_ITERVAL = 100;
    private boolean isSpeed = true;

    private ProgressDialogIndicator dialog;

    private String mBeginDate;
    private String mEndDate;

    private TripInfo tripinfo;

    /**
     * Set when the last request returned no body or failed, so the play button shows an alert
     * instead of starting playback.
     */
    private boolean noTrip = false;

    /**
     * Day spans in milliseconds that getTrack subtracts from the current time to find the first
     * day of a range.
     */
    private static final long THIRD_DAY = 3 * 86400 * 1000L;
    private static final long ONE_DAY = 86400 * 1000L;
    private static final long SEVEN_DAY = 7 * 86400 * 1000L;
    private static final long THIRD_MONTH = 3 * 31 * 86400 * 1000L;

    /**
     * Starts at STATE_ONE_DAY, so a tap on the one-day tab before any other tab issues no request
     * because its listener skips an unchanged state.
     */
    private int mCurrent = 0;

    private String mCarNumber;

    private MyHandler mHandler;

    /**
     * Kept after the first inflation so that a later onCreateView returns the same view and the
     * listeners are not attached twice.
     */
    private View rootView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must not be null here; the car id and plate are read from it with no
        // fallback.
        dialog = new ProgressDialogIndicator(getActivity());
        if (UserInfoManager.getCurrentUserBaseInfo() != null) {
            mToken = UserInfoManager.getCurrentUserBaseInfo().getToken();
        }
        Bundle args = getArguments();
        mCarId = args.getString("carId");
        mCarNumber = args.getString("carNumber");
        // Paired with the unregister in onDestroy; the registration lets customCalendarSuccess
        // receive CalendarEvent posts.
        EventBusManager.register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The handler is created together with the view so that every listener and the map view
        // share one instance bound weakly to this fragment.
        if (rootView == null) {
            mHandler = new MyHandler(this);
            rootView = inflater.inflate(R.layout.monitor_track, null);

            mDemoMapView = (DemoMapView) rootView.findViewById(R.id.my_mapview);
            // The map view gets the same handler that drives playback, so the map view may post to
            // it; message 1 is the only code that the fragment itself never sends.
            mDemoMapView.setZoomHandler(mHandler);
            ivSwitch = (ImageView) rootView.findViewById(R.id.iv_switch);
            ivLocation = (ImageView) rootView.findViewById(R.id.iv_location);
            ivLocation.setOnClickListener(OnLocationClick);
            ivZoomIn = (ImageView) rootView.findViewById(R.id.iv_zoomin);
            ivZoomIn.setOnClickListener(OnZoominClick);
            ivZoomOut = (ImageView) rootView.findViewById(R.id.iv_zoomout);
            ivZoomOut.setOnClickListener(OnZoomoutClick);
            llTag = (LinearLayout) rootView.findViewById(R.id.ll_tag);
            tvStart = (TextView) rootView.findViewById(R.id.tv_starttime);
            tvEnd = (TextView) rootView.findViewById(R.id.tv_endtime);
            tvCurrent = (TextView) rootView.findViewById(R.id.tv_currenttime);
            tv1 = (TextView) rootView.findViewById(R.id.tv_view1);
            tv2 = (TextView) rootView.findViewById(R.id.tv_view2);
            tv3 = (TextView) rootView.findViewById(R.id.tv_view3);
            tv4 = (TextView) rootView.findViewById(R.id.tv_view4);
            tv5 = (TextView) rootView.findViewById(R.id.tv_view5);
            tvOneDay = (TextView) rootView.findViewById(R.id.tv_firstday);
            tvThirdDay = (TextView) rootView.findViewById(R.id.tv_thirdday);
            tvSevenDay = (TextView) rootView.findViewById(R.id.tv_sevenday);
            tvOtherDay = (TextView) rootView.findViewById(R.id.tv_ortherday);
            tvOtherDay.setOnClickListener(OnOtherClick);
            tvOneDay.setOnClickListener(OnOneDayClick);
            tvSevenDay.setOnClickListener(OnSevenClick);
            tvThirdDay.setOnClickListener(OnThirdClick);
            ivSwitch.setOnClickListener(OnSwitchTagClick);
            rlSeekbar = (RelativeLayout) rootView.findViewById(R.id.rl_seekbar);
            seekbar = (SeekBar) rootView.findViewById(R.id.seekbar);
            seekbar.setOnSeekBarChangeListener(OnSeekBarChange);
            ivButton = (ImageView) rootView.findViewById(R.id.iv_button);
            // Without a logged-in user the view is returned early: the title is not set and the
            // play button gets no listener.
            if (UserInfoManager.getCurrentUserBaseInfo() == null) {
                alert("用户未登录");
                return rootView;
            }
            String title = TextUtils.isEmpty(mCarNumber) ? "无车牌" : mCarNumber;
            getTitlebar().setTitle(title);
            ivButton.setOnClickListener(OnPlayOrStopClick);
        }
        return rootView;
    }

    /**
     * Highlights the tab for the given state in orange and turns the other three gray; a value
     * outside the four constants changes nothing.
     */
    private void setTabState(int state) {
        if (state == STATE_ONE_DAY) {
            tvOneDay.setBackgroundResource(R.drawable.bg_round_orange);
            tvOneDay.setTextColor(0xFFFF9C00);
            tvThirdDay.setBackgroundResource(R.drawable.bg_round_gray);
            tvThirdDay.setTextColor(0xFFA9A9A9);
            tvSevenDay.setBackgroundResource(R.drawable.bg_round_gray);
            tvSevenDay.setTextColor(0xFFA9A9A9);
            tvOtherDay.setBackgroundResource(R.drawable.bg_round_gray);
            tvOtherDay.setTextColor(0xFFA9A9A9);
        } else if (state == STATE_THIRD_DAY) {
            tvThirdDay.setBackgroundResource(R.drawable.bg_round_orange);
            tvThirdDay.setTextColor(0xFFFF9C00);
            tvOneDay.setBackgroundResource(R.drawable.bg_round_gray);
            tvOneDay.setTextColor(0xFFA9A9A9);
            tvSevenDay.setBackgroundResource(R.drawable.bg_round_gray);
            tvSevenDay.setTextColor(0xFFA9A9A9);
            tvOtherDay.setBackgroundResource(R.drawable.bg_round_gray);
            tvOtherDay.setTextColor(0xFFA9A9A9);
        } else if (state == STATE_SEVEN_DAY) {
            tvSevenDay.setBackgroundResource(R.drawable.bg_round_orange);
            tvSevenDay.setTextColor(0xFFFF9C00);
            tvOneDay.setBackgroundResource(R.drawable.bg_round_gray);
            tvOneDay.setTextColor(0xFFA9A9A9);
            tvThirdDay.setBackgroundResource(R.drawable.bg_round_gray);
            tvThirdDay.setTextColor(0xFFA9A9A9);
            tvOtherDay.setBackgroundResource(R.drawable.bg_round_gray);
            tvOtherDay.setTextColor(0xFFA9A9A9);
        } else if (state == STATE_OTHER_DAY) {
            tvOtherDay.setBackgroundResource(R.drawable.bg_round_orange);
            tvOtherDay.setTextColor(0xFFFF9C00);
            tvOneDay.setBackgroundResource(R.drawable.bg_round_gray);
            tvOneDay.setTextColor(0xFFA9A9A9);
            tvSevenDay.setBackgroundResource(R.drawable.bg_round_gray);
            tvSevenDay.setTextColor(0xFFA9A9A9);
            tvThirdDay.setBackgroundResource(R.drawable.bg_round_gray);
            tvThirdDay.setTextColor(0xFFA9A9A9);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    View.OnClickListener OnLocationClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Centers the map on the track point at the current playback position; when there is
            // no track, or the position is past the end, getPoint returns null and the map stays
            // put.
            MonitorBarBean p = getPoint();
            if (p != null && p.getPoint() != null) {
                mDemoMapView.getMapRenderer().setWorldCenter(p.getPoint());
            }
        }
    };

    SeekBar.OnSeekBarChangeListener OnSeekBarChange = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
            LogUtil.i(TAG, "onPageFinished i : " + i + " ; b : " + b);
            // Both a user drag and the handler's setProgress land here, so the seekbar value is
            // copied into currentItem and message 3 redraws the marker at that index.
            currentItem = i;
            mHandler.sendEmptyMessage(3);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // While the thumb is held, the timer thread skips its increment so that the drag and
            // playback do not both change currentItem.
            isPressSeekbar = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            isPressSeekbar = false;
        }
    };

    View.OnClickListener OnPlayOrStopClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // isPause starts as true, so the first press creates and starts the timer thread,
            // clears isPause and shows the stop icon; later presses only toggle the pause flag and
            // the icon.
            if (noTrip) {
                alert("该区间内暂无行程信息");
            } else {
                isFinish = false;
                if (timerThread == null) {
                    timerThread = new TimerThread(MonitorTrackFragment.this);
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
        }
    };

    View.OnClickListener OnSwitchTagClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Toggles between the speed and fuel colorings, updates the legend labels, then
            // redraws the stored trip with the full screen as the fitting area.
            if (isSpeed) {
                ivSwitch.setImageResource(R.drawable.ic_oil);
                isSpeed = false;
            } else {
                ivSwitch.setImageResource(R.drawable.ic_speed);
                isSpeed = true;
            }
            drawTag(isSpeed);
            Rect screenArea = getScreenArea();
            MapController.showTripLine(mDemoMapView, tripinfo, screenArea, isSpeed);
        }
    };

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

    private MonitorBarBean getPoint() {
        MonitorBarBean bean = null;
        // Returns null when there is no track or the list is empty; an index equal to or beyond
        // the length also returns null and signals the end of playback.
        if (tripinfo != null && tripinfo.trackDetailedList != null && tripinfo.trackDetailedList.length != 0) {
            if (currentItem < tripinfo.trackDetailedList.length) {
                bean = new MonitorBarBean();
                LogUtil.i(TAG, "getPoint : " + currentItem);
                TripTrackDetailedListItem trip = tripinfo.trackDetailedList[currentItem];
                int lat = MapController.nmeaToEngine(trip.latitude);
                int lon = MapController.nmeaToEngine(trip.longitude);
                String data;
                if (isSpeed) {
                    data = trip.speed + "km/h";
                } else {
                    data = trip.oil + "L/100km";
                }
                // The point's x is the converted longitude and its y the converted latitude.
                Point p = new Point(lon, lat);
                bean.setData(data);
                bean.setPoint(p);
                bean.time = trip.times;
            } else {
                LogUtil.i(TAG, "getPoint : finish");
                // With a 50-point track the seekbar max is 50, so dragging to the end gives
                // currentItem 50, which fails the index check and posts message 2 to stop and
                // rewind playback.
                mHandler.sendEmptyMessage(2);
            }
        }
        return bean;
    }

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

    CommonCallback<TrackBean> trackCallback = new CommonCallback<TrackBean>(TrackBean.class) {
        @Override
        public void onSuccess(TrackBean messsageBodyObject, CommonMessage commonMessage, String allResponseString) {
            // The response can arrive after the screen is gone; then the views are left alone.
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            LogUtil.i(TAG, "onSuccess dayCallback");
            // A non-null body means points exist: each encoded string is decoded into a list of
            // integers that getTripInfo turns into absolute values.
            if (messsageBodyObject != null) {
                noTrip = false;
                LogUtil.i(TAG, "messsageBodyObject != null");
                LogUtil.i(TAG, messsageBodyObject.getLons());
                List<Integer> lonList = NumeralCoder.decodeNumber(messsageBodyObject.getLons());
                List<Integer> latList = NumeralCoder.decodeNumber(messsageBodyObject.getLats());
                List<Integer> speedList = NumeralCoder.decodeNumber(messsageBodyObject.getSpeeds());
                List<Integer> oilList = NumeralCoder.decodeNumber(messsageBodyObject.getInstantOils());
                List<Integer> timeList = NumeralCoder.decodeNumber(messsageBodyObject.getTimes());
                String firstTime = messsageBodyObject.getFirstTime();
                tripinfo = getTripInfo(lonList, latList, speedList, oilList, timeList, firstTime);
                // The max equals the point count rather than the last index, so the extreme
                // seekbar position is one past the data and ends playback through getPoint.
                seekbar.setMax(tripinfo.trackDetailedList.length);
                Rect screenArea = getScreenArea();
                // The fitting area stops just below the top of the seekbar panel so that the drawn
                // line is framed mostly above it.
                screenArea.bottom = rlSeekbar.getTop() + 50;
                MapController.showTripLine(mDemoMapView, tripinfo, screenArea, isSpeed);
                // Must run after tripinfo is set and after the range labels hold the requested
                // dates, because it derives the interval from both.
                caculateDuration();
            } else {
                // A null body clears the drawn line and marks the range as empty so the play
                // button refuses to start.
                noTrip = true;
                MapController.showTripLine(mDemoMapView, null, null, isSpeed);
                alert("该区间内暂无行程信息");
            }
        }

        @Override
        public boolean onFailure(int statusCode, Exception e, CommonMessage errorMessage, String allResponseString) {
            if (getActivity() == null || getActivity().isFinishing()) {
                LogUtil.i(TAG, "onFailure getActivity() == null");
                return true;
            }
            LogUtil.i(TAG, "onFailure getActivity() != null");
            // Clears the map and stops any running timer on the main thread; dropping the point
            // array makes getPoint return null afterwards.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LogUtil.i(TAG, "onFailure runOnUiThread");
                    noTrip = true;
                    MapController.showTripLine(mDemoMapView, null, null, isSpeed);
                    mDemoMapView.getMapRenderer().removeAllAnnotations();
                    if (timerThread != null) {
                        isFinish = true;
                        timerThread.interrupt();
                        timerThread = null;
                        if (tripinfo != null) {
                            tripinfo.trackDetailedList = null;
                        }
                    }
                }
            });
            // Returns the base class's decision for the failure, unlike the early return above,
            // which reports the failure as handled.
            return super.onFailure(statusCode, e, errorMessage, allResponseString);
        }
    };

    /**
     * Builds parallel arrays of track points and speed and fuel colors from delta-encoded lists;
     * each list must have at least as many entries as lonList, or get throws
     * IndexOutOfBoundsException.
     */
    public TripInfo getTripInfo(List<Integer> lonList, List<Integer> latList, List<Integer> speedList,
                                List<Integer> oilList, List<Integer> timeList, String firstTime) {
        TripInfo tripInfo = new TripInfo();
        tripInfo.trackDetailedList = new TripTrackDetailedListItem[lonList.size()];
        tripInfo.speedinfoList = new TripSpeedInfoListItem[lonList.size()];
        tripInfo.oilinfoList = new TripOilInfoItem[lonList.size()];

        // firstTime is the base that the time deltas are added to; an empty value makes the base
        // zero, and a non-numeric value throws NumberFormatException.
        long preTime = TextUtils.isEmpty(firstTime) ? 0 : Long.parseLong(firstTime);
        int preLon = 0, preLat = 0, preSpeed = 0, preOil = 0;

        for (int i = 0; i < lonList.size(); i++) {
            TripTrackDetailedListItem tripItem = new TripTrackDetailedListItem();
            TripSpeedInfoListItem speedItem = new TripSpeedInfoListItem();
            TripOilInfoItem oilItem = new TripOilInfoItem();
            // The first entry is an absolute value and every later entry is a delta from the
            // previous sum, except time, whose first entry is also added to the base.
            if (i == 0) {
                preLon = lonList.get(i);
                preLat = latList.get(i);
                preSpeed = speedList.get(i);
                preOil = oilList.get(i);
                preTime += timeList.get(i);
            } else {
                preLon += lonList.get(i);
                preLat += latList.get(i);
                preSpeed += speedList.get(i);
                preOil += oilList.get(i);
                preTime += timeList.get(i);
            }
            // Coordinates are stored as integers scaled by 100000: longitude sums 11400000,
            // 11400005, 11400002 become 114.00000, 114.00005 and 114.00002.
            tripItem.longitude = preLon / 100000.0;
            tripItem.latitude = preLat / 100000.0;
            tripItem.speed = preSpeed;
            // Fuel is stored in hundredths, and integer division drops the fraction, so a sum of
            // 1250 becomes 12.
            tripItem.oil = preOil / 100;
            tripItem.times = preTime;
            tripInfo.trackDetailedList[i] = tripItem;

            // Speed bands match the legend from drawTag; a speed of exactly 30 falls in the first
            // band, and a negative speed falls to the last, red color.
            if (preSpeed >= 0 && preSpeed <= 30) {
                speedItem.colour = 0xFFFF7420;
            } else if (30 < preSpeed && preSpeed <= 60) {
                speedItem.colour = 0xFF3EB6AD;
            } else if (60 < preSpeed && preSpeed <= 80) {
                speedItem.colour = 0xFF00C95A;
            } else if (80 < preSpeed && preSpeed <= 100) {
                speedItem.colour = 0xFF02B92F;
            } else {
                speedItem.colour = 0xFFEB4242;
            }
            tripInfo.speedinfoList[i] = speedItem;

            // The checks are in order, so a boundary value takes the lower band: a sum of 1000
            // gives 10 and matches the first branch, while 1250 gives 12 and matches the second.
            if (preOil / 100 >= 0 && preOil / 100 <= 10) {
                oilItem.colour = 0xFFFF7420;
            } else if (10 <= preOil / 100 && preOil / 100 <= 20) {
                oilItem.colour = 0xFF3EB6AD;
            } else if (20 <= preOil / 100 && preOil / 100 <= 30) {
                oilItem.colour = 0xFF00C95A;
            } else if (30 <= preOil / 100 && preOil / 100 <= 40) {
                oilItem.colour = 0xFF02B92F;
            } else {
                oilItem.colour = 0xFFEB4242;
            }
            tripInfo.oilinfoList[i] = oilItem;
        }
        return tripInfo;
    }

    /**
     * Returns the full display size in pixels with its origin at the top-left corner; it needs an
     * attached activity.
     */
    public Rect getScreenArea() {
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        Rect rect = new Rect(0, 0, width, height);
        return rect;
    }

    @Override
    public void onPause() {
        super.onPause();
        mDemoMapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusManager.unregister(this);
        // Setting isFinish before the interrupt ends the timer loop even if the interrupt arrives
        // while the thread is not sleeping.
        if (timerThread != null) {
            isFinish = true;
            timerThread.interrupt();
            timerThread = null;
        }
        mDemoMapView.onDestroy();
        dialog.release();
    }

    @Override
    public void onResume() {
        super.onResume();
        mDemoMapView.onResume();
    }

    private void getTrack(long state) {
        // Message 2 stops and rewinds any playback before the old marker and annotations are
        // removed and a new range is requested.
        mHandler.sendEmptyMessage(2);
        mDemoMapView.getMapRenderer().removeAllAnnotations();
        seekbar.setProgress(0);
        long time = System.currentTimeMillis();
        String startShow = "";
        String endShow = "";
        String start = "";
        String end = "";

        // The end of every preset range is yesterday at 23:59:59; the date string's
        // underscore-separated parts are joined with dashes for the request, and the last two are
        // used for display.
        String[] ends = TimeUtil.getDate_(time - ONE_DAY).split("_");
        endShow = ends[1] + "-" + ends[2] + " 23:59";
        end = ends[0] + "-" + ends[1] + "-" + ends[2] + " 23:59:59";
        // The start is midnight of the day N days before now, so one day covers only yesterday,
        // and three days covers the three days that end with yesterday.
        if (state == STATE_ONE_DAY) {
            String s1 = TimeUtil.getDate_MMdd(time - ONE_DAY);
            startShow = s1 + " 00:00";
            String s2 = TimeUtil.getDate_yyyyMMdd1(time - ONE_DAY);
            start = s2 + " 00:00:00";
        } else if (state == STATE_THIRD_DAY) {
            String s1 = TimeUtil.getDate_MMdd(time - THIRD_DAY);
            startShow = s1 + " 00:00";
            String s2 = TimeUtil.getDate_yyyyMMdd1(time - THIRD_DAY);
            start = s2 + " 00:00:00";
        } else if (state == STATE_SEVEN_DAY) {
            String s1 = TimeUtil.getDate_MMdd(time - SEVEN_DAY);
            startShow = s1 + " 00:00";
            String s2 = TimeUtil.getDate_yyyyMMdd1(time - SEVEN_DAY);
            start = s2 + " 00:00:00";
        }

        LogUtil.i("MonitorTrackFragment", "startShow : " + startShow);
        LogUtil.i("MonitorTrackFragment", "start : " + start);
        LogUtil.i("MonitorTrackFragment", "endShow : " + endShow);
        LogUtil.i("MonitorTrackFragment", "end : " + end);

        tvStart.setText(TextUtils.isEmpty(startShow) ? "" : startShow);
        tvEnd.setText(TextUtils.isEmpty(endShow) ? "" : endShow);

        // The progress dialog and trackCallback are passed along; the response is handled by
        // trackCallback.
        AnalysisLogic.getTrackData(getActivity(), start, end, mCarId, dialog, trackCallback);
    }

    View.OnClickListener OnSevenClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Repeated taps on the active tab are ignored, so the same range is not requested
            // twice.
            if (mCurrent != STATE_SEVEN_DAY) {
                mCurrent = STATE_SEVEN_DAY;
                setTabState(mCurrent);
                getTrack(mCurrent);
            }
        }
    };

    View.OnClickListener OnOtherClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Marks the custom tab and opens the calendar screen on every tap; the request is made
            // later, when customCalendarSuccess receives the chosen dates.
            if (mCurrent != STATE_OTHER_DAY) {
                mCurrent = STATE_OTHER_DAY;
                setTabState(mCurrent);
            }
            Intent intent = new Intent(getActivity(), ModelCalendarActivity.class);
            startActivity(intent);
        }
    };

    View.OnClickListener OnThirdClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mCurrent != STATE_THIRD_DAY) {
                mCurrent = STATE_THIRD_DAY;
                setTabState(mCurrent);
                getTrack(mCurrent);
            }
        }
    };

    View.OnClickListener OnOneDayClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mCurrent != STATE_ONE_DAY) {
                mCurrent = STATE_ONE_DAY;
                setTabState(mCurrent);
                getTrack(mCurrent);
            }
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void customCalendarSuccess(CalendarEvent event) {
        try {
            // Both dates must be in yyyy-MM-dd form; a parse failure is caught, so the labels and
            // the current track stay unchanged and no request is made.
            long endTime = TimeUtil.stringToLong(event.endDate, "yyyy-MM-dd");
            long startTime = TimeUtil.stringToLong(event.startDate, "yyyy-MM-dd");
            String showEnd = TimeUtil.getDate_MMdd(endTime);
            String showStart = TimeUtil.getDate_MMdd(startTime);
            String end = TimeUtil.getDate_yyyyMMdd1(endTime);
            String start = TimeUtil.getDate_yyyyMMdd1(startTime);
            if (!TextUtils.isEmpty(showEnd)) {
                tvEnd.setText(showEnd + " 23:59");
            }
            if (!TextUtils.isEmpty(showStart)) {
                tvStart.setText(showStart + " 00:00");
            }
            // Rewinds the seekbar and ends playback before the new range is requested, as getTrack
            // does for the preset tabs.
            seekbar.setProgress(0);
            mHandler.sendEmptyMessage(2);
            AnalysisLogic.getTrackData(getActivity(), start + " 00:00:00", end + " 23:59:59", mCarId, dialog, trackCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 计算播放间隔
     */
    private void caculateDuration() {
        // The span is read back from the displayed range labels, so these labels must hold the
        // requested range when the response arrives.
        String start = tvStart.getText().toString();
        String end = tvEnd.getText().toString();
        if (TextUtils.isEmpty(start) || TextUtils.isEmpty(end) || tripinfo == null || tripinfo.trackDetailedList == null) {
            return;
        }
        int length = tripinfo.trackDetailedList.length;
        try {
            long startTime = TimeUtil.stringToLong(start, "MM-dd HH:mm");
            long endTime = TimeUtil.stringToLong(end, "MM-dd HH:mm");
            long tripDuration = endTime - startTime;
            // Longer spans get a longer total playback: a span of a day or more plays in about two
            // minutes, so 600 points give 120000 / 600 = 200 ms, which the floor below raises to
            // 500.
            if (tripDuration >= 7 * 24 * 60 * 60 * 1000) { //一周
                PLAY_ITERVAL = (14 * 60 * 1000) / length;
            } else if (tripDuration >= 24 * 60 * 60 * 1000) { //一天
                PLAY_ITERVAL = (2 * 60 * 1000) / length;
            } else if (tripDuration >= 12 * 60 * 60 * 1000) { //半天
                PLAY_ITERVAL = (60 * 1000) / length;
            } else {
                // Spans under twelve hours play in about 30 seconds, with one second per point for
                // fewer than 30 points.
                if (length >= 30) {
                    PLAY_ITERVAL = (int) (1000 * (30 / (double) length));
                } else {
                    PLAY_ITERVAL = 1000;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A floor of 500 ms on each step.
        PLAY_ITERVAL = PLAY_ITERVAL < 500 ? 500 : PLAY_ITERVAL;
        LogUtil.i("ModelTrackFragment", PLAY_ITERVAL + "毫秒");
        LogUtil.i("ModelTrackFragment", length + "长度");
    }

    /**
     * Runs on the main thread and reaches the fragment only through SafeHandler's inner reference;
     * messages that arrive while the fragment is gone or not visible are dropped.
     */
    private static class MyHandler extends SafeHandler<MonitorTrackFragment> {
        public MyHandler(MonitorTrackFragment fragment) {
            super(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            MonitorTrackFragment fragment = getInnerObject();
            if (fragment != null && fragment.isVisible()) {
                // Message 3 syncs the seekbar to currentItem and moves the car marker and the time
                // label to that point; a null point means the end was reached and getPoint has
                // already posted message 2.
                if (msg.what == 3) {
                    fragment.seekbar.setProgress(fragment.currentItem);
                    MonitorBarBean p = fragment.getPoint();
                    if (p != null) {
                        MapController.addCarAnnotation(fragment.mDemoMapView, p.getPoint(), p.getData());
                        String time = TimeUtil.getDate_MMddHHmm(p.time);
                        fragment.tvCurrent.setText(TextUtils.isEmpty(time) ? "" : time);
                    }
                } else if (msg.what == 2) {
                    // Message 2 ends playback: it stops the timer thread, shows the play icon and
                    // rewinds to index 0, so the next press starts a new thread from the
                    // beginning.
                    if (fragment == null || fragment.getActivity() == null) {
                        return;
                    }
                    LogUtil.i(TAG, "tripfinish");
                    fragment.isFinish = true;
                    fragment.isPause = true;
                    fragment.ivButton.setImageResource(R.drawable.icon_play);
                    fragment.currentItem = 0;
                    if (fragment.timerThread != null) {
                        fragment.timerThread.interrupt();
                        fragment.timerThread = null;
                    }
                } else if (msg.what == 1) {
                    // Message 1 loads the one-day range without changing mCurrent or the tab
                    // highlight.
                    fragment.getTrack(STATE_ONE_DAY);
                }
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Ends the TimerThread loop; it is written on the main thread and read on the timer thread, so
     * it is volatile.
     */
    private volatile boolean isFinish = false;

    /**
     * A thread that steps playback; it changes no views directly and posts message 3 so that the
     * handler updates the UI on the main thread.
     */
    class TimerThread extends Thread {

        WeakReference<MonitorTrackFragment> mThreadFragmentRef;

        public TimerThread(MonitorTrackFragment fragment) {
            mThreadFragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void run() {
            super.run();
            // The weak reference is checked once before the loop; afterwards the loop works on the
            // fragment's shared fields.
            if (mThreadFragmentRef == null || mThreadFragmentRef.get() == null) {
                return;
            }
            // The loop runs until isFinish is set by message 2, onDestroy or a failed request, and
            // it skips steps while paused or while the seekbar is held.
            while (!isFinish) {
                if (isPause || isPressSeekbar) {
                    continue;
                }
                // The increment happens before the post, so the first step after a rewind shows
                // index 1 and not index 0.
                currentItem++;
                mHandler.sendEmptyMessage(3);
                try {
                    // An interrupt only cuts the sleep short; the loop then checks isFinish, which
                    // the stopping code sets before it interrupts.
                    sleep(PLAY_ITERVAL);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Index into trackDetailedList of the point being shown; both the timer thread and the seekbar
     * listener write it.
     */
    private volatile int currentItem = 0;
    private TimerThread timerThread;
    /**
     * True until the first press on play; while true, the timer thread skips its steps.
     */
    private volatile boolean isPause = true;
    /**
     * Set between the start and stop of a seekbar touch so that the timer does not fight the
     * user's drag.
     */
    private volatile boolean isPressSeekbar = false;
}
