/*
 * Shows one car's recorded GPS track on a map for a route benchmark (标杆), replays it point by
 * point, and lets the user view, set, reset or delete that benchmark. onCreate reads the mode,
 * car, route id and dates from the arguments, and onCreateView binds the views once and applies
 * the mode through setState. Track and summary requests go through StatisticLogic. Their callbacks
 * decode delta-coded series into a TripInfo, draw the coloured line and size the seekbar. Playback
 * runs on a TimerThread that posts message 4 to MyHandler every PLAY_ITERVAL ms, and the handler
 * moves the car marker. EventBus events from the car chooser and calendar screens reload the data
 * or close the screen.
 */
package com.welvivik.motorcade.modules.statistics;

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
import com.welvivik.motorcade.modules.common.logic.UserInfoManager;
import com.welvivik.motorcade.modules.monitoring.beans.MonitorBarBean;
import com.welvivik.motorcade.modules.statistics.beans.CalendarEvent;
import com.welvivik.motorcade.modules.statistics.beans.CarBean;
import com.welvivik.motorcade.modules.statistics.beans.ChoiceCarBean;
import com.welvivik.motorcade.modules.statistics.beans.ChoiceCarEvent;
import com.welvivik.motorcade.modules.statistics.beans.ChoiceCarListBean;
import com.welvivik.motorcade.modules.statistics.beans.ModelConstant;
import com.welvivik.motorcade.modules.statistics.beans.ModifyModelSuccess;
import com.welvivik.motorcade.modules.statistics.beans.ResetModelSuccess;
import com.welvivik.motorcade.modules.statistics.beans.RouteSummaryBean;
import com.welvivik.motorcade.modules.statistics.logic.StatisticLogic;
import com.welvivik.motorcade.utils.MapController;
import com.welvivik.motorcade.utils.NumberUtils;
import com.welvivik.motorcade.utils.NumeralCoder;
import com.welvivik.motorcade.utils.SafeHandler;
import com.welvivik.motorcade.utils.TimeUtil;
import com.welvivik.motorcade.widget.CustomDialog;
import com.welvivik.motorcade.widget.ProgressDialogIndicator;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.CommonMessage;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import map.DemoMapView;
import map.bean.TripInfo;
import map.bean.TripOilInfoItem;
import map.bean.TripSpeedInfoListItem;
import map.bean.TripTrackDetailedListItem;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 标杆轨迹
 */
public class ModelTrackFragment extends TitlebarFragment {
    private final static String TAG = "TripTrackFragment";
    private View rootView;
    private LinearLayout llTop, llRoute, llTag, llBottom;
    private RelativeLayout rlSeekbar;
    private ImageView ivFlag, ivSwitch, ivZoomIn, ivZoomOut, ivQuestion, ivLoction, ivButton, ivSwitchTag;
    private TextView tv1, tv2, tv3, tv4, tv5;
    private TextView tvRoute1, tvRoute2, tvRoute3, tvRoute4, tvRoute5, tvRoute6, tvButton1, tvButton2;
    private ProgressDialogIndicator dialog;
    // 地图
    private DemoMapView mDemoMapView;
    //统计信息
    private CarBean mCarBean;
    //标杆Id
    private String mRouteId;

