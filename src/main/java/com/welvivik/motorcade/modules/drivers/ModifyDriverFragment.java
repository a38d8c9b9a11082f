/*
 * Detail screen for one driver passed as the "driver" argument, where the user can call, edit or
 * delete that driver. onCreate checks the argument and closes the activity if it is missing.
 * onCreateView then builds the title bar with a delete action, wires the call and save buttons,
 * and fills the fields from the driver. A non-blank driver id locks the form: save is disabled,
 * the fields are disabled and a notice dialog is shown. Save and delete each run a
 * DriversWebRequest call behind the shared progress indicator and finish the activity on success.
 */
package com.welvivik.motorcade.modules.drivers;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.welvivik.foundation.umeng.UmengAgent;
import com.welvivik.motorcade.R;
import com.welvivik.motorcade.framework.base.TitlebarFragment;
import com.welvivik.motorcade.modules.drivers.entity.DriversBean;
import com.welvivik.motorcade.modules.drivers.logic.DriversWebRequest;
import com.welvivik.motorcade.widget.CustomDialog;
import com.welvivik.motorcade.widget.ProgressDialogIndicator;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.CommonMessage;

/**
 * 司机信息
 */

public class ModifyDriverFragment extends TitlebarFragment implements View.OnClickListener {

    private ProgressDialogIndicator mProgressDialogIndicator;

    private ViewGroup rootView;
    private EditText et_name;
    private EditText et_phone;
    private Button btn_call;
    private Button btn_save;
    /**
     * Driver being shown, read once in onCreate; every later step reads its name, phone and id and
     * assumes it is non-null.
     */
    private DriversBean driver;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing key and a null value both end in the same alert and finish, which closes the
        // host activity.
        if (getArguments() != null && getArguments().containsKey("driver")) {
            driver = (DriversBean) getArguments().getSerializable("driver");
            if (driver == null) {
                alert("数据异常");
                getActivity().finish();
            }
        } else {
            alert("数据异常");
            getActivity().finish();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated once per instance. The title bar, views and data are set up in that order
        // because initData fills the fields that initView looks up.
        if (null == rootView) {
            rootView = (ViewGroup) inflater.inflate(R.layout.mydrivers_modifydriver, null);
            mProgressDialogIndicator = new ProgressDialogIndicator(getActivity());
            initTitleBar();
            initView();
            initData();
            UmengAgent.onEvent(getActivity(),"siji_xiangqing");

        }
        return rootView;
    }


