/*
 * Form for adding a driver by name and phone, either typed in or picked from
 * PhoneContractsActivity. onCreateView inflates the layout once and wires the contact row and add
 * button to onClick. A tap on add validates the input and calls save, which sends
 * DriversWebRequest.addDriver and closes the host activity on success. A contact chosen in the
 * picker comes back through onActivityResult and overwrites both fields. The progress indicator is
 * created with the view and released in onDestroy.
 */
package com.welvivik.motorcade.modules.drivers;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.welvivik.foundation.umeng.UmengAgent;
import com.welvivik.motorcade.R;
import com.welvivik.motorcade.framework.base.TitlebarFragment;
import com.welvivik.motorcade.modules.drivers.entity.DriversBean;
import com.welvivik.motorcade.modules.drivers.logic.DriversWebRequest;
import com.welvivik.motorcade.widget.ProgressDialogIndicator;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.CommonMessage;

import java.util.ArrayList;

/**
 * 添加司机
 */
public class AddDriverFragment extends TitlebarFragment implements View.OnClickListener {
    private ViewGroup rootView;
    private ProgressDialogIndicator mProgressDialogIndicator;
    private RelativeLayout rel_contract;
    private EditText et_name;
    private EditText et_phone;
    private Button btn_add;

    private ArrayList<DriversBean> myDrivers;

    /**
     * Request code that onActivityResult matches to recognise the contact picker's reply.
     */
    private static final int REQUEST_CODE = 101;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects arguments to be set, which AddDriverActivity does only when its intent carries
        // extras.
        myDrivers = (ArrayList<DriversBean>) getArguments().get("driver_list");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated once and cached in rootView, so a view recreated for the same
        // fragment instance reuses it and "siji_tianjia" is reported only once per instance.
        if (null == rootView) {
            rootView = (ViewGroup) inflater.inflate(R.layout.mydrivers_adddriver, null);
            mProgressDialogIndicator = new ProgressDialogIndicator(getActivity());
            initView();
            UmengAgent.onEvent(getActivity(),"siji_tianjia");
        }
        return rootView;
    }

    private void initView() {
        rel_contract = (RelativeLayout) rootView.findViewById(R.id.rel_contract);
        rel_contract.setOnClickListener(this);
        et_name = (EditText) rootView.findViewById(R.id.et_name);
        et_phone = (EditText) rootView.findViewById(R.id.et_phone);
        btn_add = (Button) rootView.findViewById(R.id.btn_add);
        btn_add.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mProgressDialogIndicator.release();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rel_contract:
                Intent intent = new Intent(getActivity(), PhoneContractsActivity.class);
                // Passes this fragment's arguments, including "driver_list", on to the picker.
                intent.putExtras(getArguments());
                startActivityForResult(intent, REQUEST_CODE);
                break;
            case R.id.btn_add:
                String name = et_name.getText().toString().trim();
                // Checks run in order and stop at the first failure: empty name, empty phone, then
                // a phone that does not start with 1 or is shorter than 11 characters; for example
                // "13800000000" passes and "1380000000" fails on length.
                if (TextUtils.isEmpty(et_name.getText().toString().trim())) {
                    alert("请输入姓名");
                    return;
                } else if (TextUtils.isEmpty(et_phone.getText().toString().trim())) {
                    alert("请填写手机号");
                    return;
                } else if (!et_phone.getText().toString().substring(0, 1).equals("1") || et_phone.getText().toString().length() < 11) {
                    alert("手机号格式错误");
                    return;
                }

                try {
                    // GBK stores each Chinese character in 2 bytes and each ASCII character in 1,
                    // so 7 Chinese characters (14 bytes) pass, while 8 Chinese characters (16
                    // bytes) or 15 letters are rejected.
                    byte[] b = name.getBytes("GBK");
                    if (b.length > 14) {
                        alert("最长7个汉字，或14个字节");
                        return;
                    }
                    save();

                } catch (Exception e) {
                    e.printStackTrace();

                }
                break;

            default:
                break;
        }
    }

    /**
     * Sends the trimmed name and phone, and the progress indicator stays up until a callback
     * arrives. On success the toast shows first. Then, only if the fragment is still attached to
     * an activity, the event is reported, progress ends and the activity closes.
     */
    private void save() {
        mProgressDialogIndicator.onProgressStart();
        DriversWebRequest.addDriver(getContext(), et_name.getText().toString().trim(),
                et_phone.getText().toString().trim(), new CommonCallback<String>() {

                    @Override
                    public void onSuccess(String messsageBodyObject, CommonMessage commonMessage, String allResponseString) {
                        alert("添加成功");
                        if (getActivity() != null) {
                            UmengAgent.onEvent(getActivity(),"siji_tianjia_youxiao");
                            mProgressDialogIndicator.onProgressEnd();
                            getActivity().finish();
                        }
                    }

                    @Override
                    public boolean onFailure(int httpCode, Exception exception, CommonMessage responseMessage, String allResponseString) {
                        if (getActivity() != null) {
                            mProgressDialogIndicator.onProgressEnd();
                        }
                        // After the indicator is hidden, the base class's return value is passed
                        // through unchanged.
                        return super.onFailure(httpCode, exception, responseMessage, allResponseString);
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores cancelled picks and replies to other request codes; the picker must put a
        // DriversBean under "driver".
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {
            DriversBean driver = (DriversBean) data.getExtras().getSerializable("driver");
            if (driver != null) {
                et_phone.setText(driver.getPhone());
                et_name.setText(driver.getName());
            }
        }
    }
}
