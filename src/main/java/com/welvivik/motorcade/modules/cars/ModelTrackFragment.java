/*
 * Shows one recorded vehicle trip on a map and replays it step by step. A handler message with
 * what 1 fetches the model info for the route id taken from the arguments. Its callback then
 * requests both the track points and the trip totals for the car and time window it names. The
 * track callback decodes four delta-coded number strings into a TripInfo, draws the line coloured
 * by speed or by fuel, and sizes the seek bar to the point count. Playback runs a background loop
 * that posts what 4 every 100 ms to advance currentItem, the seek bar and the car marker; stepping
 * past the last point posts what 2, which resets playback to the start.
 */
package com.welvivik.motorcade.modules.cars;

import android.app.Activity;
import android.content.Context;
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

import com.welvivik.foundation.log.LogUtil;
import com.welvivik.motorcade.R;
import com.welvivik.motorcade.framework.base.TitlebarFragment;
import com.welvivik.motorcade.modules.cars.entity.ModelBean;
import com.welvivik.motorcade.modules.cars.logic.CarWebRequest;
import com.welvivik.motorcade.utils.MapController;
import com.welvivik.motorcade.utils.NumeralCoder;
import com.welvivik.motorcade.utils.SafeHandler;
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

import org.json.JSONException;
import org.json.JSONObject;

public class ModelTrackFragment extends TitlebarFragment {


    private RelativeLayout rlSeekbar;
    private View rootView;
    private DemoMapView mDemoMapView;
    private ImageView ivSwitch;
    /**
     * Picks the colouring passed to showTripLine: true gives speed colours, false gives fuel
     * colours; only the switch button toggles it.
     */
    private boolean isSpeed = true;
    private ImageView ivZoomIn;
    private ImageView ivZoomOut;
    private TextView tvPosition;
    private TextView tvCarNumber;
    private TextView tvSumTime;
    private TextView tvSumLong;
    private TextView tvSumOil;
    private TextView tvVerOil;
    private TextView tvStart;
    private TextView tvEnd;
    private SeekBar seekbar;
    private ImageView ivButton;
    /**
     * Created in onAttach, shared by all three network requests, and released in onDestroy.
     */
    private ProgressDialogIndicator dialog;

    private String routeId;
    private String startPointName;
    private String endPointName;

