/*
 * Shows one day's trips for the logged-in user: on start it requests the current month's per-day
 * summary and today's trip list, and the two callbacks fill the day totals, the trip list and the
 * calendar marks. A full-screen calendar popup is built once during view setup, filled the first
 * time it opens, and drops down from the title date. Picking a day loads that day, and paging to
 * another month requests that month's summary. The title arrows step through the month's returned
 * days, using currentDayCount as a cursor into listData. Tapping a trip opens
 * AnalysisDetailActivity with that trip's times, car and id.
 */
package com.welvivik.motorcade.modules.analysis;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welvivik.foundation.log.LogUtil;
import com.welvivik.foundation.umeng.UmengAgent;
import com.welvivik.motorcade.R;
import com.welvivik.motorcade.framework.base.TitlebarActivity;
import com.welvivik.motorcade.modules.analysis.beans.MyDayTripBundle;
import com.welvivik.motorcade.modules.analysis.beans.MyMonthTripBundle;
import com.welvivik.motorcade.modules.analysis.beans.TripBean;
import com.welvivik.motorcade.modules.analysis.beans.TripMonthItem;
import com.welvivik.motorcade.modules.analysis.logic.AnalysisLogic;
import com.welvivik.motorcade.modules.common.logic.UserInfoManager;
import com.welvivik.motorcade.utils.TimeUtil;
import com.welvivik.motorcade.widget.EmptyViewHelper;
import com.welvivik.motorcade.widget.KCalendar;
import com.welvivik.motorcade.widget.ProgressDialogIndicator;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.CommonMessage;
import com.welvivik.oknet2.JsonBodyBuilder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 行程分析activity
 */

public class AnalysisActivity extends TitlebarActivity implements View.OnClickListener {
    private static final String TAG = "AnalysisActivity";

    private TextView titleView;
    private Button btn_gotoday;

    private TextView tvSumDistance;
    private TextView tvSumOil;
    private TextView tvOilBank;//本日加油排行
    private ListView lvTrip;
    private ImageView ivLeft;
    private ImageView ivRight;
    private ImageView ivBack;//返回按钮

    /**
     * Set on the first showCalendarPop so initCalendar runs only once; later openings reuse
     * whatever month and data the calendar already holds.
     */
    private boolean isInitCalendar;

    private TripAdapter mAdapter;
    /**
     * Session token of the current user, sent in every month query body; assigned only when a user
     * is logged in.
     */
    private String mToken;


    /**
     * Progress indicator handed to every day query and released in onDestroy.
     */
    private ProgressDialogIndicator dialog;
    /**
     * Replaced whole by each successful month query; its order is what the title arrows step
     * through.
     */
    private ArrayList<TripMonthItem> listData;//月行程数据

    private PopupWindow pop_calender;
    private KCalendar calendarView;
    private TextView tvLastMonth;
    private TextView tvNextMonth;
    private TextView tvCalenderMonth;
    private int currentM;//当前选择月份
    private LinearLayout llyt_calendar;

