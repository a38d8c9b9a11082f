/*
 * Lets the user create a maintenance reminder for one vehicle and saves it through ButlerLogic.
 * The user chooses a car, enters a title, picks a distance or a date and time as the trigger,
 * attaches maintenance items and adds remarks. The chosen car and item list are received as
 * EventBus events, ChooseCarEvent and GetMaintainListEvent, so the fragment registers in onCreate
 * and unregisters in onDestroy. Receiving a car also queries its current mileage. mCurrent holds
 * the trigger mode and decides how the time value is built. After a successful save the inputs are
 * locked, the save action is hidden and a RefreshListEvent is posted.
 */
package com.welvivik.motorcade.modules.butler;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.welvivik.foundation.eventbus.EventBusManager;
import com.welvivik.motorcade.R;
import com.welvivik.motorcade.framework.base.TitlebarFragment;
import com.welvivik.motorcade.modules.butler.bean.CarInfoBean;
import com.welvivik.motorcade.modules.butler.bean.ChooseCarEvent;
import com.welvivik.motorcade.modules.butler.bean.GetMaintainListEvent;
import com.welvivik.motorcade.modules.butler.bean.MaintainBean;
import com.welvivik.motorcade.modules.butler.bean.RefreshListEvent;
import com.welvivik.motorcade.modules.butler.logic.ButlerLogic;
import com.welvivik.motorcade.widget.CustomDatePickerDialog;
import com.welvivik.motorcade.widget.CustomTimePickerDialog;
import com.welvivik.motorcade.widget.ProgressDialogIndicator;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.CommonMessage;

