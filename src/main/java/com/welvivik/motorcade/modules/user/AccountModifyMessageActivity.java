/*
 * Screen that makes the user fill in a real name and password. It reads a UserInfo passed as the
 * "userinfo" extra, checks both fields, and sends them with the user's token as a JSON request. On
 * success it stores the name as that UserInfo's nickname, saves it as the current user, and opens
 * the main activity. The title-bar back icon and the hardware back key never leave the screen;
 * both only show a prompt. The only call to finish() is in the success callback.
 */
package com.welvivik.motorcade.modules.user;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvivik.foundation.base.BaseActivity;
import com.welvivik.foundation.log.LogUtil;
import com.welvivik.motorcade.R;
import com.welvivik.motorcade.framework.base.Matchs;
import com.welvivik.motorcade.framework.base.URLs;
import com.welvivik.motorcade.modules.common.ActivityDispatcher;
import com.welvivik.motorcade.modules.common.entity.UserInfo;
import com.welvivik.motorcade.modules.common.logic.UserInfoManager;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.CommonMessage;
import com.welvivik.oknet2.JsonBodyBuilder;
import com.welvivik.oknet2.RequestBuilder;

import org.json.JSONObject;

public class AccountModifyMessageActivity extends BaseActivity {
    private static final String  TAG="AccountModifyMessageActivity";
    /** 标题 */
    private TextView title;
    private EditText etName,etPwd;
    private Button btnSave;
     private ImageView btBack;
    private ImageView accountIvPwd;
    private UserInfo mUserInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_message);
        initParams();
        initViews();
        registerListener();

    }

    /**
     * Leaves mUserInfo null when the extra is missing; modifyMessage checks for that before
     * sending.
     */
    private void initParams(){
        if(getIntent()!=null){
            mUserInfo= (UserInfo) getIntent().getSerializableExtra("userinfo");
        }
    }

    private void initViews(){
        title= (TextView) findViewById(R.id.textview_title);
        etName= (EditText) findViewById(R.id.et_name);
        etPwd= (EditText) findViewById(R.id.et_pwd);
        btnSave= (Button) findViewById(R.id.btn_save);
        btBack = (ImageView) findViewById (R.id.btn_back);
        accountIvPwd = (ImageView) findViewById(R.id.account_iv_pwd);

        title.setText(R.string.title_modify_message);
    }

    private void registerListener(){
        accountIvPwd.setOnClickListener(OnPWDStateChangeClick);

        // Does not navigate: it asks for a name while the name field is blank, and otherwise asks
        // the user to submit.
        btBack.setOnClickListener(new View.OnClickListener () {
            @Override
            public void onClick ( View v) {
                if(TextUtils.isEmpty(etName.getText().toString().trim())){
                    alert("请输入真实姓名");
                }
                else{
                    alert("请提交信息");
                }
            }
        });

        btnSave.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getBytes("GBK") declares a checked exception, hence the try. Any exception
                // re-enables the save button and shows nothing to the user.
                try {
                    String name=etName.getText().toString();
                    String pwd=etPwd.getText().toString();

                    if(TextUtils.isEmpty(name)){
                        alert("请输入真实姓名");
                        return;
                    }

                    // The length limit is counted in GBK bytes: two per Chinese character and one
                    // per ASCII character. So 14 bytes allows 7 Chinese characters or 14 Latin
                    // letters, and a 3-character Chinese name takes 6 bytes.
                    byte[] b = name.getBytes("GBK");
                    if(b.length > 14){
                        alert("最长7个汉字，或14个字节");
                        return;
                    }

                    if(TextUtils.isEmpty(pwd)){
                        alert("请输入密码");
                        return;
                    }
                    // The password rules and their order are the same as on the login screen:
                    // length 6 to 20 first, then Matchs.matchPassword.
                    if(pwd.length()>20||pwd.length()<6){
                        alert("请输入6-20位半角字符，建议数字、字母、符号组合字");
                        return;
                    }
                    if(!Matchs.matchPassword(pwd)){
                        alert("请输入6-20位半角字符，建议数字、字母、符号组合");
                        return;
                    }

                    // Disabled until the request finishes; modifyMessage and both callbacks turn
                    // it back on.
                    btnSave.setClickable(false);
                    modifyMessage(name, pwd);
                } catch (Exception e) {
                    e.printStackTrace();
                    btnSave.setClickable(true);
                }
            }
        });


    }

    /**
     * Returning true consumes the back key, so the activity stays open. Other keys return false
     * and are left unhandled here.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        //屏蔽返回退出
        if(keyCode== KeyEvent.KEYCODE_BACK){
            if(TextUtils.isEmpty(etName.getText().toString().trim())){
                alert("请输入真实姓名");
            }
            else{
                alert("请提交信息");
            }
            return true;
        }
        return false;
    }

    /**
     * Starts false, so the first tap on the eye icon shows the password in plain text. The cursor
     * is moved back to the end after each switch.
     */
    private boolean isViewPWD = false;
    View.OnClickListener OnPWDStateChangeClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!isViewPWD) {
                isViewPWD = true;
                etPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                etPwd.setSelection(etPwd.getText().toString().length());
                accountIvPwd.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_openeye));
            } else {
                etPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                isViewPWD = false;
                etPwd.setSelection(etPwd.getText().toString().length());
                accountIvPwd.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_closeeye));
            }
        }
    };

    /**
     * Without a UserInfo or a non-empty token, the button is re-enabled and the user is told to
     * log in again, and no request is sent. The token goes in the JSON body alongside the name and
     * password.
     */
    private void modifyMessage(final String name, String pwd) {
        if (mUserInfo == null || TextUtils.isEmpty(mUserInfo.getToken())) {
            btnSave.setClickable(true);
            alert("用户信息无效，请重新登录");
            return;
        }
        String token = mUserInfo.getToken();
        final String jsonBody = new JsonBodyBuilder().put("name", name).put("token", token).put("password",pwd).build();

        String url = URLs.USER_MODIFY_USER;
        RequestBuilder.with(getContext()).URL(url).body(jsonBody)
                .onSuccess(new CommonCallback() {
                    @Override
                    public void onSuccess(Object res, CommonMessage message, String allResponseString) {
                        btnSave.setClickable(true);
                        // Only the name is written to the saved user; the password is not stored
                        // locally.
                        mUserInfo.setNickname(name);
                        UserInfoManager.saveCurrentUser(mUserInfo);
                        alert("恭喜您完善信息成功！");
                        Intent intent = ActivityDispatcher.getIntent_MainActivity(getContext());
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public boolean onFailure(int httpCode, Exception e, CommonMessage message, final String allResponseString) {
                        LogUtil.i(TAG, "错误消息" + allResponseString);
                        // The failure UI work runs on the UI thread. If the body is not JSON with
                        // a message field, the exception is swallowed, and only the button is
                        // re-enabled with no alert shown.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                btnSave.setClickable(true);
                                try {
                                    JSONObject obj = new JSONObject(allResponseString);
                                    String message = obj.getString("message");
                                    alert(message);

                                } catch (Exception ex){
                                    ex.toString();
                                }
                            }
                        });
                        return super.onFailure(httpCode, e, message, allResponseString);
                    }
                }).excute();
    }

}
