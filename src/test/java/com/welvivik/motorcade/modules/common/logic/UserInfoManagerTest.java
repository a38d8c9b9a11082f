/*
 * Checks that UserInfoManager keeps the logged-in user's base info (token) apart from the detail
 * record kept by UserInfoDao, and that logout clears both.
 */
package com.welvivik.motorcade.modules.common.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.welvivik.motorcade.dao.beans.UserBean;
import com.welvivik.motorcade.modules.common.entity.UserInfo;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserInfoManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void savedUserKeepsItsDetailUntilLogout() {
        // The JSON nickname becomes the detail record's name, as the assertion two lines below
        // shows.
        UserInfo user = new Gson().fromJson(
                "{\"userId\":\"10001\",\"token\":\"t1\",\"nickname\":\"王建国\",\"phone\":\"13800138000\"}", UserInfo.class);
        UserInfoManager.saveCurrentUser(user);
        assertEquals("t1", UserInfoManager.getCurrentUserBaseInfo().getToken());
        assertEquals("王建国", UserInfoDao.getCurrentUserDetailInfo().getName());

        // A new bound phone (SettingAccountActivity) stays when the user is saved again with a new name.
        UserBean detail = UserInfoDao.getCurrentUserDetailInfo();
        detail.setPhone("13700137000");
        // The edited phone is written back to the detail store before the user is saved again,
        // which is the state the next save must not overwrite.
        UserInfoDao.saveUserDetailInfo(detail);
        user.setNickname("王师傅");
        UserInfoManager.saveCurrentUser(user);
        assertEquals("13700137000", UserInfoManager.getCurrentUserPhone());
        assertEquals("王师傅", UserInfoManager.getCurrentUserDetailInfo().getName());

        // After logout, both the base-info lookup and the phone lookup return null.
        UserInfoManager.logout(app);
        assertNull(UserInfoManager.getCurrentUserBaseInfo());
        assertNull(UserInfoManager.getCurrentUserPhone());
    }
}
