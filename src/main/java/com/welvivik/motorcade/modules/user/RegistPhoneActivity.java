/*
 * Handles the second step of phone registration. It receives the name, password and account from
 * the previous screen through Intent extras, shows the number, and asks the server for an SMS code
 * as soon as the screen opens. A background thread counts down from 60 and talks to the UI only
 * through mHander. Message 1 redraws the resend label each second, and message 2, sent when the
 * countdown ends or the SMS request fails, re-enables the label. Register posts the typed code
 * together with the stored fields. On success the returned user is saved, PhoneRegistSuccessEvent
 * is posted and the screen closes.
 */
package com.welvivik.motorcade.modules.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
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
import com.welvivik.motorcade.framework.base.URLs;
import com.welvivik.motorcade.modules.common.entity.UserInfo;
import com.welvivik.motorcade.modules.common.logic.UserInfoManager;
import com.welvivik.motorcade.modules.user.beans.PhoneRegistSuccessEvent;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.CommonMessage;
import com.welvivik.oknet2.JsonBodyBuilder;
import com.welvivik.oknet2.RequestBuilder;

import org.json.JSONObject;

public class RegistPhoneActivity extends BaseActivity {
    private static final String TAG ="RegistPhoneActivity";
    private TextView mTvTitle; //title
    private ImageView mIvBack;   //返回按钮

    private Button mBtRegist; //regist
    private String mPwd; // 密码
    private String mYzm; // 验证码
    private String mAccount; // 账号
    private String mName; // 名称
    private EditText etYZM; //验证码
    private TextView tvAccount; // number展示
    /**
     * Created in onCreate on the main thread, so handleMessage runs on the UI thread; the
     * countdown thread never touches views directly.
     */
    private Handler mHander;