    private void initTitleBar() {
        // The title shows the stored name, not later edits.
        getTitlebar().setTitle(driver.getName());

        getTitlebar()
                .showOneRightImageButton(R.drawable.ic_delete2, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Delete is confirmed through a dialog; only the positive button sends the
                        // request, and the negative one does nothing.
                        new CustomDialog(getContext(), String.format("是否从车队中删除 %s 司机?", driver.getName()), "确定", "取消").setOnDiaLogListener(new CustomDialog.OnDialogListener() {

                            @Override
                            public void dialogPositiveListener() {
                                // 删除
                                mProgressDialogIndicator.onProgressStart();
                                // The driver is identified by the stored phone, not by the value
                                // in the phone field.
                                DriversWebRequest.deleteDriver(getContext(), driver.getPhone(), new CommonCallback<String>() {
                                    @Override
                                    public void onSuccess(String messsageBodyObject, CommonMessage commonMessage, String allResponseString) {
                                        alert("删除成功");
                                        if (getActivity() != null) {
                                            UmengAgent.onEvent(getActivity(),"siji_xiangqing_shanchu");
                                            mProgressDialogIndicator.onProgressEnd();
                                            getActivity().finish();
                                        }
                                    }

                                    @Override
                                    public boolean onFailure(int httpCode, Exception exception, CommonMessage responseMessage, String allResponseString) {
                                        if (getActivity() != null) {
                                            mProgressDialogIndicator.onProgressEnd();
                                        }
                                        return super.onFailure(httpCode, exception, responseMessage, allResponseString);
                                    }
                                });
                            }

                            @Override
                            public void dialogNegativeListener() {

                            }
                        }).showDialog();
                    }
                });
    }

    private void initView() {
        et_name = (EditText) rootView.findViewById(R.id.et_name);
        et_phone = (EditText) rootView.findViewById(R.id.et_phone);
        btn_call = (Button) rootView.findViewById(R.id.btn_call);
        btn_save = (Button) rootView.findViewById(R.id.btn_save);
        btn_call.setOnClickListener(this);
        btn_save.setOnClickListener(this);
        // A driver id that is non-blank after trimming disables saving; initData repeats the test
        // to lock the fields and show the notice.
        if (!TextUtils.isEmpty(driver.getDriverId().trim())) {
            btn_save.setEnabled(false);
        }
    }

    private void initData() {
        et_name.setText(driver.getName());
        et_phone.setText(driver.getPhone());
        if (!TextUtils.isEmpty(driver.getDriverId().trim())) {
            new CustomDialog(getContext(), String.format("用户 %s 已经注册为APP用户,不可以编辑!", driver.getName()), "我知道了", null).showDialog();
            et_name.setEnabled(false);
            et_phone.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save:
                // Validation runs in order and stops at the first failure, using the same phone
                // rule as the add screen. A final check rejects a submission whose trimmed name
                // and phone both equal the stored ones, so re-saving unchanged values shows the
                // not-changed alert.
                if (TextUtils.isEmpty(et_name.getText().toString().trim())) {
                    alert("请输入姓名");
                    break;
                } else if (TextUtils.isEmpty(et_phone.getText().toString().trim())) {
                    alert("请填写手机号");
                    return;
                } else if (!et_phone.getText().toString().substring(0, 1).equals("1") || et_phone.getText().toString().length() < 11) {
                    alert("手机号格式错误");
                    return;
                } else if (TextUtils.equals(et_name.getText().toString().trim(), driver.getName()) &&
                        TextUtils.equals(et_phone.getText().toString().trim(), driver.getPhone())) {
                    alert("未更改");
                    return;
                }
                save();
                break;
            case R.id.btn_call:
                // Checks the untrimmed text: it must start with 1 and be at least 11 characters
                // long before ACTION_CALL dials it, which needs the call-phone permission; %S
                // upper-cases the argument, which leaves digits as they are.
                if (et_phone.getText().toString().startsWith("1") && et_phone.getText().toString().length() >= 11) {
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(String.format("tel:%S", et_phone.getText().toString().trim())));
                    startActivity(intent);
                } else {
                    alert("手机号格式错误");
                }
                // Reported after both branches, so the event fires even when the number is
                // rejected.
                UmengAgent.onEvent(getActivity(),"siji_xiangqing_hujiao");
                break;
            default:
                break;
        }
    }

    /**
     * The request carries the new name, the stored phone and the new phone, so both the old and
     * the edited number are sent.
     */
    private void save() {
        mProgressDialogIndicator.onProgressStart();
        DriversWebRequest.modifyDriver(getContext(), et_name.getText().toString().trim(),
                driver.getPhone(),
                et_phone.getText().toString().trim(),
                new CommonCallback<String>() {
                    @Override
                    public void onSuccess(String messsageBodyObject, CommonMessage commonMessage, String allResponseString) {
                        alert("修改成功");
                        if (getActivity() != null) {
                            // The extra event is reported only when the driver's register status
                            // is 0; the save event is reported on every success.
                            if (driver.getRegisterStatus() == 0){
                                UmengAgent.onEvent(getActivity(),"siji_xiangqing_bianji");
                            }
                            UmengAgent.onEvent(getActivity(),"siji_xiangqing_baocun");
                            mProgressDialogIndicator.onProgressEnd();
                            getActivity().finish();
                        }
                    }

                    @Override
                    public boolean onFailure(int httpCode, Exception exception, CommonMessage responseMessage, String allResponseString) {
                        if (getActivity() != null) {
                            mProgressDialogIndicator.onProgressEnd();
                        }
                        // After the indicator is hidden, the base class's result is returned as
                        // is.
                        return super.onFailure(httpCode, exception, responseMessage, allResponseString);
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mProgressDialogIndicator.release();
    }

}
