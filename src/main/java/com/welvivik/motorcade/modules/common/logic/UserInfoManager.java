/*
 * Holds the current user in two places. The base UserInfo is stored as JSON in private
 * SharedPreferences, and a UserBean detail row lives in the database through UserInfoDao, keyed by
 * the base user's id. init must run first. saveCurrentUser writes preferences before the detail
 * row, and logout deletes the row before clearing preferences, because both DAO calls look up the
 * user through the stored preferences. Per-user reminder counts share the same preferences file.
 */
package com.welvivik.motorcade.modules.common.logic;

import android.content.Context;
import android.content.SharedPreferences;

import com.welvivik.foundation.eventbus.EventBusManager;
import com.welvivik.motorcade.dao.beans.UserBean;
import com.welvivik.motorcade.modules.common.ActivityDispatcher;
import com.welvivik.motorcade.modules.common.entity.UserInfo;
import com.welvivik.motorcade.modules.customService.LogoutHelper;
import com.welvivik.motorcade.modules.customService.entity.StopServiceEvent;
import com.google.gson.Gson;

/**
 * 当前用户：基本信息（token、userId、昵称）存于 SharedPreferences，详细信息（姓名、手机）存于本地数据库
 */
public class UserInfoManager {
    private static final String PREFERENCES = "user_info";
    private static final String KEY_USER = "current_user";
    private static final String KEY_REMINDER = "reminder_";

    /**
     * Application context set by init; every method except getCurrentUserBaseInfo calls
     * preferences() without a null check, so init must come first.
     */
    private static Context appContext;

    /**
     * 应用启动时调用
     */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    private static SharedPreferences preferences() {
        return appContext.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static UserInfo getCurrentUserBaseInfo() {
        if (appContext == null) {
            return null;
        }
        String json = preferences().getString(KEY_USER, null);
        // Returns null when no user has been saved or after logout removed the key.
        return json == null ? null : new Gson().fromJson(json, UserInfo.class);
    }

    /**
     * 保存当前用户；首次保存时以登录数据建立详细信息，之后只更新姓名
     */
    public static void saveCurrentUser(UserInfo userInfo) {
        // commit writes synchronously, so the DAO calls below already see the new user's id; if
        // the write came after them, the detail row would be bound to the old user or not saved at
        // all.
        preferences().edit().putString(KEY_USER, new Gson().toJson(userInfo)).commit();
        UserBean detail = UserInfoDao.getCurrentUserDetailInfo();
        // The phone is copied only when the row is first created; later saves keep the stored
        // phone and only replace the name with the nickname.
        if (detail == null) {
            detail = new UserBean();
            detail.setPhone(userInfo.getPhone());
        }
        detail.setName(userInfo.getNickname());
        UserInfoDao.saveUserDetailInfo(detail);
    }

    public static UserBean getCurrentUserDetailInfo() {
        return UserInfoDao.getCurrentUserDetailInfo();
    }

    public static String getCurrentUserPhone() {
        UserBean detail = UserInfoDao.getCurrentUserDetailInfo();
        return detail == null ? null : detail.getPhone();
    }

    /**
     * 退出登录：清除当前用户和客服的缓存，停止客服服务，回到登录页
     */
    public static void logout(Context context) {
        LogoutHelper.logout();
        EventBusManager.post(new StopServiceEvent("stopCustomService"));
        // Must run before the preference key is removed, since the row is found through the
        // current user's id.
        UserInfoDao.deleteCurrentUserDetailInfo();
        preferences().edit().remove(KEY_USER).commit();
        context.startActivity(ActivityDispatcher.getIntent_LoginOnLogout(context));
    }

    public static void saveReminder(String userId, int count) {
        // Keys are per user: userId "42" gives the key "reminder_42".
        preferences().edit().putInt(KEY_REMINDER + userId, count).commit();
    }

    public static int getReminder(String userId) {
        // Returns 0 when nothing has been saved for that user.
        return preferences().getInt(KEY_REMINDER + userId, 0);
    }
}
