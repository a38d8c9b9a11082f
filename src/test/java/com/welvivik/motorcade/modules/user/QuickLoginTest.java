/*
 * Checks SMS-code login on the login screen's phone tab. A registered number goes straight to
 * home. An unknown number first goes to a profile screen where a name and password are set, after
 * which the server accepts a normal password login.
 */
package com.welvivik.motorcade.modules.user;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.welvivik.motorcade.R;
import com.welvivik.motorcade.modules.common.logic.UserInfoManager;
import com.welvivik.motorcade.modules.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QuickLoginTest extends ServerTestBase {

    /**
     * Fills the phone tab, requests an SMS, types the code read from the server log, presses login
     * and returns whichever intent the screen starts.
     */
    private Intent quickLogIn(String phone) throws Exception {
        LoginActivity activity = open(LoginActivity.class);
        type(activity, R.id.phone_et_account, phone);
        click(activity, R.id.phone_tv_yzm);
        type(activity, R.id.phone_et_pwd, code("SMS to " + phone));
        click(activity, R.id.phone_bt_login);
        return started(activity);
    }

    @Test
    public void registeredNumberLogsInBySmsCode() throws Exception {
        Intent next = quickLogIn(PHONE);

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("王建国", UserInfoManager.getCurrentUserBaseInfo().getNickname());
    }

    @Test
    public void newNumberCompletesNameAndPasswordThenOpensHome() throws Exception {
        Intent next = quickLogIn("13611116666");
        // An unregistered number is sent to the profile-completion screen instead of home.
        assertEquals(AccountModifyMessageActivity.class.getName(), next.getComponent().getClassName());

        AccountModifyMessageActivity info = open(AccountModifyMessageActivity.class, next);
        type(info, R.id.et_name, "赵六");
        type(info, R.id.et_pwd, "zhao1234");
        click(info, R.id.btn_save);

        assertEquals(MainActivity.class.getName(), started(info).getComponent().getClassName());
        assertEquals("赵六", UserInfoManager.getCurrentUserDetailInfo().getName());
        // A password login with the values set on that screen proves the server stored both the
        // name and the password.
        assertEquals("赵六", logIn("13611116666", "zhao1234").getNickname());
    }
}
