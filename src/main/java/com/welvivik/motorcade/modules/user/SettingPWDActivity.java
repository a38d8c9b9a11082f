/*
 * Lets the signed-in user change their password on a screen with an old-password field and a
 * new-password field, each with an eye icon that switches between masked and plain text. The
 * confirm button checks both values locally, then sends them to URLs.USER_MODIFY_USER_PWD. On
 * success it stores the returned token on the current user, closes this screen and opens the
 * intent from ActivityDispatcher.getIntent_LoginOnLogout. On failure it shows the server's
 * message. The activity is registered on the event bus from onCreate to onDestroy, so any
 * ResetPWDSuccessEvent posted in that span closes it.
 */
package com.welvivik.motorcade.modules.user;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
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
import com.welvivik.motorcade.modules.common.ActivityDispatcher;
import com.welvivik.motorcade.modules.common.entity.UserInfo;
import com.welvivik.motorcade.modules.common.logic.UserInfoManager;
import com.welvivik.motorcade.modules.user.beans.ResetPWDSuccessEvent;
import com.welvivik.motorcade.modules.user.beans.SetPwdBean;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.CommonMessage;
import com.welvivik.oknet2.RequestBuilder;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 *描述：修改密码
 */

public class SettingPWDActivity extends BaseActivity {
    private static final String TAG = "SettingPWDActivity";

    private TextView title;

    private TextView tvAlert;

    private ImageView btBack;