import java.util.ArrayList;
import java.util.Calendar;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddCustomFragment extends TitlebarFragment {

    private View rootView;
    private ImageView ivAdd;

    private TextView tvCarNumber;
    private TextView tvCount;
    private EditText etTitle;
    private EditText etDistance;
    private TextView btDistance;
    private TextView btTime;
    private TextView btShowAll;
    private TextView btDate_Date;
    private TextView btDate_Time;
    private LinearLayout llDistance;
    private LinearLayout llTime;
    private LinearLayout llContainer;
    private RelativeLayout rlShowAll;
    private EditText etRemarks;
    private TextView tvAlert;

    /**
     * One progress indicator is shared by the save and mileage requests; it is created in onCreate
     * and released in onDestroy.
     */
    private ProgressDialogIndicator dialog;
    /**
     * Set only by a ChooseCarEvent, so it is null until a car has been chosen.
     */
    private String carId;
    /**
     * Starts empty in onCreate and is replaced as a whole by each GetMaintainListEvent; it is also
     * handed to AddProjectActivity as the list extra.
     */
    private ArrayList<MaintainBean> maintainlist;

    /**
     * Reminder mode sent with the save: "1" means distance and "2" means date and time. It starts
     * as "1", which matches the initial layout where the time row is hidden.
     */
    private String mCurrent = "1";
    View.OnClickListener onSaveClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String title = etTitle.getText().toString();
            String time = "";
            String carNumber = tvCarNumber.getText().toString();
            String remarks = etRemarks.getText().toString();

            // In distance mode the typed distance becomes the time value. In date mode both
            // pickers must have been used, and the prompt text still being shown counts as unset.
            // A yyyy-MM-dd date and a HH:mm:00 time are then joined with a space.
            if(mCurrent.equals("1")){
                time = etDistance.getText().toString();
            }else if(mCurrent.equals("2")){
                String date = btDate_Date.getText().toString();
                String timeMin = btDate_Time.getText().toString();
                if(TextUtils.isEmpty(date)||date.equals("选择日期")) {
                    alert("请选择日期");
                    return;
                }
                if(TextUtils.isEmpty(timeMin)||timeMin.equals("选择时间")){
                    alert("请选择时间");
                    return;
                }
                time = date + " " + timeMin;
            }

            // The title is checked only after the date checks, so in date mode a missing date is
            // reported before a missing title; an empty distance is caught by the second check.
            if(TextUtils.isEmpty(title)){
                alert("请填写保养名称");
            }
            else if(TextUtils.isEmpty(time)){
                alert("请填写提醒内容");
            }
            else{

                // Joins item ids by putting a comma before each one and then cutting the first
                // character. For example, ids 7 and 9 build ",7,9" and then "7,9"; with no items
                // the string stays empty.
                String items ="";
                if(maintainlist!=null&&maintainlist.size()>0){

                    for (MaintainBean bean :maintainlist){
                        items += "," + bean.getMaintainItemId();
                    }

                    //去掉第一个逗号
                    items = items.substring(1);
                }

                // The mode, the chosen carId and the joined ids go to the server together;
                // saveCallback handles the reply.
                ButlerLogic.addMaintenance(getActivity(),items,title,mCurrent,time,carId,carNumber,remarks,dialog,saveCallback);
            }

        }
    };

    /**
     * Switching modes only changes which input is shown and how it is styled; a value typed into
     * the hidden input is kept.
     */
    View.OnClickListener OnSwitchDistanceClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            setTimeOrDistanceState("1");
        }
    };
    View.OnClickListener OnSwitchTimeClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            setTimeOrDistanceState("2");
        }
    };

    View.OnClickListener OnTimeClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The picker opens at the current hour and minute, in 24-hour mode.
            Calendar mycalendar = Calendar.getInstance();//获取当前时间
            mycalendar.setTimeInMillis(System.currentTimeMillis());
            CustomTimePickerDialog dialog = new CustomTimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker timePicker, int hour, int minute) {
                    String hourStr = "";
                    ;
                    // The hour and minute are zero-padded and the seconds are fixed at 00, so hour
                    // 9 and minute 5 give "09:05:00".
                    if (hour < 10) {
                        hourStr = "0" + hour;
                    } else {
                        hourStr = hour + "";
                    }
                    String minStr = "";
                    ;
                    if (minute < 10) {
                        minStr = "0" + minute;
                    } else {
                        minStr = minute + "";
                    }
                    btDate_Time.setText(hourStr + ":" + minStr + ":00");
                }
            }, mycalendar.get(Calendar.HOUR_OF_DAY) //小时
                    , mycalendar.get(Calendar.MINUTE)//分钟
                    , true
            );
            dialog.show();
        }
    };

    View.OnClickListener OnDateClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Calendar mycalendar = Calendar.getInstance();//获取当前时间
            mycalendar.setTimeInMillis(System.currentTimeMillis());
            CustomDatePickerDialog dialog = new CustomDatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                    String monthStr = "";
                    String dayStr = "";
                    // DatePicker months are zero-based, so 1 is added before padding; month 2 and
                    // day 4 give "-03-04" after the year.
                    int currentMonth = month + 1;
                    if (currentMonth < 10) {
                        monthStr = "0" + currentMonth;
                    } else {

                        monthStr = currentMonth + "";
                    }
                    if (day < 10) {
                        dayStr = "0" + day;
                    } else {
                        dayStr = day + "";
                    }
                    btDate_Date.setText(year + "-" +
                            monthStr + "-" + dayStr
                    );
                }
            }, mycalendar.get(Calendar.YEAR), //获取当前年份
                    mycalendar.get(Calendar.MONTH),//获取当前月份
                    mycalendar.get(Calendar.DAY_OF_MONTH)//获取当前月份的日期号码
            );
            dialog.show();
        }
    };

    View.OnClickListener OnAddProjectClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Both extra and needReadDataFromWeb are true here, and the current selection is
            // passed as list.
            Intent intent = new Intent(getActivity(), AddProjectActivity.class);
            intent.putExtra("extra",true);
            intent.putExtra("needReadDataFromWeb", true);
            intent.putExtra("list",maintainlist);
            startActivity(intent);
        }
    };

    View.OnClickListener OnShowAllClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            Intent intent = new Intent(getActivity(), AddProjectActivity.class);
            // After a save the screen opens with extra false, and before a save with extra true;
            // needReadDataFromWeb is false in both cases, unlike from the add button.
            if(isSave) {
                intent.putExtra("extra",false);
                intent.putExtra("needReadDataFromWeb",false);
                intent.putExtra("list",maintainlist);
            }else{
                intent.putExtra("extra",true);
                intent.putExtra("needReadDataFromWeb", false);
                intent.putExtra("list",maintainlist);
            }
            startActivity(intent);
        }
    };

    View.OnClickListener OnCarClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(getActivity(), ChooseCarActivity.class);
            startActivity(intent);
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialog = new ProgressDialogIndicator(getActivity());
        maintainlist = new ArrayList<>();
        // Registration lasts from onCreate to onDestroy, so events still arrive while another
        // activity covers this one.
        EventBusManager.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != dialog) {
            dialog.release();
        }
        EventBusManager.unregister(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Views are inflated and wired only once. Later calls return the cached rootView, so the
        // titlebar action and the listeners are not set a second time.
        if (null == rootView) {

            getTitlebar().showRightText("保存", onSaveClick);

            rootView = inflater.inflate(R.layout.activity_butler_add_detail_layout, null);

            ivAdd = (ImageView) rootView.findViewById(R.id.iv_add_project);
            ivAdd.setOnClickListener(OnAddProjectClick);

            tvCarNumber = (TextView) rootView.findViewById(R.id.tv_carnumber);
            etTitle = (EditText) rootView.findViewById(R.id.et_title);
            tvCount = (TextView) rootView.findViewById(R.id.tv_project_count);
            btTime = (TextView) rootView.findViewById(R.id.tv_time);
            llTime = (LinearLayout) rootView.findViewById(R.id.ll_time);
            btDate_Date = (TextView) rootView.findViewById(R.id.tv_date_date);
            btDate_Time = (TextView) rootView.findViewById(R.id.tv_date_time);
            btDistance = (TextView) rootView.findViewById(R.id.tv_distance);
            etDistance = (EditText) rootView.findViewById(R.id.et_distance);
            llDistance = (LinearLayout) rootView.findViewById(R.id.ll_distance);
            tvAlert = (TextView)rootView.findViewById(R.id.tv_alert);
            llContainer = (LinearLayout)rootView.findViewById(R.id.ll_container);
            rlShowAll = (RelativeLayout)rootView.findViewById(R.id.rl_show_all);
            btShowAll = (TextView)rootView.findViewById(R.id.tv_show_all);
            etRemarks = (EditText)rootView.findViewById(R.id.et_remarks);

            btShowAll.setOnClickListener(OnShowAllClick);
            // The show-all row stays hidden until a non-empty item list arrives.
            rlShowAll.setVisibility(View.GONE);
            btShowAll.setVisibility(View.GONE);

            tvCarNumber.setOnClickListener(OnCarClick);
            btTime.setOnClickListener(OnSwitchTimeClick);
            btDistance.setOnClickListener(OnSwitchDistanceClick);
            // Distance mode is the starting state, so only the distance input is visible at first.
            llTime.setVisibility(View.GONE);
            btDate_Date.setOnClickListener(OnDateClick);
            btDate_Time.setOnClickListener(OnTimeClick);
        }
        return rootView;
    }

    /**
     * Pads a single digit with a leading zero, so 7 gives "07" while 12 stays "12".
     */
    private String getFormatTime(int time) {
        if (time < 10) {
            return String.format("0%s", time);//如果时间小于10，就在数字前面补0
        }
        return String.valueOf(time);
    }

    /**
     * Stores the mode and swaps the blue and gray styles between the two buttons; any value other
     * than "1" is handled as date mode.
     */
    private void setTimeOrDistanceState(String current) {
        mCurrent = current;
        if (current.equals("1")) {
            //选择公里数
            btDistance.setTextColor(Color.WHITE);
            btDistance.setBackgroundResource(R.drawable.btn_blue);
            btTime.setTextColor(0xff333333);
            btTime.setBackgroundResource(R.drawable.btn_gray2);
            llTime.setVisibility(View.GONE);
            etDistance.setVisibility(View.VISIBLE);
        } else {
            btTime.setTextColor(Color.WHITE);
            btTime.setBackgroundResource(R.drawable.btn_blue);
            btDistance.setTextColor(0xff333333);
            btDistance.setBackgroundResource(R.drawable.btn_gray2);
            llTime.setVisibility(View.VISIBLE);
            etDistance.setVisibility(View.GONE);
        }
    }

    /**
     * Runs on the main thread because it updates tvCarNumber. It stores the car id used on save
     * and then queries that car's mileage.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getCarId(ChooseCarEvent event){
        carId = event.getCarId();
        String carNumber = event.getCarNumber();
        tvCarNumber.setText(carNumber);
        ButlerLogic.getCarDistance(getActivity(),carId,dialog,queryCarDistance);
    }

    /**
     * Becomes true after a successful save; it only changes the extras sent by the show-all link.
     */
    private boolean isSave = false;
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMaintainList(GetMaintainListEvent event){
        maintainlist = event.getList();
        // Old item rows are removed first so repeated events do not stack rows.
        llContainer.removeAllViews();

        int count = maintainlist.size();

        // The count label is updated only for a non-empty list; an empty list keeps the old label
        // but hides the show-all row.
        if(count<=0) {
            rlShowAll.setVisibility(View.GONE);
            btShowAll.setVisibility(View.GONE);
        }else {
            tvCount.setText("共"+maintainlist.size()+"项");
            // 最多显示前三项
            for (int i = 0; i < 3 && i < count; i++) {
                // With two items only two rows are added, and with five items the label reads 5
                // while three rows are shown.
                MaintainBean item = maintainlist.get(i);
                TextView tv = new TextView(getActivity());
                tv.setPadding(40, 20, 20, 0);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                tv.setTextColor(0xff333333);
                tv.setText(item.getMaintainItemName());
                llContainer.addView(tv);
            }
            rlShowAll.setVisibility(View.VISIBLE);
            btShowAll.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 保存保养提醒
     */
    CommonCallback<String> saveCallback = new CommonCallback<String>() {
        @Override
        public void onSuccess(String messsageBodyObject, CommonMessage commonMessage, String allResponseString) {
            // getActivity is null once the fragment is detached, so a late reply changes no views
            // and posts no refresh.
            if(getActivity()!=null) {
                alert("保存成功");
                getTitlebar().hideRightText();
                isSave = true;
                // Removing focusability and clickability, plus hiding the add button and the save
                // action, turns the saved reminder read-only on this screen.
                etTitle.setFocusable(false);
                tvCarNumber.setClickable(false);
                btDistance.setClickable(false);
                btTime.setClickable(false);
                btDate_Date.setClickable(false);
                btDate_Time.setClickable(false);
                ivAdd.setVisibility(View.GONE);
                etRemarks.setFocusable(false);
                etDistance.setFocusable(false);
                //刷新列表
                EventBusManager.post(new RefreshListEvent());
            }
        }
    };
    /**
     * 查询车辆里程
     */
    CommonCallback<CarInfoBean> queryCarDistance = new CommonCallback<CarInfoBean>() {
        @Override
        public void onSuccess(CarInfoBean messsageBodyObject, CommonMessage commonMessage, String allResponseString) {
            if(getActivity()!=null) {
                // A null body leaves the alert text unchanged; otherwise the total mileage is
                // shown as returned, with km appended.
                if (messsageBodyObject != null) {
                    String total = messsageBodyObject.getTotalmileage();
                    tvAlert.setText("当时已行驶总里程" + total + "km");
                }
            }
        }
    };
}
