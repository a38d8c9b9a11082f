/*
 * Shows and edits one maintenance reminder, identified by the maintainId argument read in
 * onAttach. onCreateView builds the views once and requests the detail on every call; callback
 * fills the form, sets status and the reminder type, then requests the car's mileage. The status
 * picks one of three modes: editable with a save button, read-only with a complete button, or
 * read-only with no button. Delete, save and complete go through ButlerLogic, and each success
 * posts RefreshListEvent. A car picked elsewhere arrives as a ChooseCarEvent on the event bus.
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
import com.welvivik.motorcade.modules.butler.bean.CustomMaintainDetailBean;
import com.welvivik.motorcade.modules.butler.bean.MaintainItemList;
import com.welvivik.motorcade.modules.butler.bean.RefreshListEvent;
import com.welvivik.motorcade.modules.butler.logic.ButlerLogic;
import com.welvivik.motorcade.widget.CustomDatePickerDialog;
import com.welvivik.motorcade.widget.CustomDialog;
import com.welvivik.motorcade.widget.CustomTimePickerDialog;
import com.welvivik.motorcade.widget.ProgressDialogIndicator;
import com.welvivik.motorcade.widget.TitleBarView;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.CommonMessage;

import java.util.Calendar;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Every ButlerLogic request here passes getActivity(), the shared progress dialog and one of the
 * callback fields below.
 */
public class CustomDetailFragment extends TitlebarFragment {
    /**
     * maintainId comes from the fragment arguments. mCurrent holds the reminder type set by
     * setTimeOrDistanceState: "1" for distance, "2" for date and time.
     */
    private String maintainId, mCurrent;
    /**
     * Server status, read by OnSureClick and setStatusState: "1" editable, "0" awaiting
     * completion, any other value read-only.
     */
    private String status;
    private EditText etTitle, etDistance, etRemarks;
    private LinearLayout llContainer, llDistance, llTime;
    private TextView tvAlert, btTime, btDate_Date, btDate_Time, btShowAll, btDistance, btSure, tvCount, tvCarNumber;
    private RelativeLayout rlShowAll, rlSure;
    private ImageView ivMore, ivAdd;
    /**
     * Kept after the first inflate, so a later onCreateView returns the same views with their
     * bound listeners and text.
     */
    private View rootView;
    /**
     * Created in onCreate and released in onDestroy. It is passed to every request.
     */
    private ProgressDialogIndicator dialog;
    /**
     * Set from the loaded detail and replaced by getCarId when a car is chosen. updateMaintenance
     * sends the current value.
     */
    private String carId;

