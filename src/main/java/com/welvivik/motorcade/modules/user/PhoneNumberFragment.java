/*
 * Drives a phone-number login screen that uses an SMS code. The login button first asks the server
 * about the number, then posts the number and code to the login endpoint. The result opens either
 * MainActivity or AccountModifyMessageActivity. A second button requests an SMS code and starts a
 * background countdown thread, which reports each second to a Handler that updates the button
 * label on the main thread. The fields isRecievingYZM, isRecycle, mTime and mResendTimer are
 * shared by the click listener, the timer thread, the handler and the login failure path, and
 * together decide when the countdown stops. hasUser is set by the number check and read on login
 * success, so checkPhoneNum has to run before login.
 */
package com.welvivik.motorcade.modules.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvivik.foundation.base.BaseFragment;
import com.welvivik.foundation.log.LogUtil;
import com.welvivik.foundation.umeng.UmengAgent;
import com.welvivik.motorcade.R;
import com.welvivik.motorcade.framework.base.MatchPoneNumber;
import com.welvivik.motorcade.framework.base.URLs;
import com.welvivik.motorcade.modules.common.ServiceClauseActivity;
import com.welvivik.motorcade.modules.common.entity.UserInfo;
import com.welvivik.motorcade.modules.common.logic.UserInfoManager;
import com.welvivik.motorcade.modules.home.MainActivity;
import com.welvivik.motorcade.utils.SafeHandler;
import com.welvivik.motorcade.widget.ProgressDialogIndicator;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.CommonMessage;
import com.welvivik.oknet2.JsonBodyBuilder;
import com.welvivik.oknet2.RequestBuilder;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneNumberFragment extends BaseFragment {

    private static final String TAG = "PhoneNumberFragment";

    private View rootView;

    private Button btLogin;

    private TextView btYZM;

    private EditText etAccount;

    private EditText etPWD;

    private LinearLayout llLaw;

    private ProgressDialogIndicator dialog;

    /**
     * Bound to llLaw in onCreateView; it starts ServiceClauseActivity from the host activity.
     */
    View.OnClickListener OnLawClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(), ServiceClauseActivity.class);
            startActivity(intent);
        }
    };

    /**
     * Receives what-code 1 (countdown tick) and what-code 2 (reset) from the timer thread and from
     * request callbacks. It is created in onCreateView, so messages can only be sent once the view
     * exists.
     */
    private Handler mHander;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One progress indicator per fragment instance; the login request shows it and onDestroy
        // releases it.
        dialog = new ProgressDialogIndicator(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept in rootView and reused, so the views, listeners, handler and
        // analytics event are set up only on the first call.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.view_phonenum_login, null);

            mHander = new MyHandler(this);

            btLogin = (Button) rootView.findViewById(R.id.phone_bt_login);
            btLogin.setOnClickListener(OnLoginClick);
            btYZM = (TextView) rootView.findViewById(R.id.phone_tv_yzm);
            btYZM.setOnClickListener(OnYZMClick);
            etAccount = (EditText) rootView.findViewById(R.id.phone_et_account);
            etPWD = (EditText) rootView.findViewById(R.id.phone_et_pwd);
            llLaw = (LinearLayout) rootView.findViewById(R.id.phone_ll_law);
            llLaw.setOnClickListener(OnLawClick);
            UmengAgent.onEvent(getActivity(), "dengluzhuce_yanzhengma");
        }
        return rootView;
    }

    /**
     * Re-validates both fields after the number check returns; empty or malformed input shows an
     * alert and leaves btLogin as the caller set it. Disabling btLogin before sending blocks
     * repeat submissions until a callback re-enables it.
     */
    private void login() {
        String account = etAccount.getText().toString();
        String pwd = etPWD.getText().toString();
        if (TextUtils.isEmpty(account)) {
            alert("请输入手机");
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            alert("请输入短信验证码");
            return;
        }
        if (!MatchPoneNumber.isPhoneNumber(account)){
            alert("手机格式不正确");
            return;
        }
        btLogin.setClickable(false);
        login(account, pwd);
    }

    private void login(String account, String pwd) {
        // Uses the push token stored under key "token" in the "token" preferences as deviceId;
        // when none is stored, an empty string is sent.
        String pushToken = getContext().getSharedPreferences("token", Context.MODE_PRIVATE).getString("token", "");
        LogUtil.i(TAG, "pushToken : " + pushToken);
        String json = new JsonBodyBuilder()
                .put("mobile", account)
                .put("smsCode", pwd)
                .put("product", "NI")
                .put("type", "1")
                .put("deviceId", pushToken)
                .put("deviceType", "1")
                .put("appType","owner_mobile")
                .build();
        String url = URLs.USER_LOGIN_PHONE;
        RequestBuilder.with(getContext())
                .URL(url)
                .body(json)
                .progress(dialog)
                .onSuccess(new CommonCallback<UserInfo>(UserInfo.class) {
                    @Override
                    public void onSuccess(UserInfo userInfo, CommonMessage commonMessage, String allResponseString) {
                        // The fragment may be detached by the time the response arrives, and then
                        // nothing is touched.
                        if (getActivity()==null){
                            return;
                        }
                        if (userInfo == null) {
                            btLogin.setClickable(true);
                            alert("登录失败,"+commonMessage.message);
                        } else {
                            UserInfoManager.saveCurrentUser(userInfo);
                            // hasUser comes from checkPhoneNum. True opens MainActivity and
                            // finishes this activity; false opens AccountModifyMessageActivity
                            // with the UserInfo as an extra and keeps this screen.
                            if (hasUser){
                                onLoginSuccess();
                            }else {
                                onLoginSuccess(userInfo);
                            }
                            UmengAgent.onEvent(getActivity(), "dengluzhuce_yanzhengma_youxiao");
                        }
                    }

                    @Override
                    public boolean onFailure(int httpCode, Exception exception, CommonMessage responseMessage, final String allResponseString) {
                        if (getActivity() == null) {
                            return true;
                        }
                        LogUtil.i(TAG, "错误消息" + allResponseString);
                        // UI state changes go through runOnUiThread. Clearing isRecycle also stops
                        // a running countdown: the timer loop exits on its next check and posts
                        // message 2, which restores the code button.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                btLogin.setClickable(true);
                                isRecycle = false;
                                try {
                                    // Shows the server's message field. A body that isn't JSON or
                                    // lacks that key reaches the catch and shows the generic
                                    // network alert; an empty body shows nothing.
                                    if (!TextUtils.isEmpty(allResponseString)) {
                                        String message = new JSONObject(allResponseString).getString("message");
                                        alert(message);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    alert("当前网络连接失败");
                                }
                            }
                        });

                        return super.onFailure(httpCode, exception, responseMessage, allResponseString);
                    }
                })
                .excute();
    }

    private void onLoginSuccess() {
        Intent i = new Intent(getActivity(), MainActivity.class);
        startActivity(i);
        getActivity().finish();
    }

    private void onLoginSuccess(UserInfo userinfo) {
        UmengAgent.onEvent(getActivity(), "dengluzhuce_zhuce_wanshan");
        Intent intent = new Intent(getActivity(), AccountModifyMessageActivity.class);
        intent.putExtra("userinfo", userinfo);
        startActivity(intent);
    }

    /**
     * Requests an SMS code for the entered number; only the failure callback has any effect here.
     */
    private void getMessage() {
        String account = etAccount.getText().toString();
        if (TextUtils.isEmpty(account)) {
            alert("请输入手机");
            return;
        }
        String json = new JsonBodyBuilder()
                .put("mobile", account)
                .put("type", "quickLogin")
                .put("product", "NI")
                .build();
        String url = URLs.USER_GET_MESSAGE;
        RequestBuilder.with(getContext())
                .URL(url)
                .body(json)
                .onSuccess(new CommonCallback() {
                    @Override
                    public void onSuccess(Object res, CommonMessage commonMessage, String allResponseString) {

                    }

                    @Override
                    public boolean onFailure(int httpCode, Exception exception, CommonMessage responseMessage, String allResponseString) {

                        LogUtil.i(TAG, "错误消息" + allResponseString);
                        // Message 2 clears isRecycle and isRecievingYZM and restores the button,
                        // so a failed request ends the countdown early. The timer thread then
                        // posts message 2 once more when it exits.
                        mHander.sendEmptyMessage(2);
                        if (!TextUtils.isEmpty(allResponseString)) {
                            try {
                                String message = new JSONObject(allResponseString).getString("message");
                                alert(message);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        return super.onFailure(httpCode, exception, responseMessage, allResponseString);
                    }
                })
                .excute();
    }

    /**
     * 获取手机IMEI
     */
    public String getIMEI() {
        // Reads the device identifier from TelephonyManager; the fragment must be attached, since
        // getActivity is used directly.
        TelephonyManager telephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        String imei = telephonyManager.getDeviceId();
        return imei;
    }

    /**
     * etAccount is assigned in onCreateView, so this may only be called after the view has been
     * created.
     */
    public void setAccount(String account) {
        etAccount.setText(account);
    }

    /**
     * isRecievingYZM blocks repeat code requests until message 2 clears it. isRecycle keeps the
     * timer loop running. mTime holds the remaining seconds and is read by the handler for the
     * label.
     */
    private boolean isRecievingYZM = false;
    private int mTime = 60;
    private boolean isRecycle = false;
    /**
     * Identifies the current timer thread; it is volatile so that a thread started later makes an
     * older one exit and skip its final reset message.
     */
    private volatile Thread mResendTimer;
    private View.OnClickListener OnYZMClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String account = etAccount.getText().toString();
            if (TextUtils.isEmpty(account)) {
                alert("请输入手机号");
            } else if(!MatchPoneNumber.isPhoneNumber(account)){
                alert("手机格式不正确");
            } else {
                // Ignores taps while a code request and its countdown are in progress.
                if (isRecievingYZM) {
                    return;
                }
                isRecycle = true;
                isRecievingYZM = true;
                getMessage();

                btYZM.setTextColor(getResources().getColor(R.color.desc_text_color));
                Thread resendMessageTimer = new Thread() {
                    @Override
                    public void run() {
                        super.run();

                        // Each pass posts a tick, decrements mTime, then sleeps one second, so
                        // starting from 60 the loop runs at most 60 times, about a minute. The
                        // label shows mTime as read when the handler runs, so the first tick may
                        // already show 59.
                        while (isRecycle && mTime > 0 && mResendTimer == this) {
                            Message msg = Message.obtain(mHander, 1);
                            msg.sendToTarget();
                            mTime = mTime - 1;
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        // A superseded thread leaves the shared state to its successor and posts
                        // nothing.
                        if (mResendTimer != this) {
                            return;
                        }
                        // Resets the counter for the next request before posting message 2 to
                        // restore the button.
                        mTime = 60;
                        Message msg = Message.obtain(mHander, 2);
                        msg.sendToTarget();
                    }
                };
                // mTime is reset and mResendTimer assigned before start, so the new thread's loop
                // condition holds on its first check.
                mTime = 60;
                mResendTimer = resendMessageTimer;
                resendMessageTimer.start();
            }
        }
    };

    private boolean hasName = true;

    private View.OnClickListener OnLoginClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            String account = etAccount.getText().toString();
            if (TextUtils.isEmpty(account)) {
                alert("请输入手机");
                return;
            }
            if (!MatchPoneNumber.isPhoneNumber(account)) {
                alert("手机格式不正确");
                return;
            }
            // The login request is sent only from the callbacks of checkPhoneNum, which also set
            // hasUser.
            checkPhoneNum(account);

        }

    };

    private static class MyHandler extends SafeHandler<PhoneNumberFragment> {

        public MyHandler(PhoneNumberFragment object) {
            super(object);
        }

        @Override
        public void handleMessage(Message msg) {
            // When getInnerObject yields null, the message is dropped without touching any view.
            PhoneNumberFragment fragment = getInnerObject();
            if (fragment != null) {
                switch (msg.what) {
                    case 1:
                        fragment.btYZM.setText("重新获取(" + fragment.mTime + ")");
                        break;
                    case 2:
                        fragment.isRecievingYZM = false;
                        fragment.isRecycle = false;
                        // getResources needs an attached fragment, so the color is restored only
                        // while an activity is present; the label text and flags are reset in
                        // every case.
                        if (fragment != null && fragment.getActivity() != null) {
                            fragment.btYZM.setTextColor(fragment.getResources().getColor(R.color.colorPrimary));
                        }
                        fragment.btYZM.setText("获取验证码");
                        break;
                }
                super.handleMessage(msg);
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Releases the progress indicator created in onCreate.
        if (dialog!=null){
            dialog.release();
        }
    }

    /**
     * Asks the server about the number with a GET whose query carries product and mobile. A
     * success response sets hasUser to false and calls login(). A failure body with code 1006 sets
     * hasUser to true and code 1007 sets it to false; both call login() and return true without
     * calling the superclass handler. Any other code, or a body that can't be parsed, falls
     * through to the superclass failure handling with only btLogin re-enabled.
     */
    private void checkPhoneNum(final String mobile) {
        String url = URLs.USER_CHECK_PHONE_NUMBER + "?product=NI&mobile=" + mobile;
        RequestBuilder.with(getActivity())
                .URL(url)
                .useGetMethod()
                .onSuccess(new CommonCallback() {
                    @Override
                    public void onSuccess(Object v, CommonMessage commonMessage, String allResponseString) {
                        // Re-enabled here and disabled again inside login() if validation passes;
                        // if validation fails with an alert, the button stays clickable for a
                        // retry.
                        btLogin.setClickable(true);
                        hasUser = false;
                        login();
                        LogUtil.i(TAG, "checkPhone commonMessage : " + commonMessage + " ; allResponseString : " + allResponseString);
                    }

                    @Override
                    public boolean onFailure(int httpCode, Exception exception, CommonMessage responseMessage, String allResponseString) {
                        LogUtil.i(TAG, "checkPhone 错误消息" + allResponseString);
                        if (getActivity() == null) {
                            return true;
                        }
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                btLogin.setClickable(true);
                            }
                        });
                        try {
                            if (!TextUtils.isEmpty(allResponseString)) {
                                int code = new JSONObject(allResponseString).getInt("code");
                                LogUtil.i(TAG, "checkPhone 错误消息" + code);
                                if (code == 1006) {
                                    hasUser = true;
                                    login();
                                    return true;
                                } else if (code == 1007) {
                                    hasUser = false;
                                    login();
                                    return true;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return super.onFailure(httpCode, exception, responseMessage, allResponseString);
                    }
                })
                .excute();
    }

    /**
     * Puts the response body into the code field when it is non-empty; an empty or null body
     * leaves the field unchanged.
     */
    CommonCallback<String> querySMSCodeCallback = new CommonCallback<String>() {
        @Override
        public void onSuccess(String messsageBodyObject, CommonMessage commonMessage, String allResponseString) {
            if (!TextUtils.isEmpty(messsageBodyObject)) {
                etPWD.setText(messsageBodyObject);
            }
        }
    };

    /**
     * Written by checkPhoneNum's callbacks before login() runs, and read in the login success
     * callback to choose the next screen.
     */
    boolean hasUser = false;
}
