/*
 * Moves the account's bound phone from an old number to a new one, and needs an SMS code sent to
 * each. Each "get code" link validates its number, requests an SMS, and starts a background thread
 * that counts down 60 seconds. The thread posts messages to mHander, which refreshes the link
 * label on the main thread and clears the in-progress flag when the countdown ends. The two
 * volatile flags are shared between the UI and the countdown threads. They stop a second request
 * during a countdown, and onDestroy clears them so the loops exit. The bind button checks all four
 * fields and sends both numbers with their codes. On success it posts an AccountUpdateEvent keyed
 * "update_phone" and closes.
 */
package com.welvivik.motorcade.modules.user;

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
import com.welvivik.foundation.eventbus.EventBusManager;
import com.welvivik.foundation.log.LogUtil;
import com.welvivik.foundation.umeng.UmengAgent;
import com.welvivik.motorcade.R;
import com.welvivik.motorcade.framework.base.MatchPoneNumber;
import com.welvivik.motorcade.framework.base.URLs;
import com.welvivik.motorcade.modules.common.logic.UserInfoManager;
import com.welvivik.motorcade.modules.user.beans.AccountUpdateEvent;
import com.welvivik.motorcade.utils.NetUtils;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.CommonMessage;
import com.welvivik.oknet2.RequestBuilder;

import org.json.JSONObject;

