/*
 * Shows one vehicle's message history along with a contact popup for its two drivers.
 * startActivity packs the car id, plate number, driver names and phones into extras. onCreate
 * reads them back, builds the views and popup from them, requests up to 1000 messages in a single
 * page and wires the contacts button. The response callback fills the adapter, or hides the
 * content area when nothing comes back.
 */
package com.welvivik.motorcade.modules.message;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvivik.motorcade.R;
import com.welvivik.motorcade.framework.base.TitlebarActivity;
import com.welvivik.motorcade.modules.message.adapter.MessageDetailAdapter;
import com.welvivik.motorcade.modules.message.entity.TeamMessage2;
import com.welvivik.motorcade.modules.message.logic.MessageLogic;
import com.welvivik.motorcade.modules.message.popWindow.CallPop;
import com.welvivik.motorcade.widget.ProgressDialogIndicator;
import com.welvivik.motorcade.widget.TitleBarView;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.CommonMessage;

/**
 * 大车消息详情
 */

public class MessageDetailActivity extends TitlebarActivity {
    public static final String PARAM_CAR_ID = "param_car_id";
    public static final String PARAM_CAR_NUMBER = "param_car_number";
    public static final String PARAM_CAR_MAINDRIVE_NAME = "param_car_main_drive_name";
    public static final String PARAM_CAR_MAINDRIVE_PHONE = "param_car_main_drive_phone";
    public static final String PARAM_CAR_SUBDRIVE_NAME = "param_car_sub_drive_name";
    public static final String PARAM_CAR_SUBDRIVE_PHONE = "param_car_sub_drive_phone";
    private ProgressDialogIndicator mProgressDialogIndicator;
    private RecyclerView recycle_message;
    private MessageDetailAdapter adapter;
    private static final String pageSize = "1000";
    private String carId, carNum, mainDriveName, mainDrivePhone, subDriveName, subDrivePhone;
    private TextView tv_contacts;
    private TitleBarView title_bar;
    private CallPop mCallPop;
    private ProgressDialog mDialog;
    private LinearLayout ll_content;

    /**
     * Each value travels under its PARAM_ key; null arguments are passed through and read back as
     * null in initParams.
     */
    public static void startActivity(Context context, String carId, String carNum, String mainDrivcName, String mainDrivePhone, String subDriveName, String subDrivePhone) {
        Intent intent = new Intent(context, MessageDetailActivity.class);
        intent.putExtra(PARAM_CAR_ID, carId).putExtra(PARAM_CAR_NUMBER, carNum).putExtra(PARAM_CAR_MAINDRIVE_NAME, mainDrivcName)
                .putExtra(PARAM_CAR_MAINDRIVE_PHONE, mainDrivePhone).putExtra(PARAM_CAR_SUBDRIVE_NAME, subDriveName).putExtra(PARAM_CAR_SUBDRIVE_PHONE, subDrivePhone);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detail);
        mProgressDialogIndicator = new ProgressDialogIndicator(getActivity());
        // The order matters: initView uses carNum and the driver fields read by initParams,
        // loadMessage needs carId and the adapter from initView, and the click listener needs
        // tv_contacts found in initView.
        initParams();
        initView();
        loadMessage();
        registereListener();
    }


    @Override
    protected void onDestroy() {
        // Releases the popup and progress indicator after the base teardown, checking each for
        // null.
        super.onDestroy();
        if(mCallPop != null) {
            mCallPop.release();
        }
        if (mProgressDialogIndicator != null) {
            mProgressDialogIndicator.release();
        }
    }

    private void registereListener() {
        if (tv_contacts != null) {
            tv_contacts.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A phone counts only if it is non-empty and not the literal text "null". One
                    // usable phone from either driver is enough to open the popup; otherwise an
                    // alert asks to bind drivers first.
                    if ((!TextUtils.isEmpty(mainDrivePhone) && !mainDrivePhone.equals("null")) || (!TextUtils.isEmpty(subDrivePhone) && !subDrivePhone.equals("null"))) {
                        if (mCallPop != null) {
                            mCallPop.showPop(tv_contacts);
                        }
                    } else {
                        alert("此车辆还未绑定主副驾司机，请到我的车辆绑定");
                    }
                }
            });
        }
    }

    private void initParams() {
        // With no intent every field stays null, so the title is null and the request is sent with
        // a null car id.
        if (getIntent() != null) {
            carId = getIntent().getStringExtra(PARAM_CAR_ID);
            carNum = getIntent().getStringExtra(PARAM_CAR_NUMBER);
            mainDriveName = getIntent().getStringExtra(PARAM_CAR_MAINDRIVE_NAME);
            mainDrivePhone = getIntent().getStringExtra(PARAM_CAR_MAINDRIVE_PHONE);
            subDriveName = getIntent().getStringExtra(PARAM_CAR_SUBDRIVE_NAME);
            subDrivePhone = getIntent().getStringExtra(PARAM_CAR_SUBDRIVE_PHONE);
        }
    }

    private void initView() {
        mDialog = new ProgressDialog(this);
        title_bar = (TitleBarView) findViewById(R.id.title_bar);
        recycle_message = (RecyclerView) findViewById(R.id.recycle_message);
        tv_contacts = (TextView) findViewById(R.id.tv_contacts);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        adapter = new MessageDetailAdapter(this);
        recycle_message.setLayoutManager(new LinearLayoutManager(this));
        recycle_message.setAdapter(adapter);

        title_bar.setTitle(carNum);

        // The popup gets the driver names and phones as read at creation; later changes to these
        // fields do not reach it.
        mCallPop = new CallPop(mainDriveName, mainDrivePhone, subDriveName, subDrivePhone, this);
        mCallPop.initPop(this);
    }

    private void loadMessage() {
        // Page "1" with size 1000 fetches the whole history in one request, and nothing requests
        // further pages.
        MessageLogic.getTeamMessageList2(this, carId, "1", pageSize, mProgressDialogIndicator, callback);
    }

    CommonCallback<TeamMessage2> callback = new CommonCallback<TeamMessage2>() {
        @Override
        public void onSuccess(TeamMessage2 messsageBodyObject, CommonMessage message, String bHeader) {
            // Content is shown only for a non-empty list; a null body, null list or empty list
            // hides the whole area.
            if (messsageBodyObject != null && messsageBodyObject.list != null && messsageBodyObject.list.size() > 0) {
                ll_content.setVisibility(View.VISIBLE);
                adapter.addMeesages(messsageBodyObject.list);
            } else {
                ll_content.setVisibility(View.GONE);
            }
        }
    };
}
