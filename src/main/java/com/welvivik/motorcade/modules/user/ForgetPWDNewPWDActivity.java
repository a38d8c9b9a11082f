/*
 * Lets a user who has already passed the SMS-code step choose a new password and submit it for
 * reset. onCreate reads the code and account from the launching Intent and wires three click
 * handlers. The confirm handler checks the typed password locally, then posts a JSON body built
 * from those stored extras plus the password. A success response runs resetPWDSuccess, which
 * records an analytics event, posts ResetPWDSuccessEvent, logs out and closes the screen; a
 * failure shows the response's message field.
 */
package com.welvivik.motorcade.modules.user;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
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
import com.welvivik.motorcade.framework.base.Matchs;
import com.welvivik.motorcade.framework.base.URLs;
import com.welvivik.motorcade.modules.common.entity.UserInfo;
import com.welvivik.motorcade.modules.common.logic.UserInfoManager;
import com.welvivik.motorcade.modules.user.beans.ResetPWDSuccessEvent;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.CommonMessage;
import com.welvivik.oknet2.JsonBodyBuilder;
import com.welvivik.oknet2.RequestBuilder;

import org.json.JSONObject;

public class ForgetPWDNewPWDActivity extends BaseActivity {
    private static final String TAG = "ForgetPWDNewPWDActivity";
    private TextView tvTitle;
    private ImageView ivBack;
    private EditText etPwd;
    private Button btSure;
    private ImageView ivPWD;

    /**
     * Set once in onCreate from the "smsCode" and "account" extras and sent unchanged in every
     * reset request, so the screen that starts this one must supply both.
     */
    private String mSmsCode;
    private String mAccount;
    private UserInfo mUserInfo;

    View.OnClickListener OnBackClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            goback();
        }
    };

    /**
     * Starts false, so the first tap on the eye icon reveals the text; only OnPWDStateChangeClick
     * changes it.
     */
    private boolean isViewPWD = false;

    View.OnClickListener OnSureClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The checks run in order and stop at the first failure: empty, then a length outside
            // 6 to 20, then Matchs.matchPassword. For example, a 5-character or a 21-character
            // entry fails the length check and gets the same hint as a pattern failure.
            String pwd = etPwd.getText().toString();
            if (TextUtils.isEmpty(pwd)) {
                //提示输入新密码
                alert("请输入新密码");
            } else if (pwd.length() < 6 || pwd.length() > 20) {
                alert("请输入6-20位半角字符，建议数字、字母、符号组合字");
            } else if (!Matchs.matchPassword(pwd)) {
                alert("请输入6-20位半角字符，建议数字、字母、符号组合字");
            } else {
                //校验通过，执行密码重置操作
                LogUtil.i(TAG, "resetPwd mobile ：" + mAccount);
                // The body pairs the account and SMS code captured in onCreate with the new
                // password; the "product" value is the same fixed string on every request.
                String body = new JsonBodyBuilder()
                        .put("identifier", mAccount)
                        .put("verifyCode", mSmsCode)
                        .put("newPassword", pwd)
                        .put("product", "NI")
                        .build();
                String url = URLs.USER_FORGETPWD_RESETPWD;
                RequestBuilder.with(getContext())
                        .URL(url)
                        .body(body)
                        .onSuccess(new CommonCallback() {
                            @Override
                            public void onSuccess(Object o, CommonMessage commonMessage, String responseText) {
                                LogUtil.i(TAG, "resetPwd  success");
                                resetPWDSuccess();
                            }

                            @Override
                            public boolean onFailure(int errorcode, Exception exception, CommonMessage commonMessage, String responseText) {
                                LogUtil.i(TAG, "错误消息" + responseText);
                                // A non-empty response that parses as JSON with a "message" key
                                // shows that message; an empty or unparseable response shows a
                                // general failure hint instead.
                                try {
                                    if (!TextUtils.isEmpty(responseText)) {
                                        JSONObject object = new JSONObject(responseText);
                                        String msg = object.getString("message");
                                        alert(msg);
                                    } else {
                                        alert("密码重置失败，请稍后重试");
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                    alert("密码重置失败，请稍后重试");
                                }
                                return true;
                            }
                        })
                        .excute();
            }
        }
    };

    View.OnClickListener OnPWDStateChangeClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each tap switches the transformation method and the icon together, so the closed eye
            // always goes with masked text and the open eye with readable text.
            if(!isViewPWD){
                isViewPWD = true;
                etPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                ivPWD.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_openeye));
            }else{
                etPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                isViewPWD = false;
                ivPWD.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_closeeye));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_password_new_layout);

        Intent intent = getIntent();
        mSmsCode = intent.getStringExtra("smsCode");
        mAccount = intent.getStringExtra("account");
        mUserInfo = (UserInfo)intent.getSerializableExtra("userInfo");

        tvTitle = (TextView)findViewById(R.id.textview_title);
        tvTitle.setText("找回密码");
        ivBack = (ImageView) findViewById(R.id.btn_back);
        ivBack.setOnClickListener(OnBackClick);
        etPwd = (EditText)findViewById(R.id.et_pwd);
        btSure = (Button)findViewById(R.id.btn_login);
        // The button with id btn_login in this layout submits the new password through
        // OnSureClick.
        btSure.setOnClickListener(OnSureClick);
        ivPWD = (ImageView)findViewById(R.id.iv_pwd);
        ivPWD.setOnClickListener(OnPWDStateChangeClick);
    }

    private void goback() {
        finish();
    }

    /**
     * Reached only from the request's success callback. The event is posted before logout and
     * finish, so subscribers hear of the reset while this activity is still alive.
     */
    private void resetPWDSuccess(){
        UmengAgent.onEvent(getActivity(), "dengluzhuce_wangjimima_youxiao");
        alert("恭喜您设置密码成功！");

        EventBusManager.post(new ResetPWDSuccessEvent());

        UserInfoManager.logout(this);
        finish();
    }

}