    View.OnClickListener OnBackClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            goback();
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist_phone_layout);
        // Message 1 reads mTime when it is handled, not when it was sent. Message 2 clears
        // isRecievingYZM and isRecycle so the label can start a new request, then restores its
        // colour and text.
        mHander = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch(msg.what){
                    case 1:
                        tvYZM.setText("重新获取（" + mTime + "）");
                        break;
                    case 2:
                        isRecievingYZM = false;
                        isRecycle=false;
                        tvYZM.setTextColor(getResources().getColor(R.color.colorPrimary));
                        tvYZM.setText("获取验证码");
                        break;
                }
            }
        };
        // getStringExtra returns null for a missing extra, and that null is passed unchanged into
        // the registration body.
        Intent intent = getIntent();
        mPwd = intent.getStringExtra("pwd");
        mYzm = intent.getStringExtra("yzm");
        mAccount = intent.getStringExtra("account");
        mName = intent.getStringExtra("name");
        etYZM = (EditText) findViewById(R.id.regist_phone_et_yzm);
        // tvYZM must be found before getMessageClick on the last line of onCreate, because that
        // call recolours it.
        tvYZM = (TextView) findViewById(R.id.regist_phone_tv_yzm);
        tvYZM.setOnClickListener(OnYZMClick);

        tvAccount = (TextView) findViewById(R.id.regist_phone_tv_number);
        tvAccount.setText(mAccount);

        mBtRegist = (Button) findViewById(R.id.regist_phone_bt_regist);
        mBtRegist.setOnClickListener(OnRegistClick);
        mIvBack = (ImageView) findViewById(R.id.btn_back);
        mIvBack.setOnClickListener(OnBackClick);

        mTvTitle = (TextView) findViewById(R.id.textview_title);
        mTvTitle.setText("注册");
        // The first SMS code is requested automatically, so the countdown is already running when
        // the screen appears.
        getMessageClick();
    }

    // 注册
    View.OnClickListener OnRegistClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            regist();
        }
    };
    // regist
    private void regist() {
        String yzm = etYZM.getText().toString();
        // An empty code stops here with a prompt, and no request is sent.
        if (TextUtils.isEmpty(yzm)) {
            alert("请输入验证码");
        } else {
            // Disabled before the request so a second tap cannot send a duplicate registration;
            // both callbacks make it clickable again.
            mBtRegist.setClickable(false);
            regist(yzm);
		}
	}
	/**
	 * Builds the JSON body from the Intent fields, the typed code and the fixed appType,
	 * deviceType and type values, then posts it to URLs.USER_RGIST.
	 */
	private void regist(String yzm) {
		String url = URLs.USER_RGIST;
		String phone = mAccount;
		String name = mName;
		String pwd = mPwd;
		String captcha = yzm;
		String appType = "owner_mobile";
		String deviceType = "1";
		String type = "1";
		String json = new JsonBodyBuilder()
                .put("name", name)
                .put("phone", phone)
                .put("password", pwd)
                .put("smsCode", captcha)
				.put("appType",appType)
				.put("deviceType",deviceType)
				.put("type",type)
                .build();
        RequestBuilder.with(this)
                .URL(url)
                .body(json)
                .onSuccess(new CommonCallback<UserInfo>(UserInfo.class) {
                    @Override
                    public void onSuccess(UserInfo userInfo, CommonMessage commonMessage, String allResponseString) {
                        mBtRegist.setClickable(true);
                        LogUtil.i(TAG,"check commonMessage : " + commonMessage + " ; allResponseString : " + allResponseString);
                        if (userInfo != null) {
                            LogUtil.i(TAG,userInfo.toString());
                            // The user is saved before onRgistSuccess posts its event, so
                            // subscribers can already read the new current user.
                            UserInfoManager.saveCurrentUser(userInfo);
                            onRgistSuccess();
						}
					}

					@Override
					public boolean onFailure(int httpCode, Exception exception, CommonMessage responseMessage, String allResponseString) {
						LogUtil.i(TAG,"错误消息" + allResponseString);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mBtRegist.setClickable(true);
                                try {
                                    if (!TextUtils.isEmpty(allResponseString)) {
                                        JSONObject obj = new JSONObject(allResponseString);
                                        String message = obj.getString("message");
                                        alert(message);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        return super.onFailure(httpCode, exception, responseMessage, allResponseString);
                    }
                })
                .excute();
    }


	// regist success, notify and close
    private void onRgistSuccess() {
        // Order matters: the prompt and the analytics event go first, then the event for other
        // screens is posted, and finish is called last.
        alert("注册成功");
        UmengAgent.onEvent(getActivity(), "dengluzhuce_zhuceyouxiao");
        EventBusManager.post(new PhoneRegistSuccessEvent());
        finish();
    }

    private void goback() {
        finish();
    }

    @Override
    protected void onDestroy() {
        isRecycle = false;
        Thread countdown = mCountdownThread;
        mCountdownThread = null;
        if (countdown != null) {
            countdown.interrupt();
        }
        mHander.removeCallbacksAndMessages(null);
        super.onDestroy();
    }



    //获取验证码按钮
    private TextView tvYZM;
    /**
     * Keeps the countdown loop running. Message 2 clears it, so if a send failure posts message 2
     * early, the loop exits on its next check.
     */
    private volatile boolean isRecycle ;
    /**
     * The countdown thread currently driving the label; older threads exit when replaced.
     */
    private volatile Thread mCountdownThread;
    /**
     * Blocks getMessageClick from starting a second request or countdown while one is active.
     */
    private boolean isRecievingYZM=false;
    /**
     * Seconds left in the countdown. It is shared with the handler, and the thread resets it to 60
     * after each run.
     */
    private int mTime=60;
    View.OnClickListener OnYZMClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getMessageClick();
        }
    };
    /**
     * Acts only when no countdown is active. It sets both flags, sends the SMS request, greys the
     * label and starts the countdown thread.
     */
    private void getMessageClick() {
        if(!isRecievingYZM){
            isRecycle =true;
            isRecievingYZM = true;
            getMessage();
            tvYZM.setTextColor(getResources().getColor(R.color.desc_text_color));
            if (mCountdownThread != null) {
                mCountdownThread.interrupt();
            }
            mTime=60;
            mCountdownThread = new Thread(){
                @Override
                public void run() {
                    super.run();
                    // Each pass posts a tick, decrements mTime and sleeps one second. A full run
                    // therefore posts 60 ticks over about 60 seconds while mTime goes from 60 down
                    // to 1.
                    while(isRecycle && mTime>0 && mCountdownThread == this){
                        Message msg = Message.obtain(mHander,1);
                        msg.sendToTarget();
                        mTime--;
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    if (mCountdownThread != this) {
                        return;
                    }
                    // Reset before message 2 is posted, so the next countdown starts again from
                    // 60.
                    mTime=60;
                    Message msg = Message.obtain(mHander,2);
                    msg.sendToTarget();
                }
            };
            mCountdownThread.start();
        }
    }
    // getMessage
    private void getMessage() {
        // Requests an SMS code for mAccount with fixed type and product values and an empty
        // captcha; mYzm is only logged here.
        String phone = mAccount;
        String type="resentRegister";
        String product = "NI";
        String captcha = "";
        LogUtil.i(TAG, "RegistPhone mobile ："+phone+" ; captcha : "+mYzm);
        String json = new JsonBodyBuilder()
                .put("mobile", phone)
                .put("type", type)
                .put("product", product)
                .put("captcha", captcha)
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
                        LogUtil.i(TAG,"错误消息" + allResponseString);
                        // On failure, message 2 ends the countdown at once so the user can retry.
                        // The server's message is shown, or a network failure text if the body is
                        // not JSON with a "message" key.
                        mHander.sendEmptyMessage(2);
                        try {
                            if (!TextUtils.isEmpty(allResponseString)) {
                                JSONObject obj = new JSONObject(allResponseString);
                                String message = obj.getString("message");
                                alert(message);
                            }
                        } catch (Exception e) {
                            alert("网络连接失败");
                            e.printStackTrace();
                        }
                        return super.onFailure(httpCode, exception, responseMessage, allResponseString);
                    }
                })
                .excute();
    }

    CommonCallback<String> querySMSCodeCallback = new CommonCallback<String>() {
        @Override
        public void onSuccess(String messsageBodyObject, CommonMessage commonMessage, String allResponseString) {
            if (!TextUtils.isEmpty(messsageBodyObject)) {
                etYZM.setText(messsageBodyObject);
            }
        }
    };



}
