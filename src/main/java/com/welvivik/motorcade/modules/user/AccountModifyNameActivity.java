/*
 * Lets the user set or change their display name. The screen runs in one of two modes, chosen by
 * whether the intent carries a "userinfo" extra. In that mode the back arrow and back key are
 * disabled, the token comes from the passed-in user, and a successful save opens the main screen.
 * Without the extra, the token comes from the stored current user, and success posts an
 * AccountUpdateEvent. Either way, the save click checks the name's length in GBK bytes, disables
 * the button, and sends the name and token. On success it writes the nickname back through
 * UserInfoManager.
 */
package com.welvivik.motorcade.modules.user;

import android.content.Intent;
import android.os.Bundle;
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
import com.welvivik.motorcade.modules.common.ActivityDispatcher;
import com.welvivik.motorcade.modules.common.entity.UserInfo;
import com.welvivik.motorcade.modules.common.logic.UserInfoManager;
import com.welvivik.motorcade.modules.user.beans.AccountUpdateEvent;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.CommonMessage;
import com.welvivik.oknet2.JsonBodyBuilder;
import com.welvivik.oknet2.RequestBuilder;

import org.json.JSONObject;

public class AccountModifyNameActivity extends BaseActivity {
    public static final String TAG = "AccountModifyNameActivity";
    private TextView title;
    private ImageView btBack;
    private EditText etName;
    private Button btSave;
    /**
     * True only when the intent carried a "userinfo" extra; it picks the token source, the back
     * behaviour and what follows a successful save.
     */
    private boolean isLogin;
    /**
     * User passed in by the caller; in the isLogin mode its token is sent and its nickname is
     * updated and saved on success.
     */
    private UserInfo userinfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_name_layout);
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("userinfo")) {
            userinfo = (UserInfo) intent.getSerializableExtra("userinfo");
            isLogin = true;
        }
        String username = "";
        if (intent != null && intent.hasExtra("username")) {
            username = intent.getStringExtra("username");
        }
        title = (TextView) findViewById(R.id.textview_title);
        title.setText("设置姓名");
        btBack = (ImageView) findViewById(R.id.btn_back);
        // In the isLogin mode the back arrow is hidden and onBackPressed does nothing, so a
        // successful save is the only way off this screen.
        if (isLogin) {
            btBack.setVisibility(View.INVISIBLE);
        } else {
            btBack.setVisibility(View.VISIBLE);
            btBack.setOnClickListener(OnBackClick);
        }
        etName = (EditText) findViewById(R.id.et_name);
        if (!TextUtils.isEmpty(username)) {
            etName.setText(username);
            // Places the cursor after the prefilled name so typing appends to it.
            etName.setSelection(username.length());
        }
        btSave = (Button) findViewById(R.id.btn_save);
        btSave.setOnClickListener(OnSaveClick);
    }

    @Override
    public void onBackPressed() {
        if (!isLogin) {
            super.onBackPressed();
        }
    }

    View.OnClickListener OnBackClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            finish();
        }
    };
    View.OnClickListener OnSaveClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // getBytes with a named charset throws a checked exception, so the check is wrapped;
            // any exception here makes the save button clickable again.
            try {
                final String name = etName.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    alert("请输入姓名");
                } else {
                    // Length is counted in GBK bytes, where a Chinese character takes two bytes
                    // and ASCII one: seven Chinese characters give 14 bytes and pass, eight give
                    // 16 and are rejected, and fourteen Latin letters also pass.
                    byte[] b = name.getBytes("GBK");
                    if (b.length > 14) {
                        alert("最长7个汉字，或14个字节");
                    } else {
                        // Blocks repeat taps while the request is pending; save() makes the button
                        // clickable again on success, on failure and when no user is found.
                        btSave.setClickable(false);
                        save(name);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                btSave.setClickable(true);
            }
        }
    };
    private void save(final String name) {
        final UserInfo user = UserInfoManager.getCurrentUserBaseInfo();
        // Needs the passed-in user or a stored current user; the token is taken from the passed-in
        // one in the isLogin mode and from the stored one otherwise.
        if (userinfo != null || user != null) {
            String token;
            if (isLogin) {
                token = userinfo.getToken();
            } else {
                token = user.getToken();
            }
            String json = new JsonBodyBuilder().put("name", name).put("token", token).build();
            String url = URLs.USER_MODIFY_USER;

            RequestBuilder.with(getContext()).URL(url).body(json).onSuccess(new CommonCallback() {
                @Override
                public void onSuccess(Object res, CommonMessage commonMessage, String allResponseString) {
                    // The nickname is set on the same object whose token was sent, and that object
                    // is saved as the current user before the screen leaves.
                    if (isLogin) {
                        userinfo.setNickname(name);
                        UserInfoManager.saveCurrentUser(userinfo);
                        onSaveSuccess(name);
                    } else {
                        user.setNickname(name);
                        UserInfoManager.saveCurrentUser(user);
                        onSaveSuccess(name);
                    }
                    btSave.setClickable(true);
                }

                @Override
                public boolean onFailure(int httpCode, Exception exception, CommonMessage responseMessage, final String allResponseString) {
                    LogUtil.i(TAG, "错误消息" + allResponseString);
                    // Failure handling is posted to the UI thread; the alert text is the "message"
                    // field of the response JSON, and if parsing fails no alert is shown.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            btSave.setClickable(true);
                            try {
                                String message = new JSONObject(allResponseString).getString("message");
                                alert(message);
                            } catch (Exception e) {
                                e.toString();
                            }
                        }
                    });
                    return super.onFailure(httpCode, exception, responseMessage, allResponseString);
                }
            }).excute();
        } else {
            btSave.setClickable(true);
            alert("用户信息无效，请重新登录");
        }
    }
    private void onSaveSuccess(String name) {
        alert("姓名保存成功");
        UmengAgent.onEvent(getActivity(), "wode_zhanghaoshezhi_xingming");
        // The isLogin mode continues to the main screen; otherwise an AccountUpdateEvent keyed
        // "update_name" carries the new name to listeners. Both paths close this screen.
        if (isLogin) {
            Intent intent = ActivityDispatcher.getIntent_MainActivity(getContext());
            startActivity(intent);
        } else {
            AccountUpdateEvent event = new AccountUpdateEvent();
            event.setKey("update_name");
            event.setValue(name);
            EventBusManager.post(event);
        }
        finish();
    }
}
