/*
 * Runs the first step of password recovery: the user enters a phone number and the text of an
 * image captcha, and both are checked with the server before moving on. The captcha image is
 * loaded for the entered number when the account field loses focus or the image is tapped. Tapping
 * Next validates the input locally, then calls checkPhoneNum, which only on error code 1006 calls
 * checkYZM. When checkYZM succeeds, onCheckSuccess opens ForgetPWDMessageActivity with the account
 * and captcha text and closes this screen. Each network step first checks connectivity and stops
 * with an alert when there is none.
 */
package com.welvivik.motorcade.modules.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvivik.foundation.base.BaseActivity;
import com.welvivik.foundation.log.LogUtil;
import com.welvivik.foundation.umeng.UmengAgent;
import com.welvivik.motorcade.R;
import com.welvivik.motorcade.framework.base.MatchPoneNumber;
import com.welvivik.motorcade.framework.base.URLs;
import com.welvivik.motorcade.utils.NetUtils;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.CommonMessage;
import com.welvivik.oknet2.JsonBodyBuilder;
import com.welvivik.oknet2.RequestBuilder;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import org.json.JSONObject;

/**
 * 忘记密码 验证界面
 */

public class ForgetPWDActivity extends BaseActivity {

    private static final String TAG = "ForgetPWDActivity";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_password_layout);
        tvTitle = (TextView) findViewById(R.id.textview_title);
        tvTitle.setText("找回密码");
        ivBack = (ImageView) findViewById(R.id.btn_back);
        ivBack.setOnClickListener(OnBackClick);
        etAccount = (EditText) findViewById(R.id.et_account);
        // When the account field loses focus, its contents are validated and a captcha image is
        // loaded for that number.
        etAccount.setOnFocusChangeListener(OnAccountFocusChangeListener);
        etYZM = (EditText) findViewById(R.id.et_yzm);
        ivYZM = (ImageView) findViewById(R.id.iv_yzm);
        ivYZM.setOnClickListener(OnGetYZMClick);
        // The Next button is the view with id btn_regist in this layout.
        btNext = (Button) findViewById(R.id.btn_regist);
        btNext.setOnClickListener(OnNextClick);
        UmengAgent.onEvent(getActivity(), "dengluzhuce_wangjimima");
    }

    private EditText etAccount, etYZM;
    private TextView tvTitle;
    private ImageView ivBack, ivYZM;
    private Button btNext;

    View.OnClickListener OnBackClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            goBack();
        }
    };

    private void goBack() {
        finish();
    }

    /**
     * 账号输入框监听
     */
    TextWatcher EditChangedListener = new TextWatcher() {
        private CharSequence input = "";

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            input = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (input.length() == 11) {
                boolean isConnected = NetUtils.isConnected(ForgetPWDActivity.this);
                if (!isConnected) {
                    alert("当前无网络连接");
                    return;
                }
                getYZM(input + "");
            }
        }
    };

    /**
     * 获取图形验证码
     *
     * @param input
     */
    private void getYZM(final String input) {
        // The identifier ties the captcha image to the entered number, so a new image is needed
        // whenever the number changes. NO_CACHE makes Picasso skip its memory cache, so each call
        // fetches a fresh image instead of showing the previous one.
        String url = URLs.USER_GET_PICTURE_YZM + "?identifier=" + input + "&type=findPassword&product=NI";
        Picasso.with(this).load(url).memoryPolicy(MemoryPolicy.NO_CACHE).into(ivYZM);
    }

    /**
     * Tapping the captcha image reloads it, but only when there is a network connection and the
     * account text is exactly 11 characters long.
     */
    View.OnClickListener OnGetYZMClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            boolean isConnected = NetUtils.isConnected(ForgetPWDActivity.this);
            if (!isConnected) {
                alert("当前无网络连接");
                return;
            }
            String input = etAccount.getText().toString();
            // Input of any other length, such as 10 characters, returns with no alert and leaves
            // the current image in place.
            if (TextUtils.isEmpty(input) || input.length() != 11) {
                return;
            }

            getYZM(input);
        }
    };

    /**
     * 下一步
     */
    View.OnClickListener OnNextClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            boolean isConnected = NetUtils.isConnected(ForgetPWDActivity.this);
            if (!isConnected) {
                alert("当前无网络连接");
                return;
            }
            String account = etAccount.getText().toString();
            String yzm = etYZM.getText().toString();
            if (TextUtils.isEmpty(account)) {
                alert("请输入手机");
                return;
            }
            if (!MatchPoneNumber.isPhoneNumber(account)) {
                alert("手机格式不正确");
                return;
            }

            if (TextUtils.isEmpty(yzm)) {
                alert("请输入图形验证码");
                return;
            }

            checkPhoneNum(yzm, account);
        }
    };

    /**
     * input number first to check Phone Num
     *
     * @param yzm
     * @param account
     */

    private void checkPhoneNum(final String yzm, final String account) {
        // The number is sent as a GET query parameter. The captcha text is only carried along for
        // the later checkYZM call.
        String url = URLs.USER_CHECK_PHONE_NUMBER + "?product=NI&mobile=" + account;

        RequestBuilder.with(this)
                .URL(url)
                .useGetMethod()
                .onSuccess(new CommonCallback() {
                    @Override
                    public void onSuccess(Object values, CommonMessage resultMessage, String responseString) {
                        LogUtil.i(TAG, "checkPhone commonMessage : " + resultMessage + " ; allResponseString : " + responseString);
                        // A success response from this endpoint is reported as an unknown number,
                        // and the flow stops here.
                        alert("手机号不存在");
                    }

                    @Override
                    public boolean onFailure(int code, Exception error, CommonMessage resultMessage, String responseString) {
                        LogUtil.i(TAG, "checkPhone 错误消息" + responseString);
                        try {
                            if (!TextUtils.isEmpty(responseString)) {
                                JSONObject object = new JSONObject(responseString);
                                int errInt = object.getInt("code");
                                LogUtil.i(TAG, "checkPhone 错误消息" + errInt);
                                // Only error code 1006 moves on to the captcha check. For 1007 the
                                // server's message is shown. Any other code, an empty body or
                                // unparseable JSON falls through to the default failure handling.
                                if (errInt == 1006) {
                                    checkYZM(yzm, account);
                                    // Returning true here skips super.onFailure, because this
                                    // error is the expected path forward.
                                    return true;
                                } else if (errInt == 1007) {
                                    String msg = object.getString("message");
                                    alert(msg);
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        return super.onFailure(code, error, resultMessage, responseString);
                    }

                })
                .excute();

    }

    /**
     * 检查验证码
     *
     * @param yzm     用户输入验证码
     * @param account 输入账号
     */
    private void checkYZM(final String yzm, final String account) {
        // Connectivity is checked again because this runs from a network callback, some time after
        // the check in OnNextClick.
        boolean isConnected = NetUtils.isConnected(ForgetPWDActivity.this);
        if (!isConnected) {
            alert("当前无网络连接");
            return;
        }

        // The captcha text is sent with the same identifier, type and product values that were
        // used to request the image in getYZM.
        String body = new JsonBodyBuilder().put("verifyCode", yzm).
                put("identifier", account)
                .put("type", "findPassword")
                .put("product", "NI").build();
        final String url = URLs.USER_CHECK_PICTURE_YZM;

        RequestBuilder.with(this)
                .URL(url)
                .body(body)
                .onSuccess(new CommonCallback() {
                    @Override
                    public void onSuccess(Object values, CommonMessage resultMessage, String responseString) {
                        LogUtil.i(TAG, "check commonMessage : " + resultMessage + " ; allResponseString : " + responseString);
                        onCheckSuccess(account, yzm);
                    }

                    @Override
                    public boolean onFailure(int code, Exception error, CommonMessage resultMessage, String responseString) {
                        LogUtil.i(TAG, "错误消息" + responseString);
                        // A failed check uses up the image, so a new one is loaded. It is posted
                        // to the UI thread because Picasso's into() must be called on the main
                        // thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                getYZM(account);
                            }
                        });

                        try {
                            if (!TextUtils.isEmpty(responseString)) {
                                JSONObject object = new JSONObject(responseString);
                                // The server's message field is shown as the alert. If the body is
                                // missing that field or is not JSON, the catch shows a generic
                                // connection failure alert instead.
                                String huanUserName = object.getString("message");
                                alert(huanUserName);
                            }
                        } catch (Exception e) {
                            alert("当前网络连接失败");
                            e.printStackTrace();
                        }
                        // Always returns true, so the default failure handling never runs after a
                        // failed captcha check.
                        return true;
                    }
                }).
                excute();
    }

    /**
     * 验证码校验成功，跳转页面
     *
     * @param acount
     * @param yzm
     */
    private void onCheckSuccess(String acount, String yzm) {
        // ForgetPWDMessageActivity reads these extras under the same keys. Calling finish()
        // removes this screen, so going back from the next screen does not return here.
        Intent intent = new Intent(this, ForgetPWDMessageActivity.class);
        intent.putExtra("yzm", yzm);
        intent.putExtra("account", acount);
        startActivity(intent);
        finish();
    }

    /**
     * 账号输入框焦点变换监听
     */
    View.OnFocusChangeListener OnAccountFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Validation runs only when focus leaves the field, not when it enters, so the alerts
            // appear once the user moves on.
            if (!hasFocus) {
                String account = etAccount.getText().toString();
                if (TextUtils.isEmpty(account)) {
                    alert("请输入手机号");
                    return;
                }
                if (!MatchPoneNumber.isPhoneNumber(account)) {
                    alert("手机格式不正确");
                    return;
                }
                getYZM(account);
            }
        }
    };

}
