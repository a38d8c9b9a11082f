/*
 * Checks the password login tab: a correct login opens home and saves the user's name and phone.
 * Otherwise the latest toast shows either the server's rejection message or the screen's own
 * message for an empty or malformed field.
 */
package com.welvivik.motorcade.modules.user;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.welvivik.motorcade.modules.common.logic.UserInfoManager;
import com.welvivik.motorcade.modules.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends ServerTestBase {

    /**
     * Only the latest toast is compared, so each attempt must be waited for before the next one
     * can replace it.
     */
    private static void waitForToast(String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void logInWithPasswordOpensHome() throws Exception {
        Intent next = started(logInOnScreen(PHONE, PASSWORD));

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("王建国", UserInfoManager.getCurrentUserDetailInfo().getName());
        assertEquals(PHONE, UserInfoManager.getCurrentUserPhone());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        logInOnScreen(PHONE, "wrong1234");
        waitForToast("用户名或密码错误");
    }

    @Test
    public void emptyFieldOrBadPhoneShowsTheCodesMessage() throws Exception {
        // Each attempt opens a new login screen. Note "12345678901" has eleven digits but is still
        // refused, as 12-prefixed numbers are in UtilRulesTest.
        logInOnScreen("", PASSWORD);
        waitForToast("请输入手机");
        logInOnScreen(PHONE, "");
        waitForToast("请输入密码");
        logInOnScreen("12345678901", PASSWORD);
        waitForToast("手机格式不正确");
    }
}
