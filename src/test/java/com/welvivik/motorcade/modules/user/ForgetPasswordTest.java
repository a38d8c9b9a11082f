/*
 * Walks the three-screen password reset: account plus captcha, then SMS code, then new password.
 * Each screen is opened from the intent its predecessor started. The flow must end on the login
 * screen with no saved user, and only the new password may be accepted by the server.
 */
package com.welvivik.motorcade.modules.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.welvivik.motorcade.R;
import com.welvivik.motorcade.modules.common.logic.UserInfoManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordTest extends ServerTestBase {

    @Test
    public void resetsPasswordInThreeStepsThenOpensLogIn() throws Exception {
        ForgetPWDActivity check = open(ForgetPWDActivity.class);
        type(check, R.id.et_account, PHONE);
        // Tapping the captcha image makes the server print a captcha for this phone, which code()
        // then reads.
        click(check, R.id.iv_yzm);
        type(check, R.id.et_yzm, code("captcha for " + PHONE));
        click(check, R.id.btn_regist);

        ForgetPWDMessageActivity sms = open(ForgetPWDMessageActivity.class, started(check));
        type(sms, R.id.et_yzm, code("SMS to " + PHONE));
        click(sms, R.id.btn_next);

        ForgetPWDNewPWDActivity reset = open(ForgetPWDNewPWDActivity.class, started(sms));
        type(reset, R.id.et_pwd, "newpass99");
        click(reset, R.id.btn_login);

        Intent next = started(reset);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // A reset must not leave anyone logged in; the two server logins then show the old
        // password refused and the new one accepted.
        assertNull(UserInfoManager.getCurrentUserBaseInfo());
        assertNull(logIn(PHONE, PASSWORD));
        assertNotNull(logIn(PHONE, "newpass99"));
    }
}