    private EditText etPwdOld;
    private EditText etPwdNew;
    private ImageView ivPwdOld;
    private ImageView ivPwdNew;
    private Button btSure;
    /**
     * True while the old-password field shows plain text; it starts false, so the first tap on the
     * eye reveals the text. isViewPWDNew plays the same role for the new-password field.
     */
    private boolean isViewPWD;
    private boolean isViewPWDNew;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_pwd_layout);
        // Paired with the unregister in onDestroy, so onResetPWDSuccess only receives events while
        // this activity exists.
        EventBusManager.register(this);
        title = (TextView) findViewById(R.id.textview_title);
        title.setText("修改密码");
        tvAlert = (TextView) findViewById(R.id.tv_promp);

        btBack = (ImageView) findViewById(R.id.btn_back);
        btBack.setOnClickListener(OnBackClick);


        etPwdOld = (EditText) findViewById(R.id.et_pwd);
        etPwdNew = (EditText) findViewById(R.id.et_pwd_new);
        ivPwdOld = (ImageView) findViewById(R.id.iv_pwd);
        ivPwdOld.setOnClickListener(OnPWDStateChangeClick);
        ivPwdNew = (ImageView) findViewById(R.id.iv_pwd_new);
        ivPwdNew.setOnClickListener(OnPWDNewStateChangeClick);
        btSure = (Button) findViewById(R.id.btn_sure);
        btSure.setOnClickListener(OnSureClick);

        // Colours only the phrase 忘记密码 inside the prompt text that comes from the layout, but the
        // click listener set below covers the whole TextView, not just that phrase.
        String text = tvAlert.getText().toString();
        SpannableStringBuilder style = new SpannableStringBuilder(text);
        // The layout text must contain this phrase; otherwise indexOf gives -1 and setSpan is
        // handed a negative start.
        int fstart = text.indexOf("忘记密码");
        int fend = fstart + "忘记密码".length();
        // 0xff169ada is an opaque ARGB colour. With EXCLUSIVE_INCLUSIVE, text inserted at the
        // span's end would also take the colour.
        style.setSpan(new ForegroundColorSpan(0xff169ada), fstart, fend, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tvAlert.setText(style);

        tvAlert.setOnClickListener(OnForgetPWDClick);
    }

    View.OnClickListener OnBackClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    View.OnClickListener OnForgetPWDClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(), ForgetPWDActivity.class);
            startActivity(intent);
        }
    };

    View.OnClickListener OnSureClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Checks run in a fixed order, and the first failure shows its message and stops: both
            // fields non-empty, then both 6 to 20 characters long, then both accepted by
            // Matchs.matchPassword, then the two values must differ. For example, old "abc123"
            // with new "abc" passes the empty checks but fails the length check.
            String pwdOld = etPwdOld.getText().toString();
            String pwdNew = etPwdNew.getText().toString();
            if (TextUtils.isEmpty(pwdOld)) {
                alert("请输入原密码");
                return;
            }
            if (TextUtils.isEmpty(pwdNew)) {
                alert("请输入新密码");
                return;
            }
            if (pwdNew.length() < 6 || pwdNew.length() > 20
                    || pwdOld.length() < 6 || pwdOld.length() > 20) {
                alert("请输入6-20位半角字符，建议数字、字母、符号组合");
                return;
            }
            // This reuses the length-rule message, so the user sees the same text for a bad length
            // and for a rejected pattern.
            if (!Matchs.matchPassword(pwdNew) || !Matchs.matchPassword(pwdOld)) {
                alert("请输入6-20位半角字符，建议数字、字母、符号组合");
                return;
            }
            if (pwdOld.equals(pwdNew)) {
                alert("输入的新密码和旧密码一致");
                return;
            }

            final UserInfo userInfo = UserInfoManager.getCurrentUserBaseInfo();
            // With no current user the click does nothing: no message, and the button stays
            // clickable.
            if (userInfo == null) {
                return;
            }
            LogUtil.i(TAG, "setting pwd");
            String url = URLs.USER_MODIFY_USER_PWD;
            // Disabling the button blocks duplicate submits while the request is in flight. Both
            // callbacks below make it clickable again.
            btSure.setClickable(false);
            RequestBuilder.with(getContext())
                    .URL(url).para("oldPassword", pwdOld).para("newPassword", pwdNew)
                    .para("product", "NI")
                    .onSuccess(new CommonCallback<SetPwdBean>(SetPwdBean.class) {
                        @Override
                        public void onSuccess(SetPwdBean entity, CommonMessage message, String json) {
                            LogUtil.i(TAG, "修改密码成功 ");
                            // If the parsed entity is null, no token is saved and the screen stays
                            // open with no message; only the button is re-enabled.
                            if (entity != null) {
                                LogUtil.i(TAG, "修改密码成功 !=null");
                                UserInfo userInfo = UserInfoManager.getCurrentUserBaseInfo();
                                // Copies the token from the response onto the current user, and
                                // saveCurrentUser persists that change.
                                userInfo.setToken(entity.getToken());
                                UserInfoManager.saveCurrentUser(userInfo);
                                onModifySuccess();
                                UmengAgent.onEvent(getActivity(), "wode_zhanghaoshezhi_mima");
                            }
                            btSure.setClickable(true);
                        }

                        @Override
                        public boolean onFailure(int httpCode, Exception exception, CommonMessage message, final String json) {
                            LogUtil.i(TAG, "错误消息" + json);
                            // The button change and the alert are wrapped in runOnUiThread, so
                            // they run on the main thread whatever thread the callback arrives on.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    btSure.setClickable(true);
                                    try {
                                        // The error body is expected to be a JSON object with a
                                        // "message" string. A null body, a body that is not JSON,
                                        // or a missing key all fall into the catch, which shows
                                        // the generic failure text.
                                        JSONObject jsonObject = new JSONObject(json);
                                        String msg = jsonObject.getString("message");
                                        alert(msg);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        alert("修改密码失败");
                                    }
                                }
                            });
                            return true;
                        }
                    }).excute();
        }
    };

    View.OnClickListener OnPWDStateChangeClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!isViewPWD) {
                isViewPWD = true;
                // Moves the cursor to the end of the current text. HideReturnsTransformationMethod
                // then shows the characters in plain form, and PasswordTransformationMethod masks
                // them again; the icon changes to match the state.
                etPwdOld.setSelection(etPwdOld.getText().toString().length());
                etPwdOld.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                ivPwdOld.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_openeye));
            } else {
                etPwdOld.setSelection(etPwdOld.getText().toString().length());
                etPwdOld.setTransformationMethod(PasswordTransformationMethod.getInstance());
                isViewPWD = false;
                ivPwdOld.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_closeeye));
            }
        }
    };

    View.OnClickListener OnPWDNewStateChangeClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Same toggle as for the old password, but it uses its own flag, so each field's
            // visibility is independent.
            if (!isViewPWDNew) {
                etPwdNew.setSelection(etPwdNew.getText().toString().length());
                isViewPWDNew = true;
                etPwdNew.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                ivPwdNew.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_openeye));
            } else {
                etPwdNew.setSelection(etPwdNew.getText().toString().length());
                etPwdNew.setTransformationMethod(PasswordTransformationMethod.getInstance());
                isViewPWDNew = false;
                ivPwdNew.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_closeeye));
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusManager.unregister(this);
    }

    /**
     * After the success alert, this activity finishes and the LoginOnLogout intent is started from
     * it.
     */
    private void onModifySuccess() {
        alert("密码修改成功");
        finish();
        Intent intent = ActivityDispatcher.getIntent_LoginOnLogout(this);
        startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResetPWDSuccess(ResetPWDSuccessEvent event) {
        finish();
    }
}