    /**
     * Screen mode taken from the "state" argument, or -1 when absent. It is compared with
     * ModelConstant.VIEW_MODEL and ModelConstant.SET_MODEL in setState, MyHandler and the event
     * handlers.
     */
    private int state;
    /**
     * The STATE_* values identify the date-range tabs kept in mCurrent and passed to getTrack and
     * setTabState. They are not values of the state field.
     */
    private static final int STATE_ONE_DAY = 0;
    private static final int STATE_THIRD_DAY = 1;
    private static final int STATE_SEVEN_DAY = 2;
    private static final int STATE_OTHER_DAY = 3;
    /**
     * Date strings from the arguments, parsed as yyyyMMdd. They are forwarded unchanged to the
     * ChoiceCarActivity and ModelTrackActivity intents.
     */
    private String mBeginDate;
    private String mToken, mEndDate;
    /**
     * Millisecond bounds of the range being shown. These, not the label text, are what setModel
     * and a car switch send. getTrack and customCalendarSuccess overwrite them, and they stay 0 if
     * parsing fails.
     */
    private long mBeginDateLong, mEndDateLong;
    /**
     * Dialog kinds understood by alertDialog.
     */
    private static final int RESET_MODEL = 1;
    private static final int DELETE_MODEL = 2;
    private static final int SET_MODEL = 3;
    private String startAddr, endAddr;
    /**
     * True when this screen was opened to replace an existing benchmark. It changes the set-model
     * dialog text and decides whether SetModelCallback closes the screen directly or through
     * ResetModelSuccess.
     */
    private boolean isReset;
    /**
     * Cars bound to the route, filled asynchronously by GetListcallback1. When this is null or
     * empty, the reset button shows alertNoCarDialog instead of opening the chooser.
     */
    private ArrayList<ChoiceCarBean> mRouteCarList;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialog = new ProgressDialogIndicator(getActivity());
        // getArguments() is dereferenced without a check, so the fragment must be created with an
        // arguments bundle.
        state = getArguments().getInt("state", -1);
        mCarBean = (CarBean) getArguments().getSerializable("carBean");
        mRouteId = getArguments().getString("routeId");
        isReset = getArguments().getBoolean("isReset");
        mBeginDate = getArguments().getString("beginDate");
        mEndDate = getArguments().getString("endDate");
        startAddr = getArguments().getString("startAddr");
        endAddr = getArguments().getString("endAddr");
        // A parse failure is only printed, leaving the matching timestamp at 0.
        try {
            if (!TextUtils.isEmpty(mBeginDate))
                mBeginDateLong = TimeUtil.stringToLong(mBeginDate, "yyyyMMdd");
            if (!TextUtils.isEmpty(mEndDate))
                mEndDateLong = TimeUtil.stringToLong(mEndDate, "yyyyMMdd");
        } catch (Exception e) {
            e.printStackTrace();
        }
        //根据标杆Id获取标杆下车辆
        StatisticLogic.getRouteCars(getActivity(), mRouteId, dialog, GetListcallback1);
        // Registration lets the @Subscribe methods below receive events. It is undone in
        // onDestroy.
        EventBusManager.register(this);

    }

    /**
     * 标杆说明
     */
    View.OnClickListener OnQuestionClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            String title = "为什么设定标杆？";
            String message = "线路标杆将自动推荐给您车队内的所有司机师傅，让优秀的驾驶经验快速传播，全车队省油效率整体提高。";
            String positiveText = "确定";
            String negativeText = null;
            // Info-only dialog: the null negative text means only the confirm button carries a
            // label.
            CustomDialog customDialog = new CustomDialog(getActivity(), title, message, positiveText, negativeText);
            customDialog.showDialog();
        }
    };
    /**
     * Span lengths in milliseconds. For example, ONE_DAY = 24·60·60·1000 = 86,400,000. The L
     * suffix on the last factor keeps SEVEN_DAY and THIRD_DAY in long arithmetic.
     */
    private static final long ONE_DAY = 24 * 60 * 60 * 1000L; //24小时
    private static final long SEVEN_DAY = 7 * 24 * 60 * 60 * 1000L; //7天
    private static final long THIRD_DAY = 3 * 24 * 60 * 60 * 1000L; //3天
    /**
     * Delay between playback steps in ms. It starts at 100, and caculateDuration recomputes it
     * after each track load with a floor of 500.
     */
    private int PLAY_ITERVAL = 100;

    /**
     * Selects speed or fuel for the line colours, the legend and the marker label.
     */
    private boolean isSpeed = true;
    /**
     * Set by trackCallback when a response is empty or fails. While true, the play button only
     * shows an alert.
     */
    private boolean noTrip = false;
    /**
     * 放大点击
     */
    View.OnClickListener OnZoominClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Both zoom buttons are handed to the map view along with the zoom action.
            mDemoMapView.mapZoomIn(ivZoomIn, ivZoomOut);

        }
    };
    /**
     * 缩小点击
     */
    View.OnClickListener OnZoomoutClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            mDemoMapView.mapZoomOut(ivZoomIn, ivZoomOut);

        }
    };

    /**
     * SafeHandler holding the fragment. Codes: 2 stops playback and rewinds, 3 redraws the marker
     * at currentItem, 4 advances one point and redraws, and 1 reloads the range. The handler is
     * also given to the map view through setZoomHandler.
     */
    private static class MyHandler extends SafeHandler<ModelTrackFragment> {

        public MyHandler(ModelTrackFragment obj) {
            super(obj);
        }

        @Override
        public void handleMessage(Message msg) {
            ModelTrackFragment fragment = getInnerObject();
            // Messages are dropped when the fragment is gone or not visible, so ticks that arrive
            // while it is hidden do not advance playback.
            if (fragment != null && fragment.isVisible()) {
                if (msg.what == 4) {
                    // Only a timer tick advances. For code 3 the seekbar listener has already set
                    // currentItem.
                    fragment.currentItem++;
                }
                if (msg.what == 3 || msg.what == 4) {
                    // When this changes the progress, SeekBar calls onProgressChanged, which posts
                    // a code 3 for the same index. That draws the marker once more without
                    // advancing, and the second setProgress finds no change.
                    fragment.seekbar.setProgress(fragment.currentItem);
                    // Past the last point, getPoint returns null and posts code 2 itself, which
                    // ends playback.
                    MonitorBarBean p = fragment.getPoint();
                    if (p != null) {
                        String time = TimeUtil.getDate_MMddHHmm(p.time);
                        fragment.tvTrackTime.setText(TextUtils.isEmpty(time) ? "" : time);
                        MapController.addCarAnnotation(fragment.mDemoMapView, p.getPoint(), p.getData());
                    }
                } else if (msg.what == 2) {
                    // Stop: isFinish ends the TimerThread loop, and the interrupt wakes it from
                    // sleep so it exits promptly. Rewinding to 0 makes the next play start from
                    // the beginning.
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
                    // Outside view mode, the range is reloaded with getTrack(0L), which is the
                    // one-day tab because STATE_ONE_DAY is 0.
                    if (fragment.state != ModelConstant.VIEW_MODEL) {
                        fragment.getTrack(0L);
                        return;
                    } else {
                        String start = null, end = null;
                        if (fragment.state == ModelConstant.VIEW_MODEL) {
                            // The yyyyMMdd argument dates are widened to whole days: the start
                            // becomes date + " 00:00:00" and the end becomes date + " 23:59:59",
                            // in the form parsed back below with yyyy-MM-dd HH:mm:ss.
                            start = fragment.mBeginDate;
                            end = fragment.mEndDate;
                            try {
                                long begin = TimeUtil.stringToLong(fragment.mBeginDate, "yyyyMMdd");
                                start = TimeUtil.getDate_yyyyMMdd1(begin);
                                start += " 00:00:00";
                                long end1 = TimeUtil.stringToLong(fragment.mEndDate, "yyyyMMdd");
                                end = TimeUtil.getDate_yyyyMMdd1(end1);
                                end += " 23:59:59";
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {
                            long time = System.currentTimeMillis();
                            end = TimeUtil.getDate_yyyyMMddHHmmss(time);
                            start = TimeUtil.getDate_yyyyMMddHHmmss(time - ONE_DAY);
                            fragment.mBeginDate = start;
                            fragment.mEndDate = end;
                        }

                        // Both requests use the same range. trackCallback draws the line, and
                        // GetRouteDataCallback fills the totals.
                        StatisticLogic.getTrackData(fragment.getActivity(), start, end, fragment.mCarBean.getCarId(), fragment.dialog, fragment.trackCallback);
                        StatisticLogic.getRouteSummary(fragment.getActivity(), fragment.mCarBean.getCarId(), start, end, fragment.dialog, fragment.GetRouteDataCallback);

                        // The bounds are reduced to MM-dd for the labels. The appended " 00:00"/"
                        // 23:59" match the MM-dd HH:mm pattern that caculateDuration parses.
                        try {
                            long beginTime = TimeUtil.stringToLong(start, "yyyy-MM-dd HH:mm:ss");
                            start = TimeUtil.getDate_MMdd(beginTime);
                            long endTime = TimeUtil.stringToLong(end, "yyyy-MM-dd HH:mm:ss");
                            end = TimeUtil.getDate_MMdd(endTime);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        fragment.tvStart.setText(start + " 00:00");
                        fragment.tvEnd.setText(end + " 23:59");
                    }


                }
            }
            super.handleMessage(msg);
        }

    }

    /**
     * Selected tab. It starts at STATE_ONE_DAY, so a first tap on the one-day tab loads nothing.
     */
    private int mCurrent = 0;
    /**
     * Created lazily by the play button and cleared when playback finishes or the fragment is
     * destroyed.
     */
    private TimerThread timerThread;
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
            // The legend and the whole line are redrawn in the new mode. Here the full screen rect
            // is used, not the rect trimmed to the seekbar that trackCallback uses.
            drawTag(isSpeed);
            Rect rect = getScreenArea();
            MapController.showTripLine(mDemoMapView, tripinfo, rect, isSpeed);
        }
    };

    View.OnClickListener OnLocationClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Centres the map on the current replay point. Nothing happens when no track is loaded
            // or playback is past the end.
            MonitorBarBean m = getPoint();
            if (m != null && m.getPoint() != null) {
                mDemoMapView.getMapRenderer().setWorldCenter(m.getPoint());
            }

        }
    };
    private TripInfo tripinfo;
    /**
     * volatile because TimerThread reads these flags while the main thread writes them.
     */
    private volatile boolean isPause = true;
    private volatile boolean isFinish = false;
    View.OnClickListener OnPlayOrStopClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (noTrip) {
                alert("该区间内暂无行程信息");
            } else {
                // isFinish is cleared before a thread is created, so a new thread's loop runs. An
                // existing thread keeps running and obeys isPause.
                isFinish = false;
                if (timerThread == null) {
                    timerThread = new TimerThread(ModelTrackFragment.this);
                    timerThread.start();
                }
                // Toggles pause. Right after a thread is created, isPause is still true, so the
                // first tap starts playback.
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
    /**
     * After a delete, list screens are notified through ModifyModelSuccess, playback is stopped
     * and the host activity closes. Failures use the default handling.
     */
    CommonCallback<Object> DeleteCallback = new CommonCallback() {
        @Override
        public void onSuccess(Object messsageBodyObject, CommonMessage commonMessage, String allResponseString) {
            if (getActivity() == null)
                return;
            EventBusManager.post(new ModifyModelSuccess());
            alert("删除成功");
            isFinish = true;
            if (timerThread != null) {
                timerThread.interrupt();
                timerThread = null;
            }
            getActivity().finish();
        }

        @Override
        public boolean onFailure(int httpCode, Exception exception, CommonMessage responseMessage, String allResponseString) {
            return super.onFailure(httpCode, exception, responseMessage, allResponseString);
        }
    };

    /**
     * 进度条拖动回调
     */
    private volatile boolean isPressSeekbar = false;
    /**
     * Fires for user drags and for setProgress calls. Each change copies the position into
     * currentItem and asks the handler to redraw the marker there.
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
            // While the thumb is held, TimerThread stops posting ticks, so playback does not move
            // the marker away from the drag.
            isPressSeekbar = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            isPressSeekbar = false;
        }
    };
    private MyHandler mHandler;
    private TextView tvStart;
    private TextView tvEnd;
    /**
     * Swaps the route summary panel and the colour legend panel, so only one of them is visible.
     */
    View.OnClickListener OnSwitchTagShowClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (llRoute.getVisibility() == View.VISIBLE) {
                llRoute.setVisibility(View.GONE);
                llTag.setVisibility(View.VISIBLE);
            } else {
                llRoute.setVisibility(View.VISIBLE);
                llTag.setVisibility(View.GONE);
            }
        }
    };
    CommonCallback<RouteSummaryBean> GetRouteDataCallback = new CommonCallback<RouteSummaryBean>() {
        @Override
        public void onSuccess(RouteSummaryBean messsageBodyObject, CommonMessage commonMessage, String allResponseString) {
            // The response is ignored once the fragment is detached or when the body is empty.
            if (getActivity() == null || messsageBodyObject == null)
                return;

            tvRoute1.setText((TextUtils.isEmpty(startAddr) ? "" : startAddr) + "--" + (TextUtils.isEmpty(endAddr) ? "" : endAddr));
            tvRoute2.setText(TextUtils.isEmpty(messsageBodyObject.carNumber) ? "" : messsageBodyObject.carNumber);
            // Milliseconds are split into hours, minutes and seconds. For example, 3,725,000 ms
            // gives 3725 s, which is 1 h with 125 s left, then 2 min and 5 s, shown as 1时2分5秒.
            long second = messsageBodyObject.timeTotal / 1000;
            long hour = second / 3600;
            second = second % 3600;
            long minute = second / 60;
            second = second % 60;
            tvRoute3.setText(hour + "时" + minute + "分" + second + "秒");
            // Each total is formatted with NumberUtils.OneDecimal and written back into mCarBean,
            // so a later setModel call carries the same figures.
            String mileage = NumberUtils.OneDecimal(messsageBodyObject.mileageTotal);
            String oilwear = NumberUtils.OneDecimal(messsageBodyObject.oilwearTotal);
            String avgOilwear = NumberUtils.OneDecimal(messsageBodyObject.oilwearAvg);
            tvRoute4.setText(mileage + "km");
            tvRoute5.setText(oilwear + "L");
            tvRoute6.setText(avgOilwear + "L/100km");
            mCarBean.setAvgOilwear(avgOilwear);
            mCarBean.setMileage(mileage);
            mCarBean.setOilwear(oilwear);


        }
    };
    CommonCallback<TrackBean> trackCallback = new CommonCallback<TrackBean>(TrackBean.class) {
        @Override
        public void onSuccess(TrackBean messsageBodyObject, CommonMessage commonMessage, String allResponseString) {
            if (getActivity() == null)
                return;
            // A response that arrives while the activity is closing is dropped.
            if (getActivity().isFinishing())
                return;
            LogUtil.i(TAG, "onSuccess dayCallback");
            if (messsageBodyObject != null) {
                noTrip = false;
                LogUtil.i(TAG, "messsageBodyObject != null");
                LogUtil.i(TAG, messsageBodyObject.getLons());
                // Each series is decoded by NumeralCoder into integers, and getTripInfo treats
                // every element after the first as a delta.
                List<Integer> lonList = NumeralCoder.decodeNumber(messsageBodyObject.getLons());
                List<Integer> latList = NumeralCoder.decodeNumber(messsageBodyObject.getLats());
                List<Integer> speedList = NumeralCoder.decodeNumber(messsageBodyObject.getSpeeds());
                List<Integer> instantOilList = NumeralCoder.decodeNumber(messsageBodyObject.getInstantOils());
                List<Integer> timesList = NumeralCoder.decodeNumber(messsageBodyObject.getTimes());
                String firstTime = messsageBodyObject.getFirstTime();
                tripinfo = getTripInfo(lonList, latList, speedList, instantOilList, timesList, firstTime);
                // The maximum equals the point count, so progress can reach one past the last
                // index. getPoint treats that position as the end of playback.
                seekbar.setMax(tripinfo.trackDetailedList.length);
                Rect rect = getScreenArea();
                // Only the part of the screen above the seekbar, plus 50 px, is used when fitting
                // the line.
                rect.bottom = rlSeekbar.getTop() + 50;
                MapController.showTripLine(mDemoMapView, tripinfo, rect, isSpeed);
                // The step delay is recomputed from the labelled range and the new point count.
                caculateDuration();
            } else {
                noTrip = true;
                // An empty body clears the drawn line and marks the range as having no trip.
                MapController.showTripLine(mDemoMapView, null, null, isSpeed);
                alert("该区间内暂无行程信息");
            }
        }

        @Override
        public boolean onFailure(int httpCode, Exception exception, CommonMessage responseMessage, String allResponseString) {
            // Returns false when detached. Otherwise noTrip blocks playback and default failure
            // handling runs.
            if (getActivity() == null) {
                return false;
            } else {
                noTrip = true;
                return super.onFailure(httpCode, exception, responseMessage, allResponseString);
            }

        }
    };

    /**
     * Picks a step delay so that a replay takes a fixed total time: 840 s for spans of 7 days or
     * more, 120 s for 1 day or more, 60 s for 12 h or more, otherwise 30 s. Below 30 points it
     * uses 1 s per point. The span comes from the MM-dd HH:mm label text. For example, the one-day
     * tab spans 00:00 to 23:59, which is under ONE_DAY and so falls in the 12 h band. With 200
     * points that gives 60000/200 = 300 ms, raised to the 500 ms floor.
     */
    private void caculateDuration() {
        String start = tvStart.getText().toString();
        String end = tvEnd.getText().toString();
        if (!TextUtils.isEmpty(start) && !TextUtils.isEmpty(end) && tripinfo != null && tripinfo.trackDetailedList != null) {
            int length = tripinfo.trackDetailedList.length;
            try {
                long begin = TimeUtil.stringToLong(start, "MM-dd HH:mm");
                long endTime = TimeUtil.stringToLong(end, "MM-dd HH:mm");
                long i = endTime - begin;
                // With zero points the division throws ArithmeticException. It is caught below,
                // and the previous delay is kept, subject to the floor.
                if (i >= SEVEN_DAY) {
                    PLAY_ITERVAL = 840000 / length;
                } else if (i >= ONE_DAY) {
                    PLAY_ITERVAL = 120000 / length;
                } else if (i >= 12 * 60 * 60 * 1000) {
                    PLAY_ITERVAL = 60000 / length;
                } else {
                    if (length >= 30) {
                        double v = (double) 30 / (double) length;
                        PLAY_ITERVAL =  (int)(1000 * v);
                    } else {
                        PLAY_ITERVAL = 1000;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Floor applied to every branch, so the effective minimum step is 500 ms. For example,
            // 7 days with 1200 points gives 840000/1200 = 700 ms, which is kept.
            if (PLAY_ITERVAL < 500)
                PLAY_ITERVAL = 500;
            LogUtil.i("ModelTrackFragment", PLAY_ITERVAL + "毫秒");
            LogUtil.i("ModelTrackFragment", length + "长度");
        }

    }

    View.OnClickListener OnSevenClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // A reload happens only when the tab actually changes.
            if (mCurrent != STATE_SEVEN_DAY) {
                mCurrent = STATE_SEVEN_DAY;
                setTabState(mCurrent);
                //根据参数获取数据
                getTrack(mCurrent);
            }
        }
    };

    /**
     * The selected tab gets the orange background and text, and the other three turn gray. An id
     * outside the four tab states changes nothing.
     */
    private void setTabState(int clickId) {
        if (clickId == STATE_ONE_DAY) {
            tvOneDay.setBackgroundResource(R.drawable.bg_round_orange);
            tvOneDay.setTextColor(0xffff9c00);
            tvThirdDay.setBackgroundResource(R.drawable.bg_round_gray);
            tvThirdDay.setTextColor(0xffa9a9a9);
            tvSevenDay.setBackgroundResource(R.drawable.bg_round_gray);
            tvSevenDay.setTextColor(0xffa9a9a9);
            tvOtherDay.setBackgroundResource(R.drawable.bg_round_gray);
            tvOtherDay.setTextColor(0xffa9a9a9);
        } else if (clickId == STATE_THIRD_DAY) {
            tvThirdDay.setBackgroundResource(R.drawable.bg_round_orange);
            tvThirdDay.setTextColor(0xffff9c00);
            tvOneDay.setBackgroundResource(R.drawable.bg_round_gray);
            tvOneDay.setTextColor(0xffa9a9a9);
            tvSevenDay.setBackgroundResource(R.drawable.bg_round_gray);
            tvSevenDay.setTextColor(0xffa9a9a9);
            tvOtherDay.setBackgroundResource(R.drawable.bg_round_gray);
            tvOtherDay.setTextColor(0xffa9a9a9);
        } else if (clickId == STATE_SEVEN_DAY) {
            tvSevenDay.setBackgroundResource(R.drawable.bg_round_orange);
            tvSevenDay.setTextColor(0xffff9c00);
            tvOneDay.setBackgroundResource(R.drawable.bg_round_gray);
            tvOneDay.setTextColor(0xffa9a9a9);
            tvThirdDay.setBackgroundResource(R.drawable.bg_round_gray);
            tvThirdDay.setTextColor(0xffa9a9a9);
            tvOtherDay.setBackgroundResource(R.drawable.bg_round_gray);
            tvOtherDay.setTextColor(0xffa9a9a9);
        } else if (clickId == STATE_OTHER_DAY) {
            tvOtherDay.setBackgroundResource(R.drawable.bg_round_orange);
            tvOtherDay.setTextColor(0xffff9c00);
            tvOneDay.setBackgroundResource(R.drawable.bg_round_gray);
            tvOneDay.setTextColor(0xffa9a9a9);
            tvSevenDay.setBackgroundResource(R.drawable.bg_round_gray);
            tvSevenDay.setTextColor(0xffa9a9a9);
            tvThirdDay.setBackgroundResource(R.drawable.bg_round_gray);
            tvThirdDay.setTextColor(0xffa9a9a9);
        }

    }

    View.OnClickListener OnOtherClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The tab is highlighted when newly selected, but the calendar opens on every tap. The
            // chosen range returns as a CalendarEvent handled by customCalendarSuccess.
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
        public void onClick(View view) {
            if (mCurrent != STATE_THIRD_DAY) {
                mCurrent = STATE_THIRD_DAY;
                setTabState(mCurrent);
                getTrack(mCurrent);
            }

        }
    };

    View.OnClickListener OnOneDayClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (mCurrent != STATE_ONE_DAY) {
                mCurrent = STATE_ONE_DAY;
                setTabState(mCurrent);
                getTrack(mCurrent);
            }
        }
    };

    View.OnClickListener OnResetModelClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Relies on GetListcallback1 having completed. Until it does, the list is null and the
            // no-car dialog appears.
            if (mRouteCarList == null || mRouteCarList.size() == 0) {
                alertNoCarDialog();
            } else {
                Intent intent = new Intent(getActivity(), ChoiceCarActivity.class);
                intent.putExtra("beginDate", mBeginDate);
                intent.putExtra("endDate", mEndDate);
                intent.putExtra("startAddr", startAddr);
                intent.putExtra("endAddr", endAddr);
                intent.putExtra("routeId", mRouteId);
                // With isReset true, the chooser's ChoiceCarEvent makes choiceCar open a new
                // ModelTrackActivity in set mode.
                intent.putExtra("isReset", true);
                startActivity(intent);
            }

        }
    };

    CommonCallback<Object> SetModelCallback = new CommonCallback() {
        @Override
        public void onSuccess(Object messsageBodyObject, CommonMessage commonMessage, String allResponseString) {
            if (getActivity() == null)
                return;
            // In the reset flow, ResetModelSuccess reaches resetSuccess in every registered
            // instance, including this one, and that closes the screens. Otherwise this screen
            // confirms and closes itself.
            if (isReset) {
                EventBusManager.post(new ModifyModelSuccess());
                EventBusManager.post(new ResetModelSuccess());
            } else {
                EventBusManager.post(new ModifyModelSuccess());
                alert("设置成功");
                getActivity().finish();
            }

        }

        @Override
        public boolean onFailure(int httpCode, Exception exception, CommonMessage responseMessage, String allResponseString) {
            return super.onFailure(httpCode, exception, responseMessage, allResponseString);
        }
    };
    private TextView tvTrackTime;


    View.OnClickListener OnDeleteModelClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Deletion runs only after the confirm button in alertDialog is pressed.
            alertDialog(DELETE_MODEL);
        }
    };
    View.OnClickListener OnSetModelClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            alertDialog(SET_MODEL);
        }
    };
    private TextView tvOneDay, tvSevenDay, tvOtherDay, tvThirdDay;
    /**
     * Stores the route's cars for the reset button. A null body clears the list.
     */
    CommonCallback<ChoiceCarListBean> GetListcallback1 = new CommonCallback<ChoiceCarListBean>() {
        @Override
        public void onSuccess(ChoiceCarListBean messsageBodyObject, CommonMessage commonMessage, String allResponseString) {
            if (getActivity() == null)
                return;
            if (messsageBodyObject == null) {
                mRouteCarList = null;
                return;
            }
            mRouteCarList = messsageBodyObject.list;
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are bound and listeners attached only on the first call. Later calls reuse
        // rootView and only reapply setState.
        if (rootView == null) {
            if (mCarBean != null)
                getTitlebar().setTitle(mCarBean.getCarCode() == null ? "" : mCarBean.getCarCode());
            // The handler is created here, before any playback or tab tap can post to it.
            mHandler = new MyHandler(this);
            // Inflated without a parent, so root layout params from the XML are not applied by the
            // inflater.
            rootView = inflater.inflate(R.layout.model_track, null);
            mDemoMapView = (DemoMapView) rootView.findViewById(R.id.my_mapview);
            mDemoMapView.setZoomHandler(mHandler);
            llTop = (LinearLayout) rootView.findViewById(R.id.top_ll);
            llBottom = (LinearLayout) rootView.findViewById(R.id.ll_bottom);
            llRoute = (LinearLayout) rootView.findViewById(R.id.ll_route);
            ivFlag = (ImageView) rootView.findViewById(R.id.iv_flag);
            ivSwitchTag = (ImageView) rootView.findViewById(R.id.iv_show_tag);
            ivSwitchTag.setOnClickListener(OnSwitchTagShowClick);
            tvRoute1 = (TextView) rootView.findViewById(R.id.tv_route_1);
            tvRoute2 = (TextView) rootView.findViewById(R.id.tv_route_2);
            tvRoute3 = (TextView) rootView.findViewById(R.id.tv_route_3);
            tvRoute4 = (TextView) rootView.findViewById(R.id.tv_route_4);
            tvRoute5 = (TextView) rootView.findViewById(R.id.tv_route_5);
            tvRoute6 = (TextView) rootView.findViewById(R.id.tv_route_6);
            tvButton1 = (TextView) rootView.findViewById(R.id.button_1);
            tvButton2 = (TextView) rootView.findViewById(R.id.button_2);
            ivSwitch = (ImageView) rootView.findViewById(R.id.iv_switch);
            ivZoomIn = (ImageView) rootView.findViewById(R.id.iv_zoomin);
            ivQuestion = (ImageView) rootView.findViewById(R.id.iv_question);
            ivLoction = (ImageView) rootView.findViewById(R.id.iv_location);
            ivQuestion.setOnClickListener(OnQuestionClick);
            ivLoction.setOnClickListener(OnLocationClick);
            ivZoomIn.setOnClickListener(OnZoominClick);
            ivZoomOut = (ImageView) rootView.findViewById(R.id.iv_zoomout);
            ivZoomOut.setOnClickListener(OnZoomoutClick);
            llTag = (LinearLayout) rootView.findViewById(R.id.ll_tag);
            tvStart = (TextView) rootView.findViewById(R.id.tv_starttime);
            tvEnd = (TextView) rootView.findViewById(R.id.tv_endtime);
            tvTrackTime = (TextView) rootView.findViewById(R.id.tv_track_time);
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
            // Without a logged-in user, the method returns before the play button gets its
            // listener and before setState runs, so the screen stays in its default layout.
            if (UserInfoManager.getCurrentUserBaseInfo() == null) {
                alert("用户未登录");
                return rootView;
            }
            mToken = UserInfoManager.getCurrentUserBaseInfo().getToken();
            ivButton.setOnClickListener(OnPlayOrStopClick);

        }
        // Applied on every call, including when rootView was cached.
        setState(state);
        return rootView;
    }
    private SeekBar seekbar;
    /**
     * Index of the replay point in tripinfo.trackDetailedList. It is shared by the seekbar
     * listener, MyHandler and getPoint.
     */
    private int currentItem = 0;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * 取得当前地理坐标点(回放使用)
     *
     * @return 当前地理坐标点(回放使用)
     */
    private MonitorBarBean getPoint() {
        MonitorBarBean bean = null;
        // The result is null when no track is loaded. It is also null at or past the end, which
        // additionally posts the stop message.
        if (tripinfo != null && tripinfo.trackDetailedList != null && tripinfo.trackDetailedList.length != 0) {
            if (currentItem < tripinfo.trackDetailedList.length) {
                bean = new MonitorBarBean();
                LogUtil.i(TAG, "getPoint : " + currentItem);
                TripTrackDetailedListItem vehTripTrackDetailedItem = tripinfo.trackDetailedList[currentItem];
                // 点对点的数据
                int lat = MapController.nmeaToEngine(vehTripTrackDetailedItem.latitude);
                int lng = MapController.nmeaToEngine(vehTripTrackDetailedItem.longitude);
                String data = "";
                // The marker label follows the same speed/fuel mode as the line colours.
                if (isSpeed) {
                    data = vehTripTrackDetailedItem.speed + "km/h";
                } else {
                    data = vehTripTrackDetailedItem.oil + "L/100km";
                }
                Point point = new Point(lng, lat);
                bean.setData(data);
                bean.setPoint(point);
                bean.time = vehTripTrackDetailedItem.times;
            } else {
                LogUtil.i(TAG, "getPoint : finish");
                // Reaching the end triggers message 2, which pauses and rewinds to 0.
                mHandler.sendEmptyMessage(2);
            }
        }
        return bean;
    }

    /**
     * Legend texts match the colour bands chosen in getTripInfo: 30/60/80/100 km/h for speed and
     * 10/20/30/40 L/100km for fuel.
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
     * Rebuilds absolute values from delta-coded lists. The first element is taken as is, and each
     * later one is added to a running total. For example, longitudes [1000000, 25, -10] become
     * 1000000, 1000025 and 1000015, then divide to 10.0, 10.00025 and 10.00015 degrees. Every list
     * is indexed by lonList's size, so a shorter list throws IndexOutOfBoundsException.
     */
    public TripInfo getTripInfo(List<Integer> lonList, List<Integer> latList, List<Integer> speedList, List<Integer> instantOilList, List<Integer> timesList, String firstTime) {
        // 相对偏移值转绝对值
        TripInfo tripInfos = new TripInfo();
        int preLon = 0, preLat = 0, preSpeed = 0, preOil = 0;
        TripTrackDetailedListItem[] vehTripTrackDetailedListItems = new TripTrackDetailedListItem[lonList.size()];
        TripSpeedInfoListItem[] tripSpeedInfoListItems = new TripSpeedInfoListItem[lonList.size()];
        TripOilInfoItem[] tripOilInfoItems = new TripOilInfoItem[lonList.size()];
        long time = 0;
        // Timestamps start from firstTime, or from 0 when it is empty. Every time delta, including
        // the first, is added to it.
        if (TextUtils.isEmpty(firstTime)) {
            time = 0;
        } else {
            time = Long.parseLong(firstTime);
        }
        for (int i = 0; i < lonList.size(); i++) {
            TripTrackDetailedListItem tripItem = new TripTrackDetailedListItem();
            TripSpeedInfoListItem speedItem = new TripSpeedInfoListItem();
            TripOilInfoItem oilItem = new TripOilInfoItem();
            if (i == 0) {
                preLon = lonList.get(i);
                preLat = latList.get(i);
                preSpeed = speedList.get(i);
                preOil = instantOilList.get(i);
                time += timesList.get(i);
            } else {
                preLon += lonList.get(i);
                preLat += latList.get(i);
                preSpeed += speedList.get(i);
                preOil += instantOilList.get(i);
                time += timesList.get(i);
            }
            tripItem.longitude = (double) preLon / 100000;
            tripItem.latitude = (double) preLat / 100000;
            tripItem.speed = preSpeed;
            // Integer division truncates: a running total of 1250 gives oil 12.
            tripItem.oil = preOil / 100;
            tripItem.times = time;
            vehTripTrackDetailedListItems[i] = tripItem;

            // Speed bands are upper-inclusive: 30 is the first band and 31 is the second. Negative
            // totals fall through to the last, red colour.
            if (preSpeed >= 0 && preSpeed <= 30) {
                speedItem.colour = 0xffff7420;
            } else if (30 < preSpeed && preSpeed <= 60) {
                speedItem.colour = 0xff3eb6ad;
            } else if (60 < preSpeed && preSpeed <= 80) {
                speedItem.colour = 0xff00c95a;
            } else if (80 < preSpeed && preSpeed <= 100) {
                speedItem.colour = 0xff02b92f;
            } else {
                speedItem.colour = 0xffeb4242;
            }
            tripSpeedInfoListItems[i] = speedItem;

            // Bands are checked in order, so a boundary value such as 10 matches the earlier band.
            // Negative values get the last, red colour.
            if (preOil / 100 >= 0 && preOil / 100 <= 10) {
                oilItem.colour = 0xffff7420;
            } else if (10 <= preOil / 100 && preOil / 100 <= 20) {
                oilItem.colour = 0xff3eb6ad;
            } else if (20 <= preOil / 100 && preOil / 100 <= 30) {
                oilItem.colour = 0xff00c95a;
            } else if (30 <= preOil / 100 && preOil / 100 <= 40) {
                oilItem.colour = 0xff02b92f;
            } else {
                oilItem.colour = 0xffeb4242;
            }
            tripOilInfoItems[i] = oilItem;
        }
        tripInfos.trackDetailedList = vehTripTrackDetailedListItems;
        tripInfos.speedinfoList = tripSpeedInfoListItems;
        tripInfos.oilinfoList = tripOilInfoItems;
        return tripInfos;
    }

    /**
     * 计算屏幕
     *
     * @return 屏幕区域
     */
    public Rect getScreenArea() {
        // Full display size in pixels, used as the area the line is fitted into.
        WindowManager manager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        int screenWidth = manager.getDefaultDisplay().getWidth();
        int screenHeight = manager.getDefaultDisplay().getHeight();
        return new Rect(0, 0, screenWidth, screenHeight);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The map view receives the same pause, resume and destroy calls as the fragment.
        mDemoMapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timerThread != null) {
            // 结束回放线程的循环
            isFinish = true;
            timerThread = null;
        }
        mDemoMapView.onDestroy();
        if (dialog != null)
            dialog.release();
        // Pairs with the registration in onCreate.
        EventBusManager.unregister(this);
    }


    @Override
    public void onResume() {
        super.onResume();
        mDemoMapView.onResume();
    }

    private void alertDialog(int type) {
        LogUtil.i(TAG, "alertDialog");
        String title = "";
        String message = "";
        String positiveText = "确定";
        String negativeText = "取消";
        // Fills the title and text for the dialog type. For SET_MODEL the text depends on isReset.
        // The positive button runs the type's action, and cancel does nothing.
        if (type == RESET_MODEL) {
            title = "设置标杆";
            message = "--的路线已存在标杆，是否替换？";
        } else if (type == DELETE_MODEL) {
            title = "删除标杆";
            message = "是否删除当前路线标杆？";
        } else if (type == SET_MODEL) {
            if (isReset) {
                title = "设置标杆";
                message = startAddr + "-" + endAddr + "线路的标杆已设定，是否替换？";
            } else {
                title = "设置标杆";
                message = "是否将此段轨迹设为线路标杆";

            }

        }
        CustomDialog customDialog = new CustomDialog(getActivity(), title, message, positiveText, negativeText);
        customDialog.setOnDiaLogListener(new CustomDialog.OnDialogListener() {
            @Override
            public void dialogPositiveListener() {
                if (type == DELETE_MODEL) {
                    StatisticLogic.deleteModel(getActivity(), mRouteId, dialog, DeleteCallback);
                } else if (type == SET_MODEL) {
                    String start = tvStart.getText().toString();
                    String end = tvEnd.getText().toString();
                    // The labels are only checked for being non-empty. The range actually sent is
                    // mBeginDateLong/mEndDateLong formatted as yyyyMMddHHmm, with the totals held
                    // in mCarBean.
                    if (!TextUtils.isEmpty(start) && !TextUtils.isEmpty(end)) {
                        try {
                            start = TimeUtil.getDate_yyyyMMddHHmm(mBeginDateLong);
                            end = TimeUtil.getDate_yyyyMMddHHmm(mEndDateLong);
                            LogUtil.i("ModelTrackFragment", "设置标杆 start：" + start);
                            LogUtil.i("ModelTrackFragment", "设置标杆 end：" + end);
                            StatisticLogic.setModel(getActivity(), mRouteId, start, end, mCarBean.getCarId(), mCarBean, dialog, SetModelCallback);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        alert("时间不能为空");
                    }
                } else if (type == RESET_MODEL) {
                    // Opens the chooser with fromList set, not isReset.
                    Intent intent = new Intent(getActivity(), ChoiceCarActivity.class);
                    intent.putExtra("beginDate", mBeginDate);
                    intent.putExtra("endDate", mEndDate);
                    intent.putExtra("routeId", mRouteId);
                    intent.putExtra("fromList", true);
                    startActivity(intent);
                }

            }

            @Override
            public void dialogNegativeListener() {

            }
        });
        customDialog.showDialog();
    }

    /**
     * In view mode, the tab bar is hidden and the buttons delete or reset the benchmark. In set
     * mode, tapping the title bar opens the car chooser, the tab bar shows, and a single button
     * sets the benchmark. Any other value leaves the layout unchanged.
     */
    public void setState(int state) {
        if (state == ModelConstant.VIEW_MODEL) {
            ivFlag.setVisibility(View.VISIBLE);
            llBottom.setVisibility(View.VISIBLE);
            llRoute.setVisibility(View.VISIBLE);
            tvButton1.setText("删除标杆");
            tvButton2.setText("重设标杆");
            tvButton1.setOnClickListener(OnDeleteModelClick);
            tvButton2.setOnClickListener(OnResetModelClick);
            llTop.setVisibility(View.GONE);
        } else if (state == ModelConstant.SET_MODEL) {
            getTitlebar().setTitleIcon(R.drawable.ic_down);
            getTitlebar().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), ChoiceCarActivity.class);
                    intent.putExtra("beginDate", mBeginDate);
                    intent.putExtra("endDate", mEndDate);
                    intent.putExtra("routeId", mRouteId);
                    intent.putExtra("isReset", false);
                    startActivity(intent);
                }
            });
            ivFlag.setVisibility(View.GONE);
            llTop.setVisibility(View.VISIBLE);
            llRoute.setVisibility(View.VISIBLE);
            llBottom.setVisibility(View.VISIBLE);
            tvButton1.setText("设置标杆");
            tvButton1.setOnClickListener(OnSetModelClick);
            tvButton2.setVisibility(View.GONE);
        }


    }


    private void getTrack(long tab) {
        // Playback is stopped and markers and seekbar cleared before the new range loads, so no
        // stale point remains.
        mHandler.sendEmptyMessage(2);//清理数据
        mDemoMapView.getMapRenderer().removeAllAnnotations();
        seekbar.setProgress(0);

        long time = System.currentTimeMillis();
        // The range always ends at 23:59:59 of yesterday. getDate_ output is split on "_" into
        // pieces used as year, month and day.
        String end = TimeUtil.getDate_(time - ONE_DAY);
        String[] strings = end.split("_");
        String end2 = strings[1] + "-" + strings[2] + " 23:59";
        String end3 = strings[0] + "-" + strings[1] + "-" + strings[2] + " 23:59:59";
        String start2 = "";
        String start3 = "";
        // The start is 00:00 of the day 1, 3 or 7 days before now. For example, the three-day tab
        // covers the three whole days ending yesterday.
        if (tab == STATE_ONE_DAY) {
            String start1 = TimeUtil.getDate_MMdd(time - ONE_DAY);
            start2 = start1 + " 00:00";
            String s = TimeUtil.getDate_yyyyMMdd1(time - ONE_DAY);
            start3 = s + " 00:00:00";
        } else if (tab == STATE_THIRD_DAY) {
            String start1 = TimeUtil.getDate_MMdd(time - THIRD_DAY);
            start2 = start1 + " 00:00";
            String s = TimeUtil.getDate_yyyyMMdd1(time - THIRD_DAY);
            start3 = s + " 00:00:00";
        } else if (tab == STATE_SEVEN_DAY) {
            String start1 = TimeUtil.getDate_MMdd(time - SEVEN_DAY);
            start2 = start1 + " 00:00";
            String s = TimeUtil.getDate_yyyyMMdd1(time - SEVEN_DAY);
            start3 = s + " 00:00:00";
        }
        LogUtil.i("MonitorTrackFragment", "startShow : " + start2);
        LogUtil.i("MonitorTrackFragment", "start : " + start3);
        LogUtil.i("MonitorTrackFragment", "endShow : " + end2);
        LogUtil.i("MonitorTrackFragment", "end : " + end3);
        //保存时间戳
        try {
            // The timestamps are saved so that setModel and a car switch reuse this exact range.
            mBeginDateLong = TimeUtil.stringToLong(start3, "yyyy-MM-dd HH:mm:ss");
            mEndDateLong = TimeUtil.stringToLong(end3, "yyyy-MM-dd HH:mm:ss");
        } catch (Exception e) {
            e.printStackTrace();
        }
        tvStart.setText(TextUtils.isEmpty(start2) ? "" : start2);
        tvEnd.setText(TextUtils.isEmpty(end2) ? "" : end2);
        StatisticLogic.getTrackData(getActivity(), start3, end3, mCarBean.getCarId(), dialog, trackCallback);
        StatisticLogic.getRouteSummary(getActivity(), mCarBean.getCarId(), start3, end3, dialog, GetRouteDataCallback);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void choiceCar(ChoiceCarEvent event) {
        if (event.isReset) {
            CarBean carbean = new CarBean();
            carbean.setCarId(event.carBean.getCarId());
            carbean.setCarCode(event.carBean.getCarCode());
            carbean.setMainDriver(event.carBean.getMainDriverName());
            carbean.setSubDriver(event.carBean.getSubDriverName());
            Intent intent = new Intent(getActivity(), ModelTrackActivity.class);
            intent.putExtra("routeId", mRouteId);
            intent.putExtra("carBean", carbean);
            intent.putExtra("beginDate", mBeginDate);
            intent.putExtra("endDate", mEndDate);
            intent.putExtra("startAddr", event.startAddr);
            intent.putExtra("endAddr", event.endAddr);
            intent.putExtra("isReset", true);
            intent.putExtra("state", ModelConstant.SET_MODEL);
            startActivity(intent);
        } else if (state != ModelConstant.VIEW_MODEL) {
            CarBean carbean = new CarBean();
            carbean.setCarId(event.carBean.getCarId());
            carbean.setCarCode(event.carBean.getCarCode());
            carbean.setMainDriver(event.carBean.getMainDriverName());
            carbean.setSubDriver(event.carBean.getSubDriverName());
            mCarBean = carbean;
            getTitlebar().setTitle(carbean.getCarCode());


            // Uses the stored timestamps, so the range last chosen by a tab or the calendar is
            // kept for the new car.
            String start = TimeUtil.getDate_yyyyMMddHHmmss(mBeginDateLong);
            String end = TimeUtil.getDate_yyyyMMddHHmmss(mEndDateLong);

            StatisticLogic.getTrackData(getActivity(), start, end, event.carBean.getCarId(), dialog, trackCallback);
            StatisticLogic.getRouteSummary(getActivity(), event.carBean.getCarId(), start, end, dialog, GetRouteDataCallback);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void resetSuccess(ResetModelSuccess event) {
        // Closes on any ResetModelSuccess, including one posted by this fragment's own
        // SetModelCallback.
        getActivity().finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void customCalendarSuccess(CalendarEvent event) {
        try {
            if (state != ModelConstant.VIEW_MODEL) {
                long end = TimeUtil.stringToLong(event.endDate, "yyyy-MM-dd");
                long start = TimeUtil.stringToLong(event.startDate, "yyyy-MM-dd");
                String endShow = TimeUtil.getDate_MMdd(end);
                String startShow = TimeUtil.getDate_MMdd(start);

                String endMMdd = TimeUtil.getDate_yyyyMMdd1(end);
                String startMMdd = TimeUtil.getDate_yyyyMMdd1(start);
                if (!TextUtils.isEmpty(endShow)) {
                    tvEnd.setText(endShow + " 23:59");
                }
                if (!TextUtils.isEmpty(endMMdd)) {
                    endMMdd += " 23:59:59";
                }
                if (!TextUtils.isEmpty(startShow)) {
                    tvStart.setText(startShow + " 00:00");
                }
                if (!TextUtils.isEmpty(startMMdd)) {
                    startMMdd += " 00:00:00";
                }
                mBeginDateLong = TimeUtil.stringToLong(startMMdd, "yyyy-MM-dd HH:mm:ss");
                mEndDateLong = TimeUtil.stringToLong(endMMdd, "yyyy-MM-dd HH:mm:ss");
                seekbar.setProgress(0);
                mHandler.sendEmptyMessage(2);
                StatisticLogic.getTrackData(getActivity(), startMMdd, endMMdd, mCarBean.getCarId(), dialog, trackCallback);
                StatisticLogic.getRouteSummary(getActivity(), mCarBean.getCarId(), startMMdd, endMMdd, dialog, GetRouteDataCallback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void alertNoCarDialog() {
        String title = "提示";
        String message = "该路线未绑定车辆";
        String positiveText = "确认";
        String negativeText = "";
        // Message-only dialog with an empty negative label, whose buttons do nothing beyond
        // closing it.
        CustomDialog dialog = new CustomDialog(getActivity(), title, message, positiveText, negativeText);
        dialog.setOnDiaLogListener(new CustomDialog.OnDialogListener() {
            @Override
            public void dialogPositiveListener() {
            }

            @Override
            public void dialogNegativeListener() {

            }
        });
        dialog.showDialog();
    }

    /**
     * Inner thread that shares the fragment's volatile flags. The weak reference is checked only
     * once, at start.
     */
    class TimerThread extends Thread {
        WeakReference<ModelTrackFragment> mThreadFragmentRef;

        public TimerThread(ModelTrackFragment act) {
            mThreadFragmentRef = new WeakReference<>(act);
        }

        @Override
        public void run() {
            super.run();
            if (mThreadFragmentRef == null || mThreadFragmentRef.get() == null) {
                return;
            }

            // Each pass posts one tick and sleeps PLAY_ITERVAL ms while playing and not dragging.
            // An interrupt from message 2 cuts the sleep short, and the loop then exits because
            // isFinish is already true.
            while (!isFinish) {
                if (!isPause) {
                    if (!isPressSeekbar) {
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

    }
}