    /**
     * Zooming is delegated to the map view, which is given both button views along with the zoom
     * step.
     */
    View.OnClickListener OnZoominClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            mDemoMapView.mapZoomIn(ivZoomIn,ivZoomOut);
        }
    };
    View.OnClickListener OnZoomoutClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            mDemoMapView.mapZoomOut(ivZoomIn,ivZoomOut);
        }
    };

    /**
     * Fills the summary labels from the totals response. Each of carNumber, mileageTotal,
     * oilwearTotal, timeTotal and oilwearAvg updates its label only when the key exists, and an
     * empty value shows as nothing after the label text.
     */
    CommonCallback<String> tripSumCallback = new CommonCallback<String>() {

        @Override
        public void onSuccess(String messsageBodyObject, CommonMessage commonMessage, String allResponseString) {
            // Stops when the fragment is no longer attached or the body is empty, so no label view
            // is touched.
            if (getActivity() == null || TextUtils.isEmpty(messsageBodyObject)) {
                return;
            }
            try {
                JSONObject json = new JSONObject(messsageBodyObject);
                // The route caption comes from the arguments, not the response, and is set before
                // any key is read.
                tvPosition.setText(startPointName + "-" + endPointName);
                if (json.has("carNumber")) {
                    String carnumber = "";
                    if (!TextUtils.isEmpty(json.getString("carNumber"))) {
                        carnumber = json.getString("carNumber");
                    }
                    tvCarNumber.setText("车牌：" + carnumber);
                }
                if (json.has("mileageTotal")) {
                    String tripMiles = "";
                    if (!TextUtils.isEmpty(json.getString("mileageTotal"))) {
                        tripMiles = json.getString("mileageTotal");
                    }
                    tvSumLong.setText("总里程：" + tripMiles+"km");
                }
                if (json.has("oilwearTotal")) {
                    String tripOil = "";
                    if (!TextUtils.isEmpty(json.getString("oilwearTotal"))) {
                        tripOil = json.getString("oilwearTotal");
                    }
                    tvSumOil.setText("总油耗：" + tripOil+"L");
                }
                if (json.has("timeTotal")) {
                    String tripTime = "";
                    if (!TextUtils.isEmpty(json.getString("timeTotal"))) {
                        tripTime = json.getString("timeTotal");
                    }
                    tvSumTime.setText("总时长：" + tripTime);
                }
                if (json.has("oilwearAvg")) {
                    String tripAvgOil = "";
                    if (!TextUtils.isEmpty(json.getString("oilwearAvg"))) {
                        tripAvgOil = json.getString("oilwearAvg");
                    }
                    tvVerOil.setText("平均油耗：" + tripAvgOil+"L/100km");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            LogUtil.i(TAG, "tripSum : " + messsageBodyObject);
        }

    };
    /**
     * Flips between speed and fuel colouring and redraws the line over the full screen area,
     * unlike the first draw in tripCallback, which trims the bottom of that area.
     */
    View.OnClickListener OnSwitchTagClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (isSpeed) {
                ivSwitch.setImageResource(R.drawable.ic_oil);
                isSpeed = false;
            } else {
                ivSwitch.setImageResource(R.drawable.ic_speed);
                isSpeed = true;
            }
            Rect rect = getScreenArea();
            MapController.showTripLine(mDemoMapView, tripinfo, rect,isSpeed);
        }
    };
    /**
     * Builds the replay data. All four keys, lons, lats, speeds and instantOils, must be present;
     * otherwise getString throws and nothing is drawn.
     */
    CommonCallback<String> tripCallback = new CommonCallback<String>() {

        @Override
        public void onSuccess(String trackBeanStr, CommonMessage commonMessage, String allResponseString) {
            if (getActivity() == null || commonMessage == null) {
                return;
            }

            if(commonMessage.code == 200){
                try {
                    JSONObject trackBeanJson = new JSONObject(trackBeanStr);
                    String lons = trackBeanJson.getString("lons");
                    String lats = trackBeanJson.getString("lats");
                    String speeds = trackBeanJson.getString("speeds");

                    String instantOils = trackBeanJson.getString("instantOils");

                    // Each string decodes to a list whose first entry is absolute and whose later
                    // entries are differences; getTripInfo adds these up.
                    List<Integer> lonList = NumeralCoder.decodeNumber(lons);
                    List<Integer> latList = NumeralCoder.decodeNumber(lats);
                    List<Integer> speedList = NumeralCoder.decodeNumber(speeds);
                    List<Integer> oilList = NumeralCoder.decodeNumber(instantOils);

                    tripinfo = getTripInfo(lonList, latList, speedList, oilList);
                    // The max equals the point count, which is one past the last index. The seek
                    // bar can therefore reach a value where getPoint finds no point and ends
                    // playback.
                    seekbar.setMax(tripinfo.trackDetailedList.length);
                    Rect rect = getScreenArea();
                    // Caps the bottom of the drawing area at 50 pixels below the top of the
                    // seek-bar panel.
                    rect.bottom = rlSeekbar.getTop() + 50;
                    MapController.showTripLine(mDemoMapView, tripinfo, rect, isSpeed);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else{
                // Any non-200 code shows the server message instead of a track.
                alert(commonMessage.message);
            }

        }

    };
    CommonCallback<ModelBean> commonCallback = new CommonCallback<ModelBean>() {


        @Override
        public void onSuccess(ModelBean modelBean, CommonMessage commonMessage, String allResponseString) {

            if (getActivity() == null || commonMessage == null) {
                return;
            }
            if(commonMessage.code == 200){
                // A carId that is empty or is the literal text null stops here without any
                // message.
                if (TextUtils.isEmpty(modelBean.getCarId())||modelBean.getCarId().equals("null")) {
                    return;
                }

                String startTime = modelBean.getStartTime();
                String endTime = modelBean.getEndTime();

                // Times shorter than ten characters are rejected silently, and the start and end
                // labels keep their previous text.
                if (TextUtils.isEmpty(startTime) || startTime.length() < 10 || TextUtils.isEmpty(endTime) || endTime.length() < 10) {
                    return;
                }

                tvStart.setText(startTime);
                tvEnd.setText(endTime);
                // The suffix is added only to the values sent in the requests; the labels show the
                // strings as received.
                startTime = startTime + ":00";
                endTime = endTime + ":00";
                // Both requests use the same car, time window and progress dialog. Their callbacks
                // fill the map and the totals independently of each other.
                CarWebRequest.getTrackData(getActivity(), modelBean.getCarId(), startTime, endTime, dialog, tripCallback);
                CarWebRequest.getTrackDataSum(getActivity(), modelBean.getCarId(), startTime, endTime, dialog, tripSumCallback);
            }else{
                alert(commonMessage.message);
            }

        }

    };


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        dialog = new ProgressDialogIndicator(getActivity());
        routeId = getArguments().getString("route_id");
        startPointName = getArguments().getString("startPointName");
        endPointName = getArguments().getString("endPointName");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The view tree, handler and listeners are built once; later calls return the same
        // rootView with its existing handler.
        if (rootView == null) {
            mHandler = new MyHandler(this);
            rootView = inflater.inflate(R.layout.mycar_model_trip, null);
            mDemoMapView = (DemoMapView) rootView.findViewById(R.id.my_mapview);
            // The map view gets this handler, so anything it sends is processed by
            // MyHandler.handleMessage.
            mDemoMapView.setZoomHandler(mHandler);

            ivSwitch = (ImageView) rootView.findViewById(R.id.iv_switch);
            ivZoomIn = (ImageView) rootView.findViewById(R.id.iv_zoomin);
            ivZoomIn.setOnClickListener(OnZoominClick);
            ivZoomOut = (ImageView) rootView.findViewById(R.id.iv_zoomout);
            ivZoomOut.setOnClickListener(OnZoomoutClick);

            LinearLayout llTag = (LinearLayout) rootView.findViewById(R.id.ll_tag);
            tvPosition = (TextView) rootView.findViewById(R.id.tv_position);
            tvCarNumber = (TextView) rootView.findViewById(R.id.tv_carnumber);
            tvSumTime = (TextView) rootView.findViewById(R.id.tv_sumtime);
            tvSumLong = (TextView) rootView.findViewById(R.id.tv_sumlong);
            tvSumOil = (TextView) rootView.findViewById(R.id.tv_sumoil);
            tvVerOil = (TextView) rootView.findViewById(R.id.tv_veroil);
            ivSwitch.setOnClickListener(OnSwitchTagClick);


            rlSeekbar = (RelativeLayout) rootView.findViewById(R.id.rl_seekbar);
            seekbar = (SeekBar) rootView.findViewById(R.id.seekbar);
            seekbar.setOnSeekBarChangeListener(OnSeekBarChange);
            tvStart = (TextView) rootView.findViewById(R.id.tv_starttime);
            tvEnd = (TextView) rootView.findViewById(R.id.tv_endtime);
            ivButton = (ImageView) rootView.findViewById(R.id.iv_button);
            ivButton.setOnClickListener(OnPlayOrStopClick);

        }
        return rootView;
    }

    /**
     * Starts the timer loop on the first press, or after a finish has cleared it, and toggles
     * pause: the stop icon means playing and the play icon means paused. A finish leaves isPause
     * true, so the next press plays again from point 0.
     */
    View.OnClickListener OnPlayOrStopClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            isFinish = false;
            if (timerThread == null) {
                timerThread = new TimerThread(ModelTrackFragment.this);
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
     * Index into trackDetailedList for the marker position. The seek bar listener and MyHandler
     * write it, and getPoint reads it.
     */
    private int currentItem = 0;
    /**
     * These volatile flags are read by TimerThread on its own thread and written from the
     * listeners and the handler. Playback starts paused.
     */
    private volatile boolean isPause = true;
    private static final int PLAY_ITERVAL = 100;
    private volatile boolean isFinish = false;
    private volatile boolean isPressSeekbar = false;

    /**
     * User drags and the setProgress calls from MyHandler both arrive here. Each copies the
     * progress into currentItem and posts what 3 to move the marker. While a finger is on the bar,
     * TimerThread posts no steps.
     */
    SeekBar.OnSeekBarChangeListener OnSeekBarChange = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
            LogUtil.i(TAG, "onPageFinished i : " + i + " ; b : " + b);
            currentItem = i;
            mHandler.sendEmptyMessage(3);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            isPressSeekbar = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            isPressSeekbar = false;
        }
    };

    /**
     * Returns the map point for currentItem, or null when the index has reached the point count or
     * no track is loaded. In the null case it posts what 2 so the handler ends playback. Point x
     * holds the converted longitude and y the converted latitude.
     */
    private Point getPoint() {
        Point point = null;
        if (tripinfo != null && currentItem < tripinfo.trackDetailedList.length) {

            LogUtil.i(TAG, "getPoint : " + currentItem);
            TripTrackDetailedListItem trip = tripinfo.trackDetailedList[currentItem];
            int lat = MapController.nmeaToEngine(trip.latitude);
            int lon = MapController.nmeaToEngine(trip.longitude);
            point = new Point(lon, lat);
        } else {
            LogUtil.i(TAG, "getPoint : finish");
            mHandler.sendEmptyMessage(2);
        }
        return point;
    }

    /**
     * Posts one step message every PLAY_ITERVAL ms while playback is running and the seek bar is
     * not held. The weak reference is checked only once, before the loop starts.
     */
    class TimerThread extends Thread {
        WeakReference<ModelTrackFragment> mThreadFragmentRef;

        public TimerThread(ModelTrackFragment fragment) {
            mThreadFragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void run() {
            super.run();
            if (mThreadFragmentRef == null || mThreadFragmentRef.get() == null) {
                return;
            }
            // The loop ends when isFinish becomes true, which what 2 and onDestroy both set. An
            // interrupt during sleep is printed, and the loop then checks the flag again.
            while (!isFinish) {
                if (!isPause && !isPressSeekbar) {
                    mHandler.sendEmptyMessage(4);
                    try {
                        sleep(PLAY_ITERVAL);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }


    class PlayThread extends Thread {
        @Override
        public void run() {
            super.run();
        }
    }


    private static final String TAG = "ModelTrackFragment";
    private TimerThread timerThread;
    private MyHandler mHandler;


    /**
     * Rebuilds absolute values from delta lists: entry 0 is taken as is, and each later entry is
     * added to the running total. Example: lons 11630000, 5, -3 give totals 11630000, 11630005 and
     * 11630002, which become longitudes 116.3, 116.30005 and 116.30002. The array sizes follow
     * lonList, so the other three lists must be at least as long.
     */
    public TripInfo getTripInfo(List<Integer> lonList, List<Integer> latList, List<Integer> speedList, List<Integer> oilList) {
        TripInfo tripInfo = new TripInfo();
        tripInfo.trackDetailedList = new TripTrackDetailedListItem[lonList.size()];
        tripInfo.speedinfoList = new TripSpeedInfoListItem[lonList.size()];
        tripInfo.oilinfoList = new TripOilInfoItem[lonList.size()];
        int preLon = 0;
        int preLat = 0;
        int preSpeed = 0;
        int preOil = 0;
        for (int i = 0; i < lonList.size(); i++) {
            TripTrackDetailedListItem tripItem = new TripTrackDetailedListItem();
            TripSpeedInfoListItem speedItem = new TripSpeedInfoListItem();
            TripOilInfoItem oilItem = new TripOilInfoItem();
            if (i == 0) {
                preLon = lonList.get(i);
                preLat = latList.get(i);
                preSpeed = speedList.get(i);
                preOil = oilList.get(i);
            } else {
                preLon += lonList.get(i);
                preLat += latList.get(i);
                preSpeed += speedList.get(i);
                preOil += oilList.get(i);
            }
            tripItem.longitude = preLon / 100000D;
            tripItem.latitude = preLat / 100000D;
            tripItem.speed = preSpeed;
            // Integer division drops the last two digits before the value is stored; for example,
            // a running total of 1550 becomes 15.
            tripItem.oil = preOil / 100;
            tripInfo.trackDetailedList[i] = tripItem;

            // Speed buckets are 0-30, 31-60, 61-80 and 81-100. Any negative value or any value
            // above 100 falls through to the last colour.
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

            // Fuel uses the same truncated total. Each earlier branch already takes its upper
            // bound, so the ranges are 0-10, 11-20, 21-30 and 31-40, and negative values or values
            // above 40 get the last colour. For example, 1550 truncates to 15 and gets the second
            // colour.
            if ((preOil / 100) >= 0 && (preOil / 100) <= 10) {
                oilItem.colour = 0xFFFF7420;
            } else if (10 <= (preOil / 100) && (preOil / 100) <= 20) {
                oilItem.colour = 0xFF3EB6AD;
            } else if (20 <= (preOil / 100) && (preOil / 100) <= 30) {
                oilItem.colour = 0xFF00C95A;
            } else if (30 <= (preOil / 100) && (preOil / 100) <= 40) {
                oilItem.colour = 0xFF02B92F;
            } else {
                oilItem.colour = 0xFFEB4242;
            }
            tripInfo.oilinfoList[i] = oilItem;

        }
        return tripInfo;
    }

    /**
     * Set only by tripCallback. It stays null until the track has loaded, and getPoint treats null
     * as the end of playback.
     */
    private TripInfo tripinfo;

    /**
     * Message codes: 1 requests the model info, 2 ends playback, 3 moves the marker to
     * currentItem, and 4 advances one point before moving the marker. Nothing is done once the
     * fragment is gone or not visible.
     */
    private static class MyHandler extends SafeHandler<ModelTrackFragment> {

        public MyHandler(ModelTrackFragment fragment) {
            super(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            ModelTrackFragment fragment = getInnerObject();
            if (fragment == null || !fragment.isVisible()) {
                return;
            }
            if (msg.what == 4) {
                fragment.currentItem++;
            }
            if (msg.what == 3 || msg.what == 4) {
                // When the value changes, setProgress fires the seek bar listener. That posts a
                // what 3, which repeats the marker update at the same index.
                fragment.seekbar.setProgress(fragment.currentItem);
                Point p = fragment.getPoint();
                if (p != null){
                    MapController.addCarAnnotation(fragment.mDemoMapView,p);
                }
            } else if (msg.what == 2) {
                LogUtil.i(TAG, "tripfinish");
                fragment.isFinish = true;
                fragment.isPause = true;
                fragment.ivButton.setImageResource(R.drawable.icon_play);
                // Resets to the first point but leaves the seek bar progress as it is until the
                // next step.
                fragment.currentItem = 0;

                if (fragment.timerThread != null) {
                    // The interrupt wakes the thread from sleep so it sees isFinish at once.
                    // Clearing the reference lets the next play press start a fresh thread.
                    fragment.timerThread.interrupt();
                    fragment.timerThread = null;
                }
            } else if (msg.what == 1) {
                CarWebRequest.getModelInfo(fragment.getActivity(), fragment.routeId, fragment.dialog, fragment.commonCallback);
            }
            super.handleMessage(msg);
        }

    }

    /**
     * Returns the full default-display size with its origin at 0,0; the fragment must be attached
     * to an activity.
     */
    public Rect getScreenArea() {
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        return new Rect(0, 0, width, height);
    }

    /**
     * The map view's pause and resume follow the fragment's own lifecycle.
     */
    @Override
    public void onPause() {
        super.onPause();
        mDemoMapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the timer loop the same way a finish does, before the map view and the dialog are
        // released.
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
}
