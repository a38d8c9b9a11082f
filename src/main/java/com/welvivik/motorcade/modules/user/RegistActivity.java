/*
 * Runs the registration screen: it collects a phone number, real name, password and a picture
 * captcha, checks them on the device, verifies the captcha with the server and then passes all
 * four values to RegistPhoneActivity. When the phone field loses focus, it loads a captcha image
 * for that number and asks the server whether the number is already taken. A taken number comes
 * back as a PhoneIsRegistEvent on the event bus, which this same activity receives on the main
 * thread and answers with a quick-login dialog. Bus registration spans onCreate to onDestroy, and
 * the activity finishes itself on a PhoneRegistSuccessEvent or when quick login is chosen.
 */
package com.welvivik.motorcade.modules.user;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welvivik.foundation.base.BaseActivity;
import com.welvivik.foundation.eventbus.EventBusManager;
import com.welvivik.foundation.log.LogUtil;
import com.welvivik.foundation.umeng.UmengAgent;
import com.welvivik.motorcade.R;
import com.welvivik.motorcade.framework.base.MatchPoneNumber;
import com.welvivik.motorcade.framework.base.Matchs;
import com.welvivik.motorcade.framework.base.URLs;
import com.welvivik.motorcade.modules.common.ServiceClauseActivity;
import com.welvivik.motorcade.modules.user.beans.GetCaptchaEvent;
import com.welvivik.motorcade.modules.user.beans.PhoneIsRegistEvent;
import com.welvivik.motorcade.modules.user.beans.PhoneRegistSuccessEvent;
import com.welvivik.motorcade.modules.user.beans.QuickLoginEvent;
import com.welvivik.motorcade.utils.NetUtils;
import com.welvivik.motorcade.widget.CustomDialog;
import com.welvivik.motorcade.widget.ProgressDialogIndicator;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.CommonMessage;
import com.welvivik.oknet2.JsonBodyBuilder;
import com.welvivik.oknet2.RequestBuilder;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.io.UnsupportedEncodingException;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 注册界面
 */