public class BindPhoneActivity1 extends BaseActivity {
    private static final String TAG = "BindPhoneActivity1";
    private TextView title;
    private ImageView btBack;
    private EditText etYzmOld;
    private EditText etYzmNew;
    private EditText etPhoneOld;
    private EditText etPhoneNew;
    private Button btBind;
    private TextView tvYzmOld;
    private TextView tvYzmNew;
    private Handler mHander;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_newphone1);
        // Created on the main thread, so handleMessage runs there and can safely update views for
        // messages posted by the countdown threads.
        mHander = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Codes 11 and 21 refresh the old and new link labels with the seconds left; 12
                // and 22 restore the label and colour and clear the matching flag.
                switch (msg.what) {
                    case 11:
                        // mTime1 is read when the message is handled, not when it was sent.
                        tvYzmOld.setText("重新获取(" + mTime1 + ")");
                        break;
                    case 12:
                        // Clearing the flag lets the old-number link start a new request and
                        // countdown.
                        isRecievingYZM1 = false;
                        tvYzmOld.setTextColor(getResources().getColor(R.color.colorPrimary));
                        tvYzmOld.setText("获取验证码");
                        break;
                    case 21:
                        tvYzmNew.setText("重新获取(" + mTime2 + ")");
                        break;
                    case 22:
                        isRecievingYZM2 = false;
                        tvYzmNew.setTextColor(getResources().getColor(R.color.colorPrimary));
                        tvYzmNew.setText("获取验证码");
                        break;
                }
            }
        };
        title = (TextView) findViewById(R.id.textview_title);
        title.setText("修改绑定手机");
        btBack = (ImageView) findViewById(R.id.btn_back);
        btBack.setOnClickListener(OnBackClick);
        etYzmOld = (EditText) findViewById(R.id.et_yzm);
        etYzmNew = (EditText) findViewById(R.id.et_yzm_new);
        etPhoneOld = (EditText) findViewById(R.id.et_account);
        etPhoneNew = (EditText) findViewById(R.id.et_account_new);
        tvYzmOld = (TextView) findViewById(R.id.tv_yzm);
        tvYzmOld.setOnClickListener(OnYZMOldClick);
        tvYzmNew = (TextView) findViewById(R.id.tv_yzm_new);
        tvYzmNew.setOnClickListener(OnYZMNewClick);
        btBind = (Button) findViewById(R.id.btn_bind);
        btBind.setOnClickListener(OnBindClick);
    }

    @Override
    protected void onDestroy() {
        // Clearing both flags makes any running countdown loop stop after its current one-second
        // sleep; removeCallbacksAndMessages(null) drops messages already queued to the handler.
        isRecievingYZM1 = false;
        isRecievingYZM2 = false;
        mHander.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


    View.OnClickListener OnBackClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            finish();
        }
    };

    /**
     * Set on the UI thread and read by the countdown threads, hence volatile. Each flag is true
     * while its countdown runs and blocks a second code request for that number.
     */
    private volatile boolean isRecievingYZM1;
    private volatile boolean isRecievingYZM2;
    /**
     * Seconds left in each countdown; each is decremented by its countdown thread and reset to 60
     * when that thread's loop ends.
     */
    private int mTime1 = 60;
    private int mTime2 = 60;
    View.OnClickListener OnYZMOldClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            String account = etPhoneOld.getText().toString();
            if (TextUtils.isEmpty(account)) {
                alert("请输入手机号");
            } else if (!MatchPoneNumber.isPhoneNumber(account)) {
                alert("手机格式不正确");
            } else if (!isRecievingYZM1) {
                isRecievingYZM1 = true;
                tvYzmOld.setTextColor(getResources().getColor(R.color.desc_text_color));
                // The old number's SMS is requested with type "changeBind"; the new number's uses
                // "bind".
                getMessage(account, "changeBind");
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        // The first pass sends message 11 with mTime1 at 60, then lowers it to 59.
                        // After 60 passes (about 60 seconds) mTime1 is 0 and the loop ends;
                        // clearing the flag ends it sooner.
                        while (isRecievingYZM1 && mTime1 > 0) {
                            Message msg = Message.obtain(mHander, 11);
                            msg.sendToTarget();
                            mTime1--;
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        // Resets the counter for the next request, and message 12 restores the
                        // label and clears the flag on the main thread.
                        mTime1 = 60;
                        Message msg = Message.obtain(mHander, 12);
                        msg.sendToTarget();
                    }
                }.start();
            }
        }
    };
    /**
     * Success is only logged, and the countdown started by the caller runs whatever the result of
     * this request.
     */
    private void getMessage(String account, String type1) {
        String url = URLs.USER_REBIND_SENDSMS;
        RequestBuilder.with(getContext()).URL(url).para("mobile", account).para("type", type1).para("product", "NI").onSuccess(new CommonCallback() {
            @Override
            public void onSuccess(Object res, CommonMessage commonMessage, String allResponseString) {
                LogUtil.i(TAG, "message send success");
            }

            @Override
            public boolean onFailure(int httpCode, Exception exception, CommonMessage responseMessage, String allResponseString) {
                LogUtil.i(TAG, "错误消息" + allResponseString);
                // When the failure body is non-empty, its "message" field is shown; a body that is
                // not JSON or lacks that field is only logged.
                try {
                    if (!TextUtils.isEmpty(allResponseString)) {
                        String message = new JSONObject(allResponseString).getString("message");
                        alert(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return super.onFailure(httpCode, exception, responseMessage, allResponseString);
            }
        }).excute();
    }

    View.OnClickListener OnBindClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Connectivity is checked first, so an offline tap gets an immediate alert and no
            // request is made.
            boolean isConnected = NetUtils.isConnected(BindPhoneActivity1.this);
            if (!isConnected) {
                alert("当前无网络连接");
                return;
            } else {
                // The phone numbers are trimmed before they are checked and sent; the codes are
                // used exactly as typed.
                final String accountNew = etPhoneNew.getText().toString().trim();
                final String accountOld = etPhoneOld.getText().toString().trim();
                String yzmOld = etYzmOld.getText().toString();
                String yzmNew = etYzmNew.getText().toString();
                // Checks run in order: both numbers present, both well formed, both codes present,
                // then the numbers differ. Only the first failing check is reported.
                if (TextUtils.isEmpty(accountNew) || TextUtils.isEmpty(accountOld)) {
                    alert("请输入手机号");
                } else if (!MatchPoneNumber.isPhoneNumber(accountNew) || !MatchPoneNumber.isPhoneNumber(accountOld)) {
                    alert("手机格式不正确");
                } else if (TextUtils.isEmpty(yzmOld) || TextUtils.isEmpty(yzmNew)) {
                    alert("请输入短信验证码");
                } else if (!TextUtils.isEmpty(accountOld) && !TextUtils.isEmpty(accountNew) && TextUtils.equals(accountOld, accountNew)) {
                    alert("同一手机号无法进行更换");
                } else {
                    // With no stored current user the tap does nothing.
                    if (UserInfoManager.getCurrentUserBaseInfo() != null) {
                        // Disabled while the request is pending; both callbacks make it clickable
                        // again.
                        btBind.setClickable(false);
                        String url = URLs.USER_REBIND;
                        // The new number and its code go in "mobile" and "smsCode", and the old
                        // pair in "oldMobile" and "oldSmsCode".
                        RequestBuilder.with(BindPhoneActivity1.this).URL(url).para("mobile", accountNew).para("smsCode", yzmNew).para("type", "changeBind")
                                .para("oldMobile", accountOld).para("oldSmsCode", yzmOld).para("product", "NI").onSuccess(new CommonCallback() {
                            @Override
                            public void onSuccess(Object res, CommonMessage commonMessage, String allResponseString) {
                                LogUtil.i(TAG, "check commonMessage : " + commonMessage + " ; allResponseString : " + allResponseString);
                                btBind.setClickable(true);
                                bindSuccess(accountNew);
                            }

                            @Override
                            public boolean onFailure(int httpCode, Exception exception, CommonMessage responseMessage, final String allResponseString) {
                                LogUtil.i(TAG, "错误消息" + allResponseString);
                                // Failure handling is posted to the UI thread before it re-enables
                                // the button and shows the server's "message" field.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        btBind.setClickable(true);
                                        try {
                                            if (!TextUtils.isEmpty(allResponseString)) {
                                                String message = new JSONObject(allResponseString).getString("message");
                                                alert(message);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                                return super.onFailure(httpCode, exception, responseMessage, allResponseString);
                            }
                        }).excute();
                    }
                }
            }
        }
    };
    /**
     * Listeners learn the new number through an AccountUpdateEvent keyed "update_phone", then the
     * screen closes.
     */
    private void bindSuccess(String accountNew) {
        alert("绑定新手机成功");
        UmengAgent.onEvent(getActivity(), "wode_zhanghaoshezhi_shouji");
        AccountUpdateEvent event = new AccountUpdateEvent();
        event.setKey("update_phone");
        event.setValue(accountNew);
        EventBusManager.post(event);
        finish();
    }
    /**
     * 监听获取短信验证码，填入输入框
     * **/
    CommonCallback<String> querySMSCodeCallback1 = new CommonCallback<String>() {
        // Puts a non-empty response body into the old number's code field; the callback below does
        // the same for the new number's field.
        public void onSuccess(String messsageBodyObject, CommonMessage commonMessage, String allResponseString) {
            if (!TextUtils.isEmpty(messsageBodyObject)) {
                etYzmOld.setText(messsageBodyObject);
            }
        }
    };
    CommonCallback<String> querySMSCodeCallback2 = new CommonCallback<String>() {
        public void onSuccess(String messsageBodyObject, CommonMessage commonMessage, String allResponseString) {
            if (!TextUtils.isEmpty(messsageBodyObject)) {
                etYzmNew.setText(messsageBodyObject);
            }
        }
    };

    View.OnClickListener OnYZMNewClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            String account = etPhoneNew.getText().toString();
            if (TextUtils.isEmpty(account)) {
                alert("请输入手机号");
            } else if (!MatchPoneNumber.isPhoneNumber(account)) {
                alert("手机格式不正确");
            } else if (!isRecievingYZM2) {
                // Uses the same guard and countdown scheme as the old-number link, with
                // isRecievingYZM2, mTime2 and messages 21 and 22.
                isRecievingYZM2 = true;
                getMessage(account, "bind");
                tvYzmNew.setTextColor(getResources().getColor(R.color.desc_text_color));
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        while (isRecievingYZM2 && mTime2 > 0) {
                            Message msg = Message.obtain(mHander, 21);
                            msg.sendToTarget();
                            mTime2--;
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        mTime2 = 60;
                        Message msg = Message.obtain(mHander, 22);
                        msg.sendToTarget();
                    }
                }.start();
            }
        }
    };


}