    /**
     * Works as an index cursor into listData. The month callback sets it to listData.size(), one
     * past the last entry, so with 5 entries the first left-arrow press moves it to index 4.
     */
    private int currentDayCount;//当前选择月里日的总天数size

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trip_analysis_fragment_layout);

        // Without user info only an alert is shown, and view lookup, listeners and loading are all
        // skipped, so mToken, dialog and the view fields stay null.
        if (UserInfoManager.getCurrentUserBaseInfo() == null) {
            alert("用户未登录");
        } else {
            mToken = UserInfoManager.getCurrentUserBaseInfo().getToken();
            dialog = new ProgressDialogIndicator(this);
            // The calendar popup is created inside initView, and it must exist before setListener
            // attaches to calendarView and before initData writes the popup header; initData also
            // needs dialog and mToken from the lines above.
            initView();
            setListener();
            initData();
        }

    }


    /**
     * Looks up the main views, wires the arrows to onClick and the back image to its own listener,
     * makes the title date toggle the calendar, and builds the popup last.
     */
    private void initView() {
        tvOilBank = (TextView) findViewById(R.id.tv_oil_bank);
        tvOilBank.setOnClickListener(OnOilClick);
        tvSumDistance = (TextView) findViewById(R.id.tv_day_distance);
        tvSumOil = (TextView) findViewById(R.id.tv_day_oil);
        lvTrip = (ListView) findViewById(R.id.lv_trip);
        titleView = (TextView) findViewById(R.id.tv_title_date);
        ivLeft = (ImageView) findViewById(R.id.iv_title_left);
        ivLeft.setOnClickListener(this);
        ivRight = (ImageView) findViewById(R.id.iv_title_right);
        ivRight.setOnClickListener(this);
        ivBack = (ImageView) findViewById(R.id.btn_back);
        ivBack.setOnClickListener(OnBackClick);
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCalendarPop();
            }
        });
        createCalendarPop();
    }

    /**
     * Closes the activity from the title back image.
     */
    View.OnClickListener OnBackClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
           finish();
        }
    };

    /**
     * Puts an empty list into a new adapter, then splits today's formatted date on "-". When it
     * splits into exactly three parts, it shows them joined in the title and requests the month
     * summary, keyed by year followed by month, and the day list, keyed by year, month and day.
     * The go-to-today button reruns this, so each run replaces the adapter and listData. A date
     * without "-" or without three parts loads nothing.
     */
    private void initData() {
        //设置titlebar上显示的时间
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        String date = TimeUtil.getDate_yyyyMMdd1(curDate.getTime());

        //初始化列表数据
        ArrayList<TripBean> tripList = new ArrayList<>();
        mAdapter = new TripAdapter(tripList);
        lvTrip.setAdapter(mAdapter);
        //根据日期加载当月行程数据
        listData = new ArrayList();
        if (date != null && date.contains("-")) {
            String[] dates = date.split("-");
            if (dates.length == 3) {
                String year = dates[0];
                String month = dates[1];
                String day = dates[2];
                titleView.setText(year + month + day);
                // parseInt drops a leading zero, so the popup header shows the month unpadded
                // while the tag written by refreshLastNext pads it back to two digits.
                refreshLastNext(Integer.parseInt(year), Integer.parseInt(month));
                JsonBodyBuilder jsonBuilder = new JsonBodyBuilder();
                jsonBuilder.put("month", year + month).put("token", mToken);
                String json = jsonBuilder.build();
                AnalysisLogic.queryTripByMonth(AnalysisActivity.this, json, monthCallback);


                LogUtil.i(TAG, "day : " + year + month + day);
                // The day key is the same joined string shown in the title.
                AnalysisLogic.queryTripByDay(AnalysisActivity.this, year + month + day,dialog, dayCallback);
            }
        }

    }


    @Override
    public void onBackPressed() {
        // Back first closes an open calendar popup; the activity is left only when the popup is
        // not showing.
        if (pop_calender != null && pop_calender.isShowing()) {
            pop_calender.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 初始化日历数据
     */
    private void initCalendar() {
        // Formats the current time as yyyy-MM-dd, takes year and month, shows them in the popup
        // header, points the calendar at that month, gives it whatever listData the month query
        // has delivered so far, and redraws.
        Date date = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String dateformat = format.format(date);

        String[] arr = dateformat.split("-");
        String year = arr[0];
        String month = arr[1];
        int years = Integer.parseInt(year);
        int months = 0;
        // replace removes every "0", which for "01" to "09" leaves just the one digit, e.g. "03"
        // becomes 3. "10" to "12" do not start with "0", so they take the else branch and keep
        // their zero.
        if (month.startsWith("0")) {
            months = Integer.parseInt(month.replace("0", ""));
        } else {
            months = Integer.parseInt(month);
        }
        tvCalenderMonth.setText(years + "年" + months + "月");
        calendarView.showCalendar(years, months);
        setNextLastMonth();
        calendarView.setTripData(listData);
        calendarView.setCalendarDate();
        calendarView.postInvalidate();
    }

    /**
     * 日历表显示月份的上一月和下一月标题更新
     */
    private void setNextLastMonth() {
        // Builds the neighbour labels from the calendar's own year and month and wraps at year
        // ends. Month 1 gives December of year-1 and February. Month 12 gives November and January
        // of year+1. Any other month keeps both labels in the same year.
        int years = calendarView.getCalendarYear();
        int month = calendarView.getCalendarMonth();
        if (month == 1) {
            tvNextMonth.setText(years + "年" + (month + 1) + "月");
            tvLastMonth.setText(years - 1 + "年" + 12 + "月");
        } else if (month == 12) {
            tvLastMonth.setText(years + "年" + (month - 1) + "月");
            tvNextMonth.setText(years + 1 + "年" + 1 + "月");
        } else {
            tvLastMonth.setText(years + "年" + (month - 1) + "月");
            tvNextMonth.setText(years + "年" + (month + 1) + "月");
        }
    }

    /**
     * 刷新选择日期的标题
     *
     * @param y
     * @param m
     */
    private void refreshLastNext(int y, int m) {
        // Stores the month and shows it in the popup header. The tag holds the year followed by a
        // two-digit month: m=3 adds "03", m=11 adds "11".
        currentM = m;
        tvCalenderMonth.setText(y + "年" + m + "月");
        tvCalenderMonth.setTag(y + "" + (m >= 10 ? "" : "0") + m);
    }

    /**
     * 创建日历表，在标题点击弹出
     */
    private void createCalendarPop() {
        // Inflates the calendar layout once, keeps the calendar and header views, routes the month
        // labels, header and go-to-today button to onClick, and wraps the layout in a full-screen
        // PopupWindow that is shown only by showCalendarPop.
        View popView = View.inflate(getActivity(), R.layout.layout_trip_calendar, null);
        calendarView = (KCalendar)popView.findViewById(R.id.calendar);
        tvLastMonth = (TextView)popView.findViewById(R.id.tvPreMonth);
        tvLastMonth.setOnClickListener(this);
        tvNextMonth = (TextView) popView.findViewById(R.id.tvNextMonth);
        tvNextMonth.setOnClickListener(this);
        tvCalenderMonth = (TextView) popView.findViewById(R.id.tvCalMonth);
        tvCalenderMonth.setOnClickListener(this);
        btn_gotoday = (Button) popView.findViewById(R.id.btn_gotoday);
        btn_gotoday.setOnClickListener(this);

        pop_calender = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        llyt_calendar = (LinearLayout)popView.findViewById(R.id.llyt_calendar);
    }


    /**
     * 弹出日历表
     */
    private void showCalendarPop() {
        // Toggles the popup from the title: the first call fills the calendar, then a showing
        // popup is dismissed, and otherwise it drops down under the title.
        if (!isInitCalendar) {
            isInitCalendar = true;
            initCalendar();
        }
        if (pop_calender != null && pop_calender.isShowing()) {
            //点击标题关闭日历表
            pop_calender.dismiss();
        } else {
            pop_calender.showAsDropDown(titleView, 0, 0);
            LinearLayout.LayoutParams new_lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            new_lp.setMargins(0,30,0,30);

            pop_calender.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                }
            });
        }
    }

    /**
     * 日历能日期高亮，点击能跳转到当日对应的行程数据
     */
    private void setListener() {
        // Connects the calendar and the list. A day tap closes the popup and loads that day. A
        // month change refreshes the headers and requests that month's summary. A trip tap opens
        // the detail screen. calendarView must already exist, so this runs after initView.
        calendarView.setOnCalendarClickListener1(new KCalendar.OnCalendarClickListener1() {
            @Override
            public void onCalendarClick1(String dateFormat) {
                if (pop_calender != null && pop_calender.isShowing()) {
                    //点击日历后关闭日历表
                    pop_calender.dismiss();
                }

                //点击日历弹出窗口内显示点击的日历对应的某天
                if (dateFormat != null) {
                    // The calendar's date string is used as given, both as the title and as the
                    // day query key.
                    titleView.setText(dateFormat);//重置标题日期
                    LogUtil.i(TAG, "setOnCalendarClickListener1 dateFormat : " + dateFormat);
                    AnalysisLogic.queryTripByDay(AnalysisActivity.this, dateFormat,dialog, dayCallback);


                }
            }
        });

        //滑动切换日历的时候需要修改顶部标题的年月信息
        calendarView.setOnCalendarDateChangedListener(new KCalendar.OnCalendarDateChangedListener() {
            @Override
            public void onCalendarDateChanged(int year, int month) {
                // Updates the header first, then the neighbour labels from the calendar's new
                // month, then builds the month key with the month padded by hand, e.g. 7 becomes
                // "07" after the year.
                refreshLastNext(year, month);
                setNextLastMonth();
                String monthStr;
                if(month < 10) {
                    monthStr = "0" + month;
                } else {
                    monthStr = "" + month;
                }
                JsonBodyBuilder jsonBuilder = new JsonBodyBuilder();
                jsonBuilder.put("month", year+ monthStr).put("token", mToken);
                String json = jsonBuilder.build();
                AnalysisLogic.queryTripByMonth(AnalysisActivity.this, json, monthCallback);
                LogUtil.i(TAG, "setOnCalendarDateChangedListener : " + year + month);
            }
        });

        lvTrip.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the adapter's backing list directly, so position indexes the same list
                // getView draws from.
                TripBean tripbean = mAdapter.mlist.get(position);
                long time = tripbean.getStartTime();
                String tripDate = TimeUtil.getDate_yyyyMMdd(time);
                LogUtil.i(TAG, "tripDate : " + tripDate);
                String tripId = tripbean.getTripId();
                // No month is passed, so the detail intent's "data" extra is null.
                gotoDetail(tripbean, null, tripDate, tripId);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // dialog stays null when onCreate found no logged-in user.
        if (dialog != null) {
            dialog.release();
        }
    }

    /**
     * 跳转到第二层
     */
    private void gotoDetail(TripBean tripbean, String Month, String tripDate, String tripId) {
        // Records an analytics event, then starts AnalysisDetailActivity with the trip's start and
        // end times, car id, Month under "data", the formatted date and the trip id. The detail
        // screen hands these extras to its fragments as arguments.
        UmengAgent.onEvent(getActivity(), "travel_details");
        Intent intent = new Intent(this, AnalysisDetailActivity.class);
        intent.putExtra("beginDate", tripbean.getStartTime());
        intent.putExtra("endDate",tripbean.getEndTIme());
        intent.putExtra("carId", tripbean.getCarId());
        intent.putExtra("data", Month);
        intent.putExtra("tripDate", tripDate);
        intent.putExtra("tripId", tripId);
        startActivity(intent);
    }

    /**
     * 在日历上显示指定日期
     * @param date
     */
    private void getCarTripByDate(String date) {
        calendarView.showCalendarDate(String.valueOf(date));
    }


    /**
     * Records an analytics event and opens OilRankingActivity.
     */
    View.OnClickListener OnOilClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UmengAgent.onEvent(getActivity(), "travel_fuelRanking");
            Intent intent = new Intent(AnalysisActivity.this,OilRankingActivity.class);
            startActivity(intent);

        }
    };


    /**
     * Handles the popup's month labels and go-to-today button and the title's two arrows. The
     * month labels page the calendar and then refresh the neighbour labels from its new month.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvPreMonth:
                calendarView.lastMonth();
                setNextLastMonth();
                break;
            case R.id.tvNextMonth:
                calendarView.nextMonth();
                setNextLastMonth();
                break;
            case R.id.iv_title_left:
                // Steps the cursor back one entry and loads that day, moving the calendar and
                // title to it. At index 0 nothing happens, and an empty or missing list shows an
                // alert instead.
                if (listData != null && listData.size() > 0) {
                   if (currentDayCount > 0) {
                       currentDayCount--;

                       String day = listData.get(currentDayCount).getTripDate();
                       calendarView.showCalendarDate(day);
                       titleView.setText(day);
                       LogUtil.i(TAG, "day : " + day);
                       AnalysisLogic.queryTripByDay(this, day, dialog, dayCallback);
                   }

                } else {
                    alert("当前无数据");
                }
                break;
            case R.id.iv_title_right:
                // Advances only while a later entry exists, so with 5 entries the cursor stops at
                // 4. Right after a month load the cursor equals the size, so this does nothing
                // until the left arrow has been used.
                if (currentDayCount < listData.size() - 1) {
                    currentDayCount++;
                    String day = listData.get(currentDayCount).getTripDate();
                    titleView.setText(day);
                    calendarView.showCalendarDate(day);
                    LogUtil.i(TAG, "day : " + day);
                    AnalysisLogic.queryTripByDay(this, day,dialog, dayCallback);
                }
                break;
            case R.id.btn_gotoday:
                //在日期列表里没有选择上，继续显示当前的日期的行程信息
                pop_calender.dismiss();
                // Reloads today's date, the current month's summary and today's trips, and moves
                // the calendar back to the current month.
                initData();
                initCalendar();
                break;
        }
    }


    /**
     * On a non-null list it replaces listData, puts the cursor one past its end, and pushes the
     * list into the calendar so the marked days redraw. A null body or list keeps the previous
     * data. Failures are logged and then passed to the base callback, whose return value is
     * returned.
     */
    CommonCallback<MyMonthTripBundle> monthCallback = new CommonCallback<MyMonthTripBundle>(MyMonthTripBundle.class) {

        @Override
        public void onSuccess(MyMonthTripBundle messsageBodyObject, com.welvivik.oknet2.CommonMessage responseMessage, String allResponseString) {

            LogUtil.i(TAG, "onSuccess");
            if (messsageBodyObject != null && messsageBodyObject.getList() != null) {
                LogUtil.i(TAG, "onSuccess messsageBodyObject != null : " );
                listData = (ArrayList<TripMonthItem>) messsageBodyObject.getList();
                currentDayCount = listData.size();
                calendarView.setTripData(listData);
                calendarView.setCalendarDate();
                calendarView.postInvalidate();
            }
        }

        @Override
        public boolean onFailure(int httpCode, Exception exception, com.welvivik.oknet2.CommonMessage responseMessage, String allResponseString) {
            LogUtil.i(TAG, "onFailure exception = " + exception.toString());
            return super.onFailure(httpCode, exception, responseMessage, allResponseString);
        }
    };


    /**
     * On a non-null list it shows the day's distance and fuel totals and swaps the adapter's list.
     * Otherwise it sets both totals to "0", clears the adapter's list and attaches an empty view to
     * the list. Failures are logged and then passed to the base callback.
     */
    CommonCallback<MyDayTripBundle> dayCallback = new CommonCallback<MyDayTripBundle>(MyDayTripBundle.class) {

        @Override
        public void onSuccess(MyDayTripBundle messsageBodyObject, com.welvivik.oknet2.CommonMessage responseMessage, String allResponseString) {
            LogUtil.i(TAG, "onSuccess dayCallback");
            if (messsageBodyObject != null && messsageBodyObject.getList() != null) {
                LogUtil.i(TAG, "messsageBodyObject != null");
                tvSumDistance.setText(messsageBodyObject.getDayLen() + "");
                tvSumOil.setText(messsageBodyObject.getDayOil() + "");
                lvTrip.setVisibility(View.VISIBLE);
                List<TripBean> list = messsageBodyObject.getList();
                mAdapter.update(list);
            } else {
                tvSumDistance.setText("0");
                tvSumOil.setText("0");
                mAdapter.update(null);
                EmptyViewHelper.setEmptyViewForListView(AnalysisActivity.this, lvTrip);
            }
        }

        @Override
        public boolean onFailure(int httpCode, Exception exception, com.welvivik.oknet2.CommonMessage responseMessage, String allResponseString) {
            LogUtil.i(TAG, "onFailure dayCallback : " +exception.toString());
            return super.onFailure(httpCode, exception, responseMessage, allResponseString);
        }
    };


    /**
     * Adapter over one day's trips. update swaps mlist whole and calls notifyDataSetChanged, and
     * mlist is never null because a null list becomes an empty one.
     */
    class TripAdapter extends BaseAdapter {
        private List<TripBean> mlist;

        public TripAdapter(List<TripBean> list) {
            this.mlist = list == null ? new ArrayList<TripBean>() : list;
            // mInflater is an adapter field declared further down; it is created here from the
            // activity once per adapter.
            if (mInflater == null) {
                mInflater = LayoutInflater.from(getActivity());
            }
        }

        public void update(final List<TripBean> list) {
            this.mlist = list == null ? new ArrayList<TripBean>() : list;
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mlist.size();
        }

        @Override
        public TripBean getItem(int i) {
            return mlist.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        private LayoutInflater mInflater;

        /**
         * Recycles rows through a ViewHolder kept in the row's tag. The score is shown truncated
         * by the int cast, so 87.9 shows 87. Only a score of exactly 100 gets text size 12; every
         * other score gets 16.
         */
        @Override
        public View getView(int i, View converview, ViewGroup viewGroup) {
            ViewHolder vh;
            if (converview == null) {
                vh = new ViewHolder();
                converview = mInflater.inflate(R.layout.trip_analysis_item2, null);
                vh.tvDistance = (TextView) converview.findViewById(R.id.tv_distance);
                vh.tvDayDistance = (TextView) converview.findViewById(R.id.tv_day_distance);
                vh.tvDayDistance1 = (TextView) converview.findViewById(R.id.tv_day_distance1);
                vh.tvSkipDay = (TextView) converview.findViewById(R.id.tv_trip_skip_day);
                vh.tvOil = (TextView) converview.findViewById(R.id.tv_oil);
                vh.tvSpeed = (TextView) converview.findViewById(R.id.tv_speed);
                vh.tvScore = (TextView) converview.findViewById(R.id.tv_trip_score);
                vh.tvStartTime = (TextView) converview.findViewById(R.id.tv_trip_starttime);
                vh.tvEndTime = (TextView) converview.findViewById(R.id.tv_trip_endtime);
                converview.setTag(vh);
            } else {
                vh = (ViewHolder) converview.getTag();
            }
            TripBean tripBean = mlist.get(i);
            int score = (int) tripBean.getTripScore();

            // Visibility is set in both branches because a recycled row may carry the other state.
            // When the beyond flag is set, the day field shows "/" followed by getTripLenToday.
            if (tripBean.isBeyondFlag() == false) {
                vh.tvSkipDay.setVisibility(View.GONE);
                vh.tvDayDistance.setVisibility(View.GONE);
                vh.tvDayDistance1.setVisibility(View.GONE);
            } else {
                vh.tvSkipDay.setVisibility(View.VISIBLE);
                vh.tvDayDistance.setVisibility(View.VISIBLE);
                vh.tvDayDistance1.setVisibility(View.VISIBLE);
                vh.tvDayDistance.setText("/" + tripBean.getTripLenToday());
            }

            if (tripBean.getTripScore() == 100f) {
                vh.tvScore.setTextSize(12);
            } else {
                vh.tvScore.setTextSize(16);
            }

            vh.tvDistance.setText(tripBean.getTripLen() + "");
            vh.tvSpeed.setText(tripBean.getAvgSpeed() + "");
            vh.tvOil.setText(tripBean.getAvgOil()+"");
            vh.tvScore.setText(score + "");


            vh.tvStartTime.setText(TimeUtil.getDate_yyyyMMddHHmm(tripBean.getStartTime()));
            vh.tvEndTime.setText(TimeUtil.getDate_yyyyMMddHHmm(tripBean.getEndTIme()));



            return converview;
        }

        class ViewHolder {
            private TextView tvDistance;
            private TextView tvDayDistance;
            private TextView tvDayDistance1;
            private TextView tvSkipDay;
            private TextView tvOil;
            private TextView tvSpeed;
            private TextView tvScore;
            private TextView tvStartTime;
            private TextView tvEndTime;

        }
    }
}
