/*
 * Runs the second step of password recovery: requests an SMS code for the account passed in by
 * ForgetPWDActivity, shows a 60-second resend countdown, and checks the code the user types. On
 * open, getYZM sends the SMS request through getMessage and starts a background thread that posts
 * countdown ticks to mHander. The isRecievingYZM flag is shared by that thread, the handler and
 * getYZM, and it both blocks repeat requests and ends the countdown. A successful SMS check in
 * checkSMS passes the account and code on to ForgetPWDNewPWDActivity.
 */
package com.welvivik.motorcade.modules.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvivik.foundation.base.BaseActivity;
import com.welvivik.foundation.log.LogUtil;
import com.welvivik.motorcade.R;
import com.welvivik.motorcade.framework.base.URLs;
import com.welvivik.motorcade.modules.common.entity.UserInfo;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.CommonMessage;
import com.welvivik.oknet2.JsonBodyBuilder;
import com.welvivik.oknet2.RequestBuilder;

import org.json.JSONObject;

/**
 * 验证码界面
 */

public class ForgetPWDMessageActivity extends BaseActivity {

    private static final String TAG = "ForgetPWDMessageActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_password_message_layout);
        // The handler must exist before getYZM runs, because the countdown thread posts to it.
        // what 1 shows the remaining seconds and what 2 restores the clickable "get code" state.
        mHander = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                int what = msg.what;
                switch (what) {
                    case 1:
                        tvYZM.setText("重新获取(" + mTime + ")");
                        break;
                    case 2:
                        // Clearing the flag here also makes the countdown loop exit at its next
                        // check, and it lets getYZM send a new request.
                        isRecievingYZM = false;
                        tvYZM.setTextColor(getResources().getColor(R.color.colorPrimary));
                        tvYZM.setText("获取验证码");
                        break;
                    default:
                        break;
                }
            }
        };

        Intent intent = getIntent();
        mAccount = intent.getStringExtra("account");
        mYzm = intent.getStringExtra("yzm");
        // ForgetPWDActivity does not put a "userInfo" extra, so this is null when the screen is
        // opened from there.
        mUserInfo = (UserInfo) intent.getSerializableExtra("userInfo");
        tvNumber = (TextView) findViewById(R.id.tv_number);
        tvNumber.setText(mAccount);
        tvNumberAlert = (TextView) findViewById(R.id.tv_number_alert);
        tvYZM = (TextView) findViewById(R.id.tv_yzm_get);
        etYZM = (EditText) findViewById(R.id.et_yzm);
        tvTitle = (TextView) findViewById(R.id.textview_title);
        tvTitle.setText("找回密码");
        ivBack = (ImageView) findViewById(R.id.btn_back);
        ivBack.setOnClickListener(OnBackClick);
        tvYZM.setOnClickListener(OnYZMClick);
        btNext = (Button) findViewById(R.id.btn_next);
        btNext.setOnClickListener(OnNextClick);
        // The SMS is requested as soon as the screen opens, using the captcha text from the
        // previous step.
        getYZM();
    }

    View.OnClickListener OnBackClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            goBack();
        }
    };
    /**
     * isRecievingYZM is true while a request and countdown are running. mTime is the number of
     * seconds left and is reset to 60 after each run.
     */
    private boolean isRecievingYZM = false;
    private int mTime = 60;
    private volatile Thread mCountdownThread;

    /**
     * 下一步
     */
    View.OnClickListener OnNextClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String smsCode = etYZM.getText().toString();
            if (TextUtils.isEmpty(smsCode)) {
                alert("请输入短信验证码");
                return;
            }

            checkSMS();

        }
    };

    View.OnClickListener OnYZMClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getYZM();
        }
    };

    private void getYZM() {
        // Taps during a running countdown are ignored, so only one SMS request and one countdown
        // thread are active at a time.
        if (isRecievingYZM) {
            return;
        }
        // The flag is set before the request starts, so that a fast failure in getMessage, which
        // sends what 2, can clear it and end the countdown.
        isRecievingYZM = true;
        getMessage();
        tvYZM.setTextColor(getResources().getColor(R.color.desc_text_color));
        if (mCountdownThread != null) {
            mCountdownThread.interrupt();
        }
        mTime = 60;
        mCountdownThread = new Thread() {
            @Override
            public void run() {
                super.run();
                // 倒计时，结束或被中断后恢复按钮
                while (isRecievingYZM && mTime > 0 && mCountdownThread == this) {
                    Message msg = Message.obtain(mHander, 1);
                    msg.sendToTarget();
                    mTime -= 1;
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                if (mCountdownThread != this) {
                    return;
                }
                // Resetting mTime before sending what 2 gives the next getYZM call a full 60
                // seconds again.
                mTime = 60;
                Message msg = Message.obtain(mHander, 2);
                msg.sendToTarget();

            }
        };
        mCountdownThread.start();
    }

    private void goBack() {
        finish();
    }

    @Override
    protected void onDestroy() {
        if (mCountdownThread != null) {
            mCountdownThread.interrupt();
            mCountdownThread = null;
        }
        mHander.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


    CommonCallback<String> querySMSCodeCallback = new CommonCallback<String>() {
        @Override
        public void onSuccess(String messsageBodyObject, CommonMessage resultMessage, String responseString) {
            if(!TextUtils.isEmpty(messsageBodyObject)){
                etYZM.setText(messsageBodyObject);
            }
        }
    };

    /**
     * 检查短信验证码
     */
    private void checkSMS() {
        // The empty check is repeated so this method does not depend on OnNextClick having checked
        // the field first.
        String msmCode = etYZM.getText().toString();
        if (TextUtils.isEmpty(msmCode)) {
            return;
        }
        String body = new JsonBodyBuilder()
                .put("mobile", mAccount)
                .put("smsCode", msmCode)
                .put("product", "NI")
                .build();
        String url = URLs.USER_FORGETPWD_CHECKSMS;

        RequestBuilder.with(getContext())
                .URL(url)
                .body(body)
                .onSuccess(new CommonCallback() {
                    @Override
                    public void onSuccess(Object values, CommonMessage resultMessage, String responseString) {
                        LogUtil.i(TAG, "check sms success");
                        checkSMSSuccess();
                    }

                    @Override
                    public boolean onFailure(int code, Exception error, CommonMessage resultMessage, String responseString) {
                        LogUtil.i(TAG, "错误消息" + responseString);
                        try {
                            if (!TextUtils.isEmpty(responseString)) {
                                JSONObject object = new JSONObject(responseString);
                                String msg = object.getString("message");
                                alert(msg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return super.onFailure(code, error, resultMessage, responseString);
                    }
                })
                .excute();


    }

    private void checkSMSSuccess() {
        // The code is read again from the field, so the value passed on is whatever the field
        // holds when the check succeeds.
        String smsCode = etYZM.getText().toString();
        Intent intent = new Intent(this, ForgetPWDNewPWDActivity.class);
        intent.putExtra("smsCode", smsCode);
        intent.putExtra("account", mAccount);
        startActivity(intent);
        finish();
    }


    /**
     * 获取验证码
     */
    private void getMessage() {
        // The captcha field carries the image captcha text confirmed in ForgetPWDActivity,
        // together with the same account number.
        String body = new JsonBodyBuilder().put("captcha", mYzm)
                .put("mobile", mAccount)
                .put("product", "NI")
                .put("type", "owner_mobile")
                .build();
        String url = URLs.USER_FORGETPWD_SENDSMS;

        RequestBuilder.with(getContext())
                .URL(url)
                .body(body)
                .onSuccess(new CommonCallback() {
                    @Override
                    public void onSuccess(Object values, CommonMessage resultMessage, String responseString) {
                        LogUtil.i(TAG, "message send success");
                    }

                    @Override
                    public boolean onFailure(int code, Exception error, CommonMessage resultMessage, String responseString) {
                        LogUtil.i(TAG, "错误消息" + responseString);
                        // A failed send resets the button at once and clears the flag, which also
                        // stops the countdown thread early.
                        mHander.sendEmptyMessage(2);
                        try {
                            if (!TextUtils.isEmpty(responseString)) {
                                JSONObject object = new JSONObject(responseString);
                                String msg = object.getString("message");
                                alert(msg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return super.onFailure(code, error, resultMessage, responseString);
                    }
                })
                .excute();
    }


    private ImageView ivBack;
    private TextView tvYZM;
    private TextView tvTitle;
    private EditText etYZM;
    private TextView tvNumber, tvNumberAlert;
    private Button btNext;
    private String mAccount;
    private String mYzm;
    private UserInfo mUserInfo;
    private Handler mHander;
}