    /**
     * The bottom button does two jobs, chosen by status. "1" validates and saves the form, and "0"
     * sends only maintainId to change the state.
     */
    View.OnClickListener OnSureClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (status.equals("1")) {
                String maintainName = etTitle.getText().toString();
                String maintainDescribe = "";
                String carNumber = tvCarNumber.getText().toString();
                String carSign = carNumber;
                String remarks = etRemarks.getText().toString();


                // In distance mode the typed distance text itself becomes the description.
                if (mCurrent.equals("1")) {
                    maintainDescribe = etDistance.getText().toString();
                } else if (mCurrent.equals("2")) {

                    String date = btDate_Date.getText().toString();
                    String time = btDate_Time.getText().toString();

                    // The label 选择日期 counts the same as an empty date, so the user must pick a
                    // value before saving.
                    if (TextUtils.isEmpty(date) || date.equals("选择日期")) {
                        alert("请选择日期");
                        return;
                    }

                    if (TextUtils.isEmpty(time) || time.equals("选择时间")) {
                        alert("请选择时间");
                        return;
                    }

                    // Joined with a single space, the same separator callback splits on when the
                    // reminder is loaded back.
                    maintainDescribe = date + " " + time;

                }

                // The name is checked only after the date and time checks, so a missing date is
                // reported first.
                if (TextUtils.isEmpty(maintainName)) {
                    alert("请填写保养名称");
                    return;
                }

                // If mCurrent is neither "1" nor "2", maintainDescribe stays empty and this alert
                // stops the save.
                if (TextUtils.isEmpty(maintainDescribe)) {
                    alert("请填写提醒内容");
                    return;
                } else {
                    // mCurrent goes out as the reminder type, so the toggle last chosen decides
                    // how the server reads maintainDescribe.
                    ButlerLogic.updateMaintenance(getActivity(), maintainId, maintainName, mCurrent, maintainDescribe, carId, carNumber, remarks, dialog, updateCallback);
                }
            } else if (status.equals("0")) {
                // Completion sends no form fields, so edits shown in the form are not saved on
                // this path.
                ButlerLogic.alterMaintenanceState(getActivity(), maintainId, dialog, alterCallback);

            }
        }
    };

    View.OnClickListener OnSwitchDistanceClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            setTimeOrDistanceState("1");
        }
    };
    View.OnClickListener OnSwitchTimeClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            setTimeOrDistanceState("2");
        }
    };
    /**
     * The time picker opens at the current hour and minute.
     */
    View.OnClickListener OnTimeClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            new CustomTimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                    // Each part is padded to two digits and seconds are fixed at 00. For example,
                    // 9 and 5 become "09:05:00".
                    String hourFormat = hourOfDay < 10 ? "0" + hourOfDay : hourOfDay + "";
                    String minuteFormat = minute < 10 ? "0" + minute : minute + "";
                    btDate_Time.setText(hourFormat + ":" + minuteFormat + ":" + "00");
                }
            }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
        }
    };
    View.OnClickListener OnDateClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            // The date picker opens on today's date.
            new CustomDatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                    // DatePicker months start at 0, so 0 becomes 1 and is padded to "01". The
                    // label ends up as year-MM-dd.
                    month = month + 1;
                    String monthFormat = "";
                    if (month < 10) {
                        monthFormat = "0" + month;
                    } else {
                        monthFormat = month + "";
                    }
                    String dayOfMonthFormat = dayOfMonth < 10 ? "0" + dayOfMonth : "" + dayOfMonth;
                    btDate_Date.setText(year + "-" + monthFormat + "-" + dayOfMonthFormat);
                }
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
        }
    };

    /**
     * Opens AddProjectActivity with "extra" true and no maintainId.
     */
    View.OnClickListener OnAddProjectClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(getActivity(), AddProjectActivity.class);
            intent.putExtra("extra", true);
            startActivity(intent);
        }
    };

    /**
     * Opens AddProjectActivity with "extra" false and this reminder's maintainId.
     */
    View.OnClickListener OnShowAllClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(getActivity(), AddProjectActivity.class);
            intent.putExtra("extra", false);
            intent.putExtra("maintainId", maintainId);
            startActivity(intent);
        }
    };
    /**
     * Attached only in the editable state. The chosen car is picked up by getCarId through a
     * ChooseCarEvent.
     */
    View.OnClickListener OnCarClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(getActivity(), ChooseCarActivity.class);
            startActivity(intent);
        }
    };

    /**
     * The title-bar delete asks for confirmation first, and the request is sent only from the
     * positive button.
     */
    View.OnClickListener OnDeleteClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            alertDialog();
        }
    };
    /**
     * Each callback checks getActivity() first so nothing touches the UI after the fragment is
     * detached. This one closes the host screen, then posts the refresh event.
     */
    CommonCallback<String> deleteCallback = new CommonCallback<String>() {
        @Override
        public void onSuccess(String messsageBodyObject, CommonMessage commonMessage, String allResponseString) {
            if (getActivity() != null) {
                alert("删除成功");
                getActivity().finish();
                EventBusManager.post(new RefreshListEvent());
            }

        }
    };

    /**
     * A save keeps the screen open and only asks other screens to refresh.
     */
    CommonCallback<String> updateCallback = new CommonCallback<String>() {
        @Override
        public void onSuccess(String messsageBodyObject, CommonMessage commonMessage, String allResponseString) {
            if (getActivity() != null) {
                alert("修改成功");
                EventBusManager.post(new RefreshListEvent());
            }
        }
    };

    /**
     * Hides the button area after completion so the request cannot be sent twice from this screen.
     */
    CommonCallback<String> alterCallback = new CommonCallback<String>() {
        @Override
        public void onSuccess(String messsageBodyObject, CommonMessage commonMessage, String allResponseString) {
            if (getActivity() != null) {
                alert("完成保养");
                rlSure.setVisibility(View.GONE);
                EventBusManager.post(new RefreshListEvent());
            }
        }
    };
    /**
     * Mileage text is made visible only once a non-null car info body arrives.
     */
    CommonCallback<CarInfoBean> queryCarDistance = new CommonCallback<CarInfoBean>() {
        @Override
        public void onSuccess(CarInfoBean messsageBodyObject, CommonMessage commonMessage, String allResponseString) {
            if (getActivity() != null && messsageBodyObject != null) {
                tvAlert.setVisibility(View.VISIBLE);
                String total = messsageBodyObject.getTotalmileage();
                tvAlert.setText("当时已行驶总里程" + total + "km");
            }

        }
    };

    /**
     * Fills the whole form from the detail response. It runs on each onCreateView, because the
     * request is sent on every call.
     */
    CommonCallback<CustomMaintainDetailBean> callback = new CommonCallback<CustomMaintainDetailBean>() {
        @Override
        public void onSuccess(CustomMaintainDetailBean messsageBodyObject, CommonMessage commonMessage, String allResponseString) {
            if (getActivity() != null && messsageBodyObject != null) {
                // status must be assigned before setStatusState, which reads it to choose the
                // mode.
                status = messsageBodyObject.getMaintainStatus();
                setStatusState();
                // Runs after setStatusState, so for any type other than "1" it shows llTime again,
                // even though the read-only branches hid it.
                setTimeOrDistanceState(messsageBodyObject.getMaintainType());
                tvCarNumber.setText(messsageBodyObject.getCarNumber());
                tvCount.setText("共" + messsageBodyObject.getMaintainItemCount() + "项");
                etTitle.setText(messsageBodyObject.getMaintainName());
                etTitle.setText(messsageBodyObject.getMaintainName());
                etRemarks.setText(messsageBodyObject.getRemarks());
                carId = messsageBodyObject.getCarId();
                // A second request, made with the carId just loaded, fills tvAlert through
                // queryCarDistance.
                ButlerLogic.getCarDistance(getActivity(), carId, dialog, queryCarDistance);
                // The "show all" row is hidden when the count is empty or at most zero. A count of
                // "0" hides it, while "3" leaves it as the layout set it.
                if (!TextUtils.isEmpty(messsageBodyObject.getMaintainItemCount())) {
                    int count = Integer.parseInt(messsageBodyObject.getMaintainItemCount());
                    //没有数据则不显示
                    if (count <= 0) {
                        rlShowAll.setVisibility(View.GONE);
                        btShowAll.setVisibility(View.GONE);
                    }

                } else {
                    rlShowAll.setVisibility(View.GONE);
                    btShowAll.setVisibility(View.GONE);
                }
                // A distance reminder puts its description into the distance field. Any other type
                // expects "date time" separated by a space.
                if (messsageBodyObject.getMaintainType().equals("1")) {
                    etDistance.setText(messsageBodyObject.getMaintainDescribe());
                } else {
                    String desc = messsageBodyObject.getMaintainDescribe();
                    if (!TextUtils.isEmpty(desc)) {
                        // A description without a space, or with fewer than two parts, leaves both
                        // date and time labels unchanged. Only the first two parts are used.
                        if (desc.contains(" ")) {
                            String[] descs = desc.split(" ");
                            if (descs.length >= 2) {
                                btDate_Date.setText(descs[0]);
                                btDate_Time.setText(descs[1]);
                            }
                        }
                    }

                }

                // Cleared first so that reloading on a later onCreateView does not duplicate the
                // item rows.
                llContainer.removeAllViews();
                if (messsageBodyObject.getMaintainItemList() != null) {
                    for (MaintainItemList item :
                            messsageBodyObject.getMaintainItemList()) {
                        TextView tv = new TextView(getActivity());
                        // Padding is in pixels and the text is 14sp in dark gray (51,51,51), one
                        // row per item name.
                        tv.setPadding(40, 20, 20, 0);
                        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                        tv.setTextColor(Color.rgb(51, 51, 51));
                        tv.setText(item.getMaintainItemName());
                        llContainer.addView(tv);
                    }
                }


            }

        }

        // Leaves failure handling to the default CommonCallback behaviour.
        @Override
        public boolean onFailure(int httpCode, Exception exception, CommonMessage responseMessage, String allResponseString) {
            return super.onFailure(httpCode, exception, responseMessage, allResponseString);
        }
    };

    /**
     * Registering here, paired with unregister in onDestroy, lets getCarId receive car choices for
     * the whole fragment lifetime, including while another activity is in front.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialog = new ProgressDialogIndicator(getActivity());
        EventBusManager.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dialog != null) {
            dialog.release();
        }
        EventBusManager.unregister(this);
    }

    /**
     * Requires the arguments to contain "maintainId". It is read before onCreateView issues the
     * detail request.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        maintainId = getArguments().getString("maintainId");
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are looked up and listeners bound only on the first call. The detail request below
        // runs every time.
        if (rootView == null) {
            TitleBarView titlebar = getTitlebar();
            titlebar.showRightText("删除", OnDeleteClick);
            rootView = inflater.inflate(R.layout.activity_butler_detail_layout, null);
            ivMore = (ImageView) rootView.findViewById(R.id.textview_more);
            ivAdd = (ImageView) rootView.findViewById(R.id.iv_add_project);
            // Hidden here. No branch of setStatusState shows it again.
            ivAdd.setVisibility(View.GONE);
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
            tvAlert = (TextView) rootView.findViewById(R.id.tv_alert);
            llContainer = (LinearLayout) rootView.findViewById(R.id.ll_container);
            rlShowAll = (RelativeLayout) rootView.findViewById(R.id.rl_show_all);
            btShowAll = (TextView) rootView.findViewById(R.id.tv_show_all);
            etRemarks = (EditText) rootView.findViewById(R.id.et_remarks);
            btSure = (TextView) rootView.findViewById(R.id.bt_finish);
            btSure = (TextView) rootView.findViewById(R.id.bt_finish);
            rlSure = (RelativeLayout) rootView.findViewById(R.id.rl_sure);
            // Only the sure and show-all listeners are bound here. The rest are attached in
            // setStatusState, once status is known.
            btSure.setOnClickListener(OnSureClick);
            btShowAll.setOnClickListener(OnShowAllClick);

        }
        // Sent on every view creation, so returning to this screen reloads the data from the
        // server.
        ButlerLogic.getMaintenanceDetail(getActivity(), maintainId, dialog, callback);
        return rootView;
    }

    /**
     * Pads single digits with a leading zero, so 7 becomes "07" and 12 stays "12".
     */
    private String getFormatTime(int time) {
        return time < 10 ? String.format("0%s", time) : String.valueOf(time);
    }

    /**
     * Switches the form between its three modes, based on status.
     */
    private void setStatusState() {
        // Only this branch attaches the picker, type-toggle and car listeners, so the other modes
        // never react to those taps.
        if (status.equals("1")) {
            ivMore.setVisibility(View.VISIBLE);
            rlSure.setVisibility(View.VISIBLE);
            btSure.setVisibility(View.VISIBLE);
            btSure.setText("保存");
            btDate_Date.setOnClickListener(OnDateClick);
            btDate_Time.setOnClickListener(OnTimeClick);
            btTime.setOnClickListener(OnSwitchTimeClick);
            btDistance.setOnClickListener(OnSwitchDistanceClick);
            tvCarNumber.setOnClickListener(OnCarClick);
        } else if (status.equals("0")) {
            ivMore.setVisibility(View.GONE);
            rlSure.setVisibility(View.VISIBLE);
            btSure.setVisibility(View.VISIBLE);
            btSure.setText("完成保养");
            etTitle.setFocusable(false);
            etDistance.setFocusable(false);
            etRemarks.setFocusable(false);
            btDate_Date.setClickable(false);
            btDate_Time.setClickable(false);
            llTime.setVisibility(View.GONE);
            ivAdd.setVisibility(View.GONE);

        } else {
            ivMore.setVisibility(View.GONE);
            etTitle.setFocusable(false);
            etDistance.setFocusable(false);
            etRemarks.setFocusable(false);
            btDate_Date.setClickable(false);
            btDate_Time.setClickable(false);
            llTime.setVisibility(View.GONE);
            ivAdd.setVisibility(View.GONE);
            rlSure.setVisibility(View.GONE);
        }
    }

    /**
     * Shows a confirm dialog. Only the positive button sends the delete, and the negative button
     * does nothing.
     */
    private void alertDialog(){
        String dialogTitle = "提示";
        String dialogMessage = "确认删除此保养提醒？";
        String positiveText = "确定";
        String negativeText = "取消";

        CustomDialog customDialog = new CustomDialog(getActivity(),dialogTitle,dialogMessage,positiveText,negativeText);
        customDialog.setOnDiaLogListener(new CustomDialog.OnDialogListener() {
            @Override
            public void dialogPositiveListener() {
                ButlerLogic.deleteMaintenance(getActivity(), maintainId, dialog, deleteCallback);
            }
            @Override
            public void dialogNegativeListener() {
            }
        });
        customDialog.showDialog();
    }

    /**
     * Records the type in mCurrent and highlights the chosen toggle blue, with the other in gray.
     * "1" shows the distance field, and any other value is treated as date and time.
     */
    private void setTimeOrDistanceState(String maintainType) {
        mCurrent = maintainType;
        if (maintainType.equals("1")) {
            btDistance.setTextColor(Color.WHITE);
            btDistance.setBackgroundResource(R.drawable.btn_blue);
            btTime.setTextColor(Color.rgb(51, 51, 51));
            btTime.setBackgroundResource(R.drawable.btn_gray2);
            llTime.setVisibility(View.GONE);
            etDistance.setVisibility(View.VISIBLE);

        } else {
            btTime.setTextColor(Color.WHITE);
            btTime.setBackgroundResource(R.drawable.btn_blue);
            btDistance.setTextColor(Color.rgb(51, 51, 51));
            btDistance.setBackgroundResource(R.drawable.btn_gray2);
            llTime.setVisibility(View.VISIBLE);
            etDistance.setVisibility(View.GONE);
        }

    }

    /**
     * Delivered on the main thread so the views can be updated directly. The new carId is used by
     * the next save, and the mileage text is refreshed for the new car.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getCarId(ChooseCarEvent event) {
        carId = event.getCarId();
        String carNumber = event.getCarNumber();
        tvCarNumber.setText(carNumber);
        ButlerLogic.getCarDistance(getActivity(), carId, dialog, queryCarDistance);
    }


}
