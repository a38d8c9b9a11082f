/*
 * Drives the account settings screen against the local app server, starting from a fresh login and
 * settings screen before each test. It checks that the screen shows the profile, and that changes
 * to the avatar, name, password and bound phone reach both the server and the locally saved user.
 * It also checks that logging out clears the saved user. Each sub-screen is opened from the intent
 * the settings screen starts, and the SMS codes the server prints are read back through code().
 */
package com.welvivik.motorcade.modules.user;

import static com.welvivik.motorcade.modules.LoggedIn.pickFromAlbum;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.welvivik.motorcade.R;
import com.welvivik.motorcade.framework.base.URLs;
import com.welvivik.motorcade.modules.common.entity.UserInfo;
import com.welvivik.motorcade.modules.common.logic.UserInfoManager;
import com.welvivik.oknet2.OknetHttpUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import okhttp3.Request;
import okhttp3.Response;

@RunWith(RobolectricTestRunner.class)
public class AccountSettingsTest extends ServerTestBase {
    private SettingAccountActivity settings;

    @Before
    public void openSettings() {
        // logIn saves the user locally before the screen is built, so the settings screen has a
        // token to load its data with.
        logIn(PHONE, PASSWORD);
        settings = open(SettingAccountActivity.class);
    }

    @Test
    public void showsNameMaskedPhoneAndPoints() throws Exception {
        // The score is polled instead of asserted at once, and the name and phone are checked only
        // after it appears.
        waitFor(() -> text(settings, R.id.tv_score).equals("120"));
        assertEquals("王建国", text(settings, R.id.tv_name));
        // Masking keeps the first three and last two digits of 13800138000 and stars the seven
        // between, giving 12 characters.
        assertEquals("138*******00", text(settings, R.id.tv_phone));
    }

    @Test
    public void changesAvatarFromAlbum() throws Exception {
        click(settings, R.id.rl_photo);
        pickFromAlbum(settings, "1", "jpeg");

        // Success is judged on the server: the photo endpoint, queried with the current token, is
        // polled until its body is exactly "jpeg".
        String url = URLs.USER_GET_USERPHOTO + "?token=" + UserInfoManager.getCurrentUserBaseInfo().getToken();
        waitFor(() -> {
            // try-with-resources closes each polled response, so repeated polling does not leak
            // connections.
            try (Response photo = OknetHttpUtil.newCall(new Request.Builder().url(url).build()).execute()) {
                return photo.isSuccessful() && photo.body().string().equals("jpeg");
            }
        });
    }

    @Test
    public void changesName() throws Exception {
        click(settings, R.id.rl_name);
        // The intent the settings screen starts is reused to open the name screen, so that screen
        // receives the same "username" extra checked here.
        Intent next = started(settings);
        assertEquals("王建国", next.getStringExtra("username"));
        AccountModifyNameActivity name = open(AccountModifyNameActivity.class, next);
        type(name, R.id.et_name, "王建军");
        click(name, R.id.btn_save);

        waitFor(() -> text(settings, R.id.tv_name).equals("王建军"));
        assertEquals("王建军", UserInfoManager.getCurrentUserDetailInfo().getName());
        // A fresh server login proves the nickname was stored remotely, not only in the local copy
        // read on the line before.
        assertEquals("王建军", logIn(PHONE, PASSWORD).getNickname());
    }

    @Test
    public void changesPasswordThenOpensLogIn() throws Exception {
        // The token is captured before the change, because a successful change must leave a
        // different token saved.
        String oldToken = UserInfoManager.getCurrentUserBaseInfo().getToken();
        click(settings, R.id.rl_pwd);
        SettingPWDActivity pwd = open(SettingPWDActivity.class, started(settings));
        type(pwd, R.id.et_pwd, PASSWORD);
        type(pwd, R.id.et_pwd_new, "xyz98765");
        click(pwd, R.id.btn_sure);

        assertEquals(LoginActivity.class.getName(), started(pwd).getComponent().getClassName());
        assertTrue(!oldToken.equals(UserInfoManager.getCurrentUserBaseInfo().getToken()));
        // The old password must now be refused, which logIn reports as null; the new one must work
        // and keep the nickname.
        assertNull(logIn(PHONE, PASSWORD));
        assertEquals("王建国", logIn(PHONE, "xyz98765").getNickname());
    }

    @Test
    public void changesBoundPhoneWithBothSmsCodes() throws Exception {
        String phone = "13500135000";
        click(settings, R.id.rl_phone);
        BindPhoneActivity1 bind = open(BindPhoneActivity1.class, started(settings));
        type(bind, R.id.et_account, PHONE);
        click(bind, R.id.tv_yzm);
        // Each code is read right after its request; code() resets the log on a match, so the
        // second read sees only the newer output.
        type(bind, R.id.et_yzm, code("SMS to " + PHONE));
        type(bind, R.id.et_account_new, phone);
        click(bind, R.id.tv_yzm_new);
        type(bind, R.id.et_yzm_new, code("SMS to " + phone));
        click(bind, R.id.btn_bind);

        // The new number masks the same way: 13500135000 becomes 135*******00.
        waitFor(() -> text(settings, R.id.tv_phone).equals("135*******00"));
        assertEquals("绑定新手机成功", ShadowToast.getTextOfLatestToast());
        assertEquals(phone, UserInfoManager.getCurrentUserPhone());
        UserInfo user = logIn(phone, PASSWORD);
        assertEquals("王建国", user.getNickname());
    }

    @Test
    public void logsOutToLogIn() throws Exception {
        click(settings, R.id.btn_quit);
        // Quitting asks for confirmation first, so the dialog's positive button is pressed to go
        // through with it.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();

        assertEquals(LoginActivity.class.getName(), started(settings).getComponent().getClassName());
        assertNull(UserInfoManager.getCurrentUserBaseInfo());
    }
}
