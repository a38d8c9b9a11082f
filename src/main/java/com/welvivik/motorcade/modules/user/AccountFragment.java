/*
 * Password login screen: it checks the phone number and password, posts a JSON login request, and
 * on success saves the returned user and opens the main activity. A picture captcha row starts
 * hidden. When a failed login returns resultCode 508, the failure callback posts a message to
 * MyHandler, which shows the row and sets needYzm. From then on every login must include a captcha
 * and sends it. The captcha image is reloaded when it is tapped, after failed logins, or replaced
 * by a bitmap from a GetCaptchaEvent on the EventBus. The fragment registers for that event in
 * onCreate and unregisters in onDestroy.
 */
package com.welvivik.motorcade.modules.user;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvivik.foundation.base.BaseFragment;
import com.welvivik.foundation.eventbus.EventBusManager;
import com.welvivik.foundation.log.LogUtil;
import com.welvivik.foundation.umeng.UmengAgent;
import com.welvivik.motorcade.R;
import com.welvivik.motorcade.framework.base.MatchPoneNumber;
import com.welvivik.motorcade.framework.base.Matchs;
import com.welvivik.motorcade.framework.base.URLs;
import com.welvivik.motorcade.modules.common.ActivityDispatcher;
import com.welvivik.motorcade.modules.common.entity.UserInfo;
import com.welvivik.motorcade.modules.common.logic.UserInfoManager;
import com.welvivik.motorcade.modules.user.beans.GetCaptchaEvent;
import com.welvivik.motorcade.utils.NetUtils;
import com.welvivik.motorcade.utils.SafeHandler;
import com.welvivik.motorcade.utils.TestUtil;
import com.welvivik.motorcade.widget.ProgressDialogIndicator;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.CommonMessage;
import com.welvivik.oknet2.JsonBodyBuilder;
import com.welvivik.oknet2.RequestBuilder;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class AccountFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "AccountFragment";
    private View rootView;
    private Button btLogin;

    private LinearLayout llLaw;
    private EditText etAccount;
    private EditText etPWD;
    private TextView tvForget;
    private ImageView ivPWD;
    private ImageView iv_del;

    private RelativeLayout rlYzm;
    private ImageView ivYzm;
    private EditText etYzm;
    /**
     * Posting any message to this handler shows the captcha row and sets needYzm on the main
     * thread.
     */
    private MyHandler mHandler;

    private ProgressDialogIndicator dialog;

    /**
     * Opens ForgetPWDActivity with no extras, so nothing typed here is carried over.
     */
    View.OnClickListener OnForgetClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(), ForgetPWDActivity.class);
            startActivity(intent);
        }
    };

    /**
     * Starts false, so the first tap on the eye icon switches the password to plain text.
     */
    private boolean isViewPWD = false;
    View.OnClickListener OnPWDStateChangeClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Changing the transformation method moves the cursor, so the selection is put back at
            // the end of the text each time. The eye icon is swapped to match the new state.
            if (!isViewPWD) {
                isViewPWD = true;
                etPWD.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                etPWD.setSelection(etPWD.getText().toString().length());
                ivPWD.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_openeye));
            } else {
                etPWD.setTransformationMethod(PasswordTransformationMethod.getInstance());
                isViewPWD = false;
                etPWD.setSelection(etPWD.getText().toString().length());
                ivPWD.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_closeeye));
            }
        }
    };

    /**
     * Only an input of exactly 11 characters loads a captcha; anything else returns silently. The
     * typed captcha is cleared because it belonged to the previous image.
     */
    View.OnClickListener OnGetYzmClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String mobile = etAccount.getText().toString();
            if (TextUtils.isEmpty(mobile) || mobile.length() != 11) {
                return;
            }
            etYzm.setText("");
            if (!TextUtils.isEmpty(mobile) && mobile.length() == 11) {
                String url = URLs.USER_GET_PICTURE_YZM + "?identifier=" + mobile+"&type=login&product=NI";
                // NO_CACHE makes Picasso skip its memory cache, so reloading the same URL fetches
                // a new image instead of showing the old captcha.
                Picasso.with(getActivity()).load(url).memoryPolicy(MemoryPolicy.NO_CACHE).into(ivYzm);
            }
        }
    };

    /**
     * Only MyHandler assigns this, and only to true, so once a captcha has been asked for, it
     * stays required for the life of this fragment.
     */
    private boolean needYzm = false;

    /**
     * Being static, this handler holds no implicit reference to the fragment. The null check skips
     * the update when getInnerObject returns null.
     */
    static private class MyHandler extends SafeHandler<AccountFragment> {
        public MyHandler(AccountFragment activity) {
            super(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            AccountFragment activity = getInnerObject();
            if (activity != null) {
                activity.rlYzm.setVisibility(View.VISIBLE);
                activity.needYzm = true;
                super.handleMessage(msg);
            }
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated once and cached in rootView, so later calls return the same widgets
        // with their text and listeners already attached.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.view_account_login, null);

            btLogin = ((Button) rootView.findViewById(R.id.account_bt_login));
            btLogin.setOnClickListener(OnLoginClick);
            etAccount = ((EditText) rootView.findViewById(R.id.account_et_account));
            etPWD = ((EditText) rootView.findViewById(R.id.account_et_pwd));
            tvForget = ((TextView) rootView.findViewById(R.id.account_tv_forget));
            tvForget.setOnClickListener(OnForgetClick);

            ivPWD = (ImageView) rootView.findViewById(R.id.account_iv_pwd);
            ivPWD.setOnClickListener(OnPWDStateChangeClick);
            //删除操作
            iv_del = (ImageView) rootView.findViewById(R.id.iv_del);
            iv_del.setOnClickListener(this);

            ivYzm = (ImageView) rootView.findViewById(R.id.iv_yzm);
            ivYzm.setOnClickListener(OnGetYzmClick);

            etYzm = (EditText) rootView.findViewById(R.id.et_yzm);

            rlYzm = (RelativeLayout) rootView.findViewById(R.id.rl_yzm);
            // Hidden until MyHandler makes it visible after a 508 response.
            rlYzm.setVisibility(View.GONE);

            // Must exist before any login, because the failure callback posts to it.
            mHandler = new MyHandler(AccountFragment.this);

            TestUtil.testLoginPage(etAccount, etPWD);


            UmengAgent.onEvent(getActivity(), "dengluzhuce_mimadenglu");
        }
        return rootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; onGetCaptchaEvent is the subscriber.
        EventBusManager.register(this);
        // Created here, not in onCreateView, because the view is cached; the same dialog is handed
        // to every login request and released in onDestroy.
        dialog = new ProgressDialogIndicator(getActivity());
    }

    View.OnClickListener OnLoginClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            login();
        }
    };

    /**
     * The checks run in a fixed order and stop at the first failure with an alert: network, empty
     * phone, empty password, phone format, length 6 to 20, password pattern, then captcha if
     * required. For example, a 5-character password fails the length check before
     * Matchs.matchPassword runs.
     */
    private void login() {
        boolean isConnected = NetUtils.isConnected(getActivity());
        if (!isConnected) {
            alert("当前无网络连接");
            return;
        }

        final String account = etAccount.getText().toString();
        final String pwd = etPWD.getText().toString();
        String yzm = etYzm.getText().toString();

        if (TextUtils.isEmpty(account)) {
            alert("请输入手机");
            return;
        }

        if (TextUtils.isEmpty(pwd)) {
            alert("请输入密码");
            return;
        }
        if(!MatchPoneNumber.isPhoneNumber(account)){
            alert("手机格式不正确");
            return;
        }
        if(pwd.length()>20||pwd.length()<6){
            alert("请输入6-20位半角字符，建议数字、字母、符号组合字");
            return;
        }
        if(!Matchs.matchPassword(pwd)){
            alert("请输入6-20位半角字符，建议数字、字母、符号组合");
            return;
        }



        if (needYzm && TextUtils.isEmpty(yzm)) {
            alert("请输入图形验证码");
            return;
        }
        // Kept unclickable while the request is in flight; both the success and failure callbacks
        // turn it back on.
        btLogin.setClickable(false);
        // The push token is read from the "token" preferences file and sent as deviceId; an empty
        // string is sent when none is stored.
        SharedPreferences sharedPreferences = getContext().getSharedPreferences("token", Context.MODE_PRIVATE);
        String pushToken = sharedPreferences.getString("token", "");
        LogUtil.i("AccountFragment", "pushToken : " + pushToken);
        JsonBodyBuilder jsonBuilder = new JsonBodyBuilder();
        jsonBuilder.put("loginName", account ).put("password", pwd).put("product", "NI")
                .put("deviceType", "1").put("deviceId", pushToken)
                .put("appType", "owner_mobile");



        // The captcha field is added only once needYzm is set, so earlier requests carry no
        // captcha key.
        final String json = needYzm ? jsonBuilder.put("captcha", yzm).build() : jsonBuilder.build();

        String url = URLs.USER_LOGIN;
        Log.i(TAG, url);
        RequestBuilder.with(getContext()).URL(url).body(json)
                .progress(dialog)
                .onSuccess(new CommonCallback<UserInfo>(UserInfo.class) {
                    @Override
                    public void onSuccess(UserInfo res, CommonMessage message, String allResponseString) {
                        // The response can arrive after the fragment has left its activity; the UI
                        // work is then skipped.
                        if (getActivity() == null)
                            return;
                        // A null parsed result counts as a failed login, and the server message is
                        // shown with the prefix.
                        if (res == null) {
                            alert("登录失败," + message.message);
                            btLogin.setClickable(true);
                        } else {
                            LogUtil.i("AccountFragment", "login success");
                            // The user is saved before the main activity is started.
                            UserInfoManager.saveCurrentUser(res);
                            onLoginSuccess();
                            UmengAgent.onEvent(getActivity(), "dengluzhuce_mimadenglu_youxiao");
                            btLogin.setClickable(true);
                        }
                    }

                    @Override
                    public boolean onFailure(int httpCode, Exception e, CommonMessage message, final String allResponseString) {
                        if (getActivity() == null)
                            return true;
                        LogUtil.i("AccountFragment", "错误消息" + allResponseString);

                        // Button, text and image updates are posted to the UI thread with
                        // runOnUiThread.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                btLogin.setClickable(true);
                                try {
                                    // The error body must be JSON with an int resultCode and a
                                    // string message. If parsing fails or either key is missing,
                                    // the catch shows the generic network-failure alert instead.
                                    JSONObject obj = new JSONObject(allResponseString);
                                    int resultCode = obj.getInt("resultCode");

                                    // When a captcha was already in use, the typed code is cleared
                                    // and a fresh image is loaded for the account that was
                                    // submitted.
                                    if (needYzm) {
                                        etYzm.setText("");
                                        String url = URLs.USER_GET_PICTURE_YZM + "?identifier=" + account+"&type=login&product=NI" ;
                                        Picasso.with(getActivity()).load(url).memoryPolicy(MemoryPolicy.NO_CACHE).into(ivYzm);
                                    }
                                    // A 508 code posts an empty message to mHandler, which shows
                                    // the captcha row and sets needYzm. The first captcha image
                                    // for the account is loaded here.
                                    if (resultCode == 508) {
                                        Message msg = Message.obtain(mHandler);
                                        msg.sendToTarget();


                                        etYzm.setText("");
                                        String url = URLs.USER_GET_PICTURE_YZM + "?identifier=" + account+"&type=login&product=NI" ;
                                        Picasso.with(getActivity()).load(url).memoryPolicy(MemoryPolicy.NO_CACHE).into(ivYzm);
                                    }

                                    String message = obj.getString("message");
                                    alert(message);

                                } catch (Exception e){
                                    e.toString();
                                    alert("当前网络连接失败");
                                }
                            }
                        });
                        // The superclass's result is returned unchanged.
                        return super.onFailure(httpCode, e, message, allResponseString);
                    }
                }).excute();
    }

    /**
     * Finishing the host activity after starting the main one means Back does not return to the
     * login screen.
     */
    private void onLoginSuccess() {
        Intent intent = ActivityDispatcher.getIntent_MainActivity(getContext());
        startActivity(intent);
        getActivity().finish();
    }

    /**
     * Reads the device id from TelephonyManager.
     */
    public String getIMEI() {
        TelephonyManager tm = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        String imei = tm.getDeviceId();
        return imei;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusManager.unregister(this);
        // The dialog from onCreate is released after unsubscribing from the EventBus.
        dialog.release();
    }

    /**
     * Delivered on the main thread, so the bitmap can be set on ivYzm directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetCaptchaEvent(GetCaptchaEvent event) {
        Log.i(TAG, "onGetCaptchaEvent");
        ivYzm.setImageBitmap(event.getCaptcha());
    }

    /**
     * Only the delete icon uses this listener; tapping it clears the phone field.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_del:
                etAccount.setText("");
                break;
        }
    }
}
