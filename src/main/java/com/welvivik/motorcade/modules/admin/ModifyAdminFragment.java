/*
 * Shows one administrator's name and phone for editing, calling or removal. onCreate reads the
 * AdminBean from the "admin" argument before onCreateView uses it to fill the form and, when
 * registerStatus is 2, to lock it. Saving checks the fields and sends the new name together with
 * the old and new phone through AdminWebRequest.modifyAdmin. The title bar's delete button asks
 * for confirmation in a dialog and then calls deleteAdmin. Both requests show the progress
 * indicator and finish the host activity on success.
 */
package com.welvivik.motorcade.modules.admin;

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

import com.welvivik.motorcade.R;
import com.welvivik.motorcade.framework.base.TitlebarFragment;
import com.welvivik.motorcade.modules.admin.entity.AdminBean;
import com.welvivik.motorcade.modules.admin.logic.AdminWebRequest;
import com.welvivik.motorcade.widget.CustomDialog;
import com.welvivik.motorcade.widget.ProgressDialogIndicator;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.CommonMessage;

public class ModifyAdminFragment extends TitlebarFragment implements View.OnClickListener {

    private ViewGroup rootView;

    private ProgressDialogIndicator mProgressDialogIndicator;

    private EditText et_name;
    private EditText et_phone;
    private Button btn_call;
    private Button btn_save;

    /**
     * Set once in onCreate and dereferenced by the view setup, the dialogs and both requests.
     */
    private AdminBean admin;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
         // A missing "admin" key or a null bean alerts the user and finishes the host activity.
         if (getArguments() != null && getArguments().containsKey("admin")) {
            admin = (AdminBean) getArguments().getSerializable("admin");
            if (admin == null) {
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
        // Built once per fragment instance. initView must run before initData, because initData
        // writes into the fields that initView looks up.
        if (rootView == null) {
            rootView = (ViewGroup) inflater.inflate(R.layout.mydrivers_modifydriver, null);
            mProgressDialogIndicator = new ProgressDialogIndicator(getActivity());
            initTitleBar();
            initView();
            initData();
        }
        return rootView;
    }

    private void initTitleBar() {

        getTitlebar().showOneRightImageButton(R.drawable.ic_delete2, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirmation text fills in the admin's name through %s. Only the positive
                // button sends the delete request.
                new CustomDialog(getContext(), String.format("是否移除 %s 的管理员权限?", admin.getName()), "确定", "取消").setOnDiaLogListener(new CustomDialog.OnDialogListener() {
                    @Override
                    public void dialogPositiveListener() {
                        mProgressDialogIndicator.onProgressStart();
                        // The server receives both the manager id and the phone to identify the
                        // record to remove.
                        AdminWebRequest.deleteAdmin(getContext(), admin.getManagerId(), admin.getPhone(), new CommonCallback<String>() {
                            @Override
                            public void onSuccess(String messsageBodyObject, CommonMessage commonMessage, String allResponseString) {
                                alert("删除成功");
                                // Ending progress and closing the screen happen only while
                                // attached. The success alert is shown either way.
                                if (getActivity() != null) {
                                    mProgressDialogIndicator.onProgressEnd();
                                    getActivity().finish();
                                }
                            }

                            // Ends progress only while attached, then defers to the base failure
                            // handling and returns its result.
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

    private void initView(){
        et_name = (EditText) rootView.findViewById(R.id.et_name);
        et_phone = (EditText) rootView.findViewById(R.id.et_phone);
        btn_call = (Button) rootView.findViewById(R.id.btn_call);
        btn_save = (Button) rootView.findViewById(R.id.btn_save);

        btn_call.setOnClickListener(this);
        btn_save.setOnClickListener(this);

        // For registerStatus 2, which initData's dialog describes as a user already registered in
        // the app, the save button is disabled.
        if (admin.getRegisterStatus() == 2) {
            btn_save.setEnabled(false);
        }
    }

    private void initData(){
        et_name.setText(admin.getName());
        et_phone.setText(admin.getPhone());

        // Besides the disabled save button, both fields are locked and a one-button dialog
        // explains why.
        if (admin.getRegisterStatus() == 2) {
            new CustomDialog(getContext(), String.format("用户 %s 已经注册为APP用户,不可以编辑!", admin.getName()), "我知道了", null).showDialog();
            et_name.setEnabled(false);
            et_phone.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save:
                if (TextUtils.isEmpty(et_name.getText().toString().trim())) {
                    alert("请输入姓名");
                } else if (TextUtils.isEmpty(et_phone.getText().toString().trim())) {
                    alert("请填写手机号");
                } else if (!et_phone.getText().toString().substring(0, 1).equals("1") || et_phone.getText().toString().length() < 11) {
                    alert("手机号格式错误");
                } else if (TextUtils.equals(et_name.getText().toString().trim(), admin.getName()) && TextUtils.equals(et_phone.getText().toString().trim(), admin.getPhone())) {
                    alert("未更改");
                } else {
                    save();
                }
                break;

            case R.id.btn_call:
                // startsWith needs no character to index, so an empty field falls into the format
                // error too.
                if (!et_phone.getText().toString().startsWith("1") || et_phone.getText().toString().length() < 11) {
                    alert("手机号格式错误");
                } else {
                    // ACTION_CALL places the call directly rather than opening the dialer. %S
                    // upper-cases the text, which leaves the digits as they are.
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(String.format("tel:%S", et_phone.getText().toString().trim())));
                    startActivity(intent);
                }
                break;

        }


    }

    private void save() {

        mProgressDialogIndicator.onProgressStart();
        // The original phone from admin goes before the edited phone, so the request carries both
        // the old and the new number.
        AdminWebRequest.modifyAdmin(getContext(), et_name.getText().toString().trim(), admin.getPhone(), et_phone.getText().toString().trim(), new CommonCallback<String>() {
            @Override
            public void onSuccess(String messsageBodyObject, CommonMessage commonMessage, String allResponseString) {
                alert("修改成功");
                // Ending progress and closing the screen happen only while attached. The success
                // alert is shown either way.
                if (getActivity() != null) {
                    mProgressDialogIndicator.onProgressEnd();
                    getActivity().finish();
                }
            }

            @Override
            public boolean onFailure(int httpCode, Exception exception, CommonMessage responseMessage, String allResponseString) {
                // Ends progress only while attached, then defers to the base failure handling and
                // returns its result.
                if (getActivity() != null) {
                    mProgressDialogIndicator.onProgressEnd();
                }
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
