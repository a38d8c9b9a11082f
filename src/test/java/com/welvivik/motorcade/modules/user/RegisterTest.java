/*
 * Checks registration, which passes through two screens: details plus captcha, then an SMS code
 * for the same number. Both screens must finish, leaving the new user saved and able to log in on
 * screen. A second test covers a number that is already taken: the registration screen offers a
 * dialog that closes it and moves an open login screen to its phone page with the number filled
 * in.
 */
package com.welvivik.motorcade.modules.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.welvivik.motorcade.R;
import com.welvivik.motorcade.modules.common.logic.UserInfoManager;
import com.welvivik.motorcade.modules.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest extends ServerTestBase {

    @Test
    public void registersWithCaptchaThenSmsCodeAndLogsIn() throws Exception {
        String phone = "13700137001";
        RegistActivity regist = open(RegistActivity.class);
        type(regist, R.id.regist_et_account, phone);
        type(regist, R.id.regist_et_name, "李四");
        type(regist, R.id.et_pwd, "lisi1234");
        // The captcha is requested only after the phone is typed, and the server prints it under
        // that phone.
        click(regist, R.id.regist_iv_yzm);
        type(regist, R.id.regist_et_yzm, code("captcha for " + phone));
        click(regist, R.id.regist_bt_regist);

        Intent next = started(regist);
        assertEquals(RegistPhoneActivity.class.getName(), next.getComponent().getClassName());
        RegistPhoneActivity sms = open(RegistPhoneActivity.class, next);
        // The SMS screen shows the number carried over in the intent from the first screen.
        assertEquals(phone, text(sms, R.id.regist_phone_tv_number));
        type(sms, R.id.regist_phone_et_yzm, code("SMS to " + phone));
        click(sms, R.id.regist_phone_bt_regist);

        // Registering must close the SMS screen and the details screen under it.
        waitFor(() -> sms.isFinishing());
        assertTrue(regist.isFinishing());
        assertEquals("李四", UserInfoManager.getCurrentUserBaseInfo().getNickname());

        assertEquals(MainActivity.class.getName(), started(logInOnScreen(phone, "lisi1234")).getComponent().getClassName());
    }

    @Test
    public void takenNumberOffersQuickLogIn() throws Exception {
        // The login screen is opened first, because the dialog's answer acts on it: its ViewPager
        // moves and its phone field is filled.
        LoginActivity login = open(LoginActivity.class);
        RegistActivity regist = open(RegistActivity.class);
        View account = regist.findViewById(R.id.regist_et_account);
        type(regist, R.id.regist_et_account, PHONE);
        // The focus listener is called by hand with hasFocus false, as leaving the field would,
        // which starts the taken-number check.
        account.getOnFocusChangeListener().onFocusChange(account, false);

        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        assertTrue(regist.isFinishing());
        // Page index 1 is the page holding phone_et_account, checked next.
        assertEquals(1, ((ViewPager) login.findViewById(R.id.login_vp)).getCurrentItem());
        assertEquals(PHONE, text(login, R.id.phone_et_account));
    }
}
