package com.welvivik.motorcade.modules.user;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.welvivik.motorcade.R;
import com.welvivik.motorcade.modules.common.logic.UserInfoManager;
import com.welvivik.motorcade.modules.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends ServerTestBase {

    private LoginActivity login(String phone, String password) {
        LoginActivity activity = open(LoginActivity.class);
        type(activity, R.id.account_et_account, phone);
        type(activity, R.id.account_et_pwd, password);
        click(activity, R.id.account_bt_login);
        return activity;
    }

    private static void waitForToast(String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void logInWithPasswordOpensHome() throws Exception {
        Intent next = started(login(PHONE, PASSWORD));

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("王建国", UserInfoManager.getCurrentUserDetailInfo().getName());
        assertEquals(PHONE, UserInfoManager.getCurrentUserPhone());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        login(PHONE, "wrong1234");
        waitForToast("用户名或密码错误");
    }

    @Test
    public void emptyFieldOrBadPhoneShowsTheCodesMessage() throws Exception {
        login("", PASSWORD);
        waitForToast("请输入手机");
        login(PHONE, "");
        waitForToast("请输入密码");
        login("12345678901", PASSWORD);
        waitForToast("手机格式不正确");
    }
}