public class RegistActivity extends BaseActivity {
    private static final String TAG = "RegistActivity";
    private Button mBtRegist;
    private TextView mTvTitle;
    private ImageView mTvBack;
    private EditText etAccount, etYZM, etPwd, etName;
    private ImageView ivPwd, ivYZM;
    private LinearLayout llLaw;
    /**
     * Progress indicator shown during the captcha check request and released in onDestroy;
     * alertDialog declares a local named dialog that hides this field inside that method.
     */
    private ProgressDialogIndicator dialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist_layout);
        EventBusManager.register(this);
        UmengAgent.onEvent(getActivity(), "dengluzhuce_zhuce");
        dialog = new ProgressDialogIndicator(this);
        llLaw = (LinearLayout) findViewById(R.id.regist_ll_law);
        llLaw.setOnClickListener(OnLawClick);
        mBtRegist = (Button) findViewById(R.id.regist_bt_regist);
        mBtRegist.setOnClickListener(OnRegistClick);
        etAccount = (EditText) findViewById(R.id.regist_et_account);
        etName = (EditText) findViewById(R.id.regist_et_name);
        etPwd = (EditText) findViewById(R.id.et_pwd);
        ivPwd = (ImageView) findViewById(R.id.iv_pwd);
        ivPwd.setOnClickListener(OnPWDStateChangeClick);
        etYZM = (EditText) findViewById(R.id.regist_et_yzm);
        ivYZM = (ImageView) findViewById(R.id.regist_iv_yzm);
        mTvBack = (ImageView) findViewById(R.id.btn_back);
        mTvBack.setOnClickListener(OnBackClick);
        mTvTitle = (TextView) findViewById(R.id.textview_title);
        mTvTitle.setText("注册");
        ivYZM.setOnClickListener(OnGetYZMClick);
        etAccount.setOnFocusChangeListener(OnAccountFocusChangeListener);
    }

    /**
     * Checks the inputs in a fixed order and alerts only the first failure. Network comes first,
     * then phone presence and format, name, password, captcha and password length and pattern.
     * Only when every check passes does it lock the button and call the three-argument overload.
     */
    private void checkYZM() {
        String account = etAccount.getText().toString();
        String name = etName.getText().toString();
        String pwd = etPwd.getText().toString();
        String yzm = etYZM.getText().toString();
        boolean isConnected = NetUtils.isConnected(this);
        if(!isConnected) {
            alert("当前无网络连接");
        } else {
            if(TextUtils.isEmpty(account)){
                alert("请输入手机号");
            }else if (!MatchPoneNumber.isPhoneNumber(account)) {
                alert("手机格式不正确");
            }else if(TextUtils.isEmpty(name)){
                alert("请输入真实姓名");
            }else if (TextUtils.isEmpty(pwd)){
                alert("请输入密码");
            }else if(TextUtils.isEmpty(yzm)){
                alert("请输入图形验证码");
            }else if (pwd.length() < 6||pwd.length() > 20) {
                alert("请输入6-20位半角字符，建议数字、字母、符号组合");
            }else {
                // A password that fails the pattern gets the same message as one with a bad
                // length, so the user sees one rule for both.
                if (!Matchs.matchPassword(pwd)) {
                    alert("请输入6-20位半角字符，建议数字、字母、符号组合");
                } else {
                    //判断汉字的长度
                    byte[] buff = null;
                    try {
                        // GBK encodes common Chinese characters as 2 bytes and ASCII as 1, so 7
                        // Chinese characters (14 bytes) or 14 Latin letters pass, but 8 Chinese
                        // characters (16 bytes) are rejected.
                        buff = name.getBytes("GBK");
                        if (buff.length > 14) {
                            alert("真实姓名最长7个汉字，或14个字节");
                            return;
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        return;
                    }

                    // Locked here to block repeat taps while the request runs; both the success
                    // and failure callbacks of the request make it clickable again.
                    mBtRegist.setClickable(false);
                    checkedPwd = pwd;
                    checkYZM(yzm, account, name);
                }
            }
        }
    }

    /**
     * Starts false to match the password field's hidden state; each tap on ivPwd flips it and
     * swaps the eye icon.
     */
    private boolean isViewPWD =false;
    View.OnClickListener OnPWDStateChangeClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(!isViewPWD) {
                isViewPWD = true;
                etPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                // Moves the cursor back to the end of the text after the transformation is
                // swapped, so typing continues where it left off.
                etPwd.setSelection(etPwd.getText().toString().length());
                ivPwd.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.icon_openeye));
            }else {
                etPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                etPwd.setSelection(etPwd.getText().toString().length());
                isViewPWD=false;
                ivPwd.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.icon_closeeye));
            }
        }
    };

    View.OnClickListener OnRegistClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            checkYZM();
        }
    };

    View.OnClickListener OnBackClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            goback();
        }
    };

    /**
     * Acts only when focus leaves the phone field; it loads the captcha image and checks
     * registration together, and only for a number that passes the format check.
     */
    View.OnFocusChangeListener OnAccountFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if(!hasFocus) {
                String account = etAccount.getText().toString();
                if(TextUtils.isEmpty(account)) {
                    alert("请输入手机号");
                } else if(!MatchPoneNumber.isPhoneNumber(account)) {
                    alert("手机格式不正确");
                } else {
                    // The captcha URL is built from the typed number; the same pattern is repeated
                    // wherever the image is reloaded.
                    String url = URLs.USER_GET_PICTURE_YZM + "?identifier=" + account + "&type=register&product=NI";

                    Picasso.with(RegistActivity.this)
                            .load(url)
                            .memoryPolicy(MemoryPolicy.NO_CACHE)
                            .into(ivYZM);
                    checkPhoneNum("" + account);
                }
            }
        }
    };


    /**
     * Set by the dialog's negative button just before it clears the phone field, so the watcher
     * below ignores the single change caused by that clearing and then resets the flag.
     */
    private boolean isCancel = false;
    TextWatcher EditChangedListener = new TextWatcher() {

        // Holds the sequence handed to beforeTextChanged; afterTextChanged measures this value,
        // not the Editable it receives.
        private CharSequence input = "";

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            input = s;

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (isCancel) {
                isCancel = false;
                return;
            }
            // Only an 11-char value triggers the network check, captcha reload and registration
            // lookup; any other length does nothing.
            if (input.length() == 11) {
                boolean isConnected = NetUtils.isConnected(RegistActivity.this);
                if (!isConnected) {
                    alert("当前无网络连接");
                    return;
                }

                String url = URLs.USER_GET_PICTURE_YZM + "?identifier=" + input + "&type=register&product=NI";

                Picasso.with(RegistActivity.this)
                        .load(url)
                        .memoryPolicy(MemoryPolicy.NO_CACHE)
                        .into(ivYZM);

                checkPhoneNum("" + input);
            }
        }
    };


    View.OnClickListener OnLawClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(RegistActivity.this, ServiceClauseActivity.class);
            startActivity(intent);
        }
    };

    View.OnClickListener OnGetYZMClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            boolean isConnected = NetUtils.isConnected(RegistActivity.this);
            if (!isConnected) {
                alert("当前无网络连接");
                return;
            }


            String input = etAccount.getText().toString();
            // The old captcha answer is cleared even when the number turns out invalid and no new
            // image is loaded.
            etYZM.setText("");
            // Only length is checked here, not the phone format used by the focus listener, so any
            // 11 characters reload the image.
            if (TextUtils.isEmpty(input) || input.length() != 11) {//判断
                return;
            }

            String url = URLs.USER_GET_PICTURE_YZM + "?identifier=" + input + "&type=register&product=NI";

            Picasso.with(RegistActivity.this)
                    .load(url)
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .into(ivYZM);
        }
    };

    private void goback() {
        finish();
    }

    /**
     * Password that passed the checks in checkYZM(), kept for the captcha request's success step.
     */
    private String checkedPwd;

    /**
     * Sends the captcha answer with the number as a JSON body; the progress indicator is attached
     * to the request. On success it passes on the password validated earlier rather than reading
     * the field again.
     */
    private void checkYZM(final String yzm, final String account, final String name) {
        String json = new JsonBodyBuilder()
                .put("verifyCode", yzm)
                .put("identifier", account)
                .put("type", "register")
                .put("product", "NI")
                .build();
        String url = URLs.USER_CHECK_PICTURE_YZM;
        RequestBuilder.with(this)
                .URL(url)
                .body(json)
                .progress(dialog)
                .onSuccess(new CommonCallback<Object>() {
                    @Override
                    public void onSuccess(Object result, CommonMessage commonMessage, String allResponseString) {
                        LogUtil.i(TAG, "check commonMessage : " + commonMessage + " ; allResponseString : " + allResponseString);
                        mBtRegist.setClickable(true);
                        String pwd = checkedPwd;
                        // Opens the next registration step without finishing this activity; this
                        // screen closes later on a PhoneRegistSuccessEvent.
                        onCheckSuccess(pwd, account, yzm, name);
                    }

                    @Override
                    public boolean onFailure(int httpCode, Exception e, CommonMessage commonMessage, final String allResponseString) {
                        LogUtil.i(TAG, "错误消息" + allResponseString);
                        // View updates are posted to the UI thread because they change views and
                        // start an image load from inside a network callback.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mBtRegist.setClickable(true);
                                // A rejected answer invalidates the image, so the field is cleared
                                // and a new captcha is loaded for the same number.
                                etYZM.setText("");
                                String url = URLs.USER_GET_PICTURE_YZM + "?identifier=" + account + "&type=register&product=NI";
                                Picasso.with(RegistActivity.this)
                                        .load(url)
                                        .memoryPolicy(MemoryPolicy.NO_CACHE)
                                        .into(ivYZM);
                                // Shows the server's message field; if the body is not JSON or has
                                // no message key, the user sees a generic connection alert
                                // instead. An empty body shows nothing.
                                try {
                                    if(!TextUtils.isEmpty(allResponseString)) {
                                        JSONObject obj = new JSONObject(allResponseString);
                                        String message = obj.getString("message");
                                        Toast.makeText(RegistActivity.this, message, Toast.LENGTH_SHORT).show();
                                    }
                                } catch (Exception e1) {
                                    alert("当前网络连接失败");
                                    e1.printStackTrace();
                                }
                            }
                        });
                        return true;
                    }
                })
                .excute();
    }


    /**
     * 图形验证码验证成功之后回调，则进行下一步注册步骤
     */
    private void onCheckSuccess(String pwd, String account, String yzm, String name) {
        Intent intent = new Intent(this, RegistPhoneActivity.class);
        intent.putExtra("pwd", pwd);
        intent.putExtra("yzm", yzm);
        intent.putExtra("account", account);
        intent.putExtra("name", name);
        startActivity(intent);
    }

    /**
     * Performs a GET lookup; success only logs, and all user-visible handling happens in onFailure
     * based on the response code.
     */
    private void checkPhoneNum(final String account) {
        String url = URLs.USER_CHECK_PHONE_NUMBER + "?product=NI&mobile=" + account;
        RequestBuilder.with(this)
                .URL(url)
                .useGetMethod()
                .onSuccess(new CommonCallback<Object>() {
                    @Override
                    public void onSuccess(Object result, CommonMessage commonMessage, String allResponseString) {
                        LogUtil.i(TAG, "checkPhone commonMessage : " + commonMessage + " ; allResponseString : " + allResponseString);
                    }

                    @Override
                    public boolean onFailure(int httpCode, Exception e, CommonMessage commonMessage, String allResponseString) {
                        LogUtil.i(TAG, "checkPhone 错误消息" + allResponseString);
                        try {
                            if(!TextUtils.isEmpty(allResponseString)) {
                                JSONObject obj = new JSONObject(allResponseString);
                                int code = obj.getInt("code");
                                LogUtil.i(TAG, "checkPhone 错误消息" + code);
                                // Code 1006 is forwarded as a PhoneIsRegistEvent carrying the
                                // checked number, which leads to the dialog. Code 1007 is ignored
                                // silently, and any other code shows the server's message.
                                if(code == 1006) {
                                    PhoneIsRegistEvent event = new PhoneIsRegistEvent();
                                    event.setMobile(account);
                                    EventBusManager.post(event);
                                } else if(code == 1007) {

                                } else {
                                    String message = obj.getString("message");
                                    alert(message);
                                }
                            }

                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }

                        // After its own handling, the failure is passed on to the base callback
                        // and its return value is used.
                        return super.onFailure(httpCode, e, commonMessage, allResponseString);
                    }
                })
                .excute();
    }

    /**
     * The positive button posts a QuickLoginEvent with the number and closes this screen. The
     * negative button clears the phone field, setting isCancel first so the watcher skips that
     * change.
     */
    private void alertDialog(final String mobile) {
        final String dialogTitle;
        final String dialogMessage;
        final String positiveText;
        final String negativeText;
        LogUtil.i(TAG, "alertDialog");
        dialogTitle = "提示";
        dialogMessage = "该手机已被注册，您可以手机快捷登录！";
        positiveText = "去登录";
        negativeText = "知道了";

        // This local hides the progress-indicator field, so the release in onDestroy never touches
        // this dialog.
        CustomDialog dialog = new CustomDialog(RegistActivity.this, dialogTitle, dialogMessage, positiveText, negativeText);
        dialog.setOnDiaLogListener(new CustomDialog.OnDialogListener() {
            @Override
            public void dialogPositiveListener() {
                QuickLoginEvent quickLoginEvent = new QuickLoginEvent();
                quickLoginEvent.setMobile(mobile);
                EventBusManager.post(quickLoginEvent);
                finish();
            }

            @Override
            public void dialogNegativeListener() {
                isCancel = true;
                etAccount.setText("");
            }
        });
        dialog.showDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the progress indicator before unregistering from the bus; both were set up in
        // onCreate.
        dialog.release();
        EventBusManager.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetCaptchaEvent(GetCaptchaEvent event) {
        Log.i(TAG, "onGetCaptchaEvent");
        // Shows a captcha bitmap delivered over the bus, as an alternative to the Picasso URL
        // loads.
        ivYZM.setImageBitmap(event.getCaptcha());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhoneIsRegistEvent(PhoneIsRegistEvent event) {
        Log.i(TAG, "onPhoneIsRegistEvent");
        alertDialog(event.getMobile());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRegistSuccessEvent(PhoneRegistSuccessEvent event) {
        // Closes this screen once registration finishes in the next step, so the user does not
        // come back to it.
        finish();
    }
}
