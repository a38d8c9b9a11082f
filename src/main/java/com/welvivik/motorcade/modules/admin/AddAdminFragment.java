/*
 * Collects a name and phone number for a new administrator, either typed in or picked from a
 * contacts screen, checks them and submits them through AdminWebRequest.addAdmin. The contact
 * picker is started for a result, and onActivityResult copies the chosen DriversBean's phone and
 * name into the two fields. Tapping add runs the checks in order: a non-empty name, a non-empty
 * phone, a phone that starts with 1 and has at least 11 characters, then a name of at most 14 GBK
 * bytes. Only after all of these does save run, and a successful save closes the host activity.
 */
package com.welvivik.motorcade.modules.admin;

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

import com.welvivik.motorcade.R;
import com.welvivik.motorcade.framework.base.TitlebarFragment;
import com.welvivik.motorcade.modules.admin.logic.AdminWebRequest;
import com.welvivik.motorcade.modules.drivers.PhoneContractsActivity;
import com.welvivik.motorcade.modules.drivers.entity.DriversBean;
import com.welvivik.motorcade.widget.ProgressDialogIndicator;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.CommonMessage;

public class AddAdminFragment extends TitlebarFragment implements View.OnClickListener {
    /**
     * Ties the contacts pick started in onClick to its result in onActivityResult.
     */
    private static final int REQUEST_CODE = 101;

    private ViewGroup rootView;

    private ProgressDialogIndicator mProgressDialogIndicator;

    private RelativeLayout rel_contract;
    private EditText et_name;
    private EditText et_phone;
    private Button btn_add;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept when the view is re-created, so the widgets and the progress
        // indicator are built once per fragment instance.
        if (rootView == null) {
            rootView = (ViewGroup) inflater.inflate(R.layout.mydrivers_adddriver, null);
            mProgressDialogIndicator = new ProgressDialogIndicator(getActivity());
            initView();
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
                Intent mIntent = new Intent(getActivity(), PhoneContractsActivity.class);
                // Passes this fragment's arguments (the host intent's extras, such as the admin
                // list) on to the contacts screen.
                mIntent.putExtras(getArguments());
                startActivityForResult(mIntent, REQUEST_CODE);
                break;

            case R.id.btn_add:
                String name = et_name.getText().toString().trim();
                if (TextUtils.isEmpty(et_name.getText().toString().trim())) {
                    alert("请输入姓名");
                } else if (TextUtils.isEmpty(et_phone.getText().toString().trim())) {
                    alert("请输入手机号");
                } else if (!et_phone.getText().toString().substring(0, 1).equals("1") || et_phone.getText().toString().length() < 11) {
                    alert("手机号格式错误");
                } else {
                    try {
                        // GBK encodes a common Chinese character in two bytes and an ASCII letter
                        // in one. So 7 Chinese characters (14 bytes) pass, while 8 Chinese
                        // characters (16 bytes) or 15 letters do not.
                        byte bytes[] = name.getBytes("GBK");
                        if (bytes.length > 14) {
                            alert("最长7个汉字，或14个字节");
                        } else {
                            save();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }

    }

    private void save() {
        // The progress indicator stays up until one of the callbacks below ends it.
        mProgressDialogIndicator.onProgressStart();
        AdminWebRequest.addAdmin(getContext(), et_name.getText().toString().trim(), et_phone.getText().toString().trim(), new CommonCallback<String>() {
            @Override
            public void onSuccess(String messsageBodyObject, CommonMessage commonMessage, String allResponseString) {
                alert("添加成功");
                // The callback can arrive after the fragment has left its activity, so ending
                // progress and finishing run only while an activity is attached.
                if (getActivity() != null) {
                    mProgressDialogIndicator.onProgressEnd();
                    getActivity().finish();
                }
            }

            @Override
            public boolean onFailure(int httpCode, Exception exception, CommonMessage responseMessage, String allResponseString) {
                if (getActivity() != null) {
                    mProgressDialogIndicator.onProgressEnd();
                }
                // Defers to the base CommonCallback's failure handling and returns its result.
                return super.onFailure(httpCode, exception, responseMessage, allResponseString);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // Expects the picker to return a Serializable DriversBean under "driver". A null
                // bean leaves both fields unchanged.
                DriversBean driver = (DriversBean) data.getExtras().getSerializable("driver");
                if (driver != null) {
                    et_phone.setText(driver.getPhone());
                    et_name.setText(driver.getName());
                }
            }
        }
    }
}
