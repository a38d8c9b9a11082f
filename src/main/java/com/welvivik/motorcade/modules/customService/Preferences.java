/*
 * Supplies the customer-service login account and token by reading the current user's base info on
 * each call, so both return null whenever no user info is available.
 */
package com.welvivik.motorcade.modules.customService;

import com.welvivik.motorcade.modules.common.entity.UserInfo;
import com.welvivik.motorcade.modules.common.logic.UserInfoManager;

/**
 * 客服(云信)的登录帐号：当前用户的 userId 与登录 token
 */
public class Preferences {

    public static String getUserAccount() {
        UserInfo userInfo = UserInfoManager.getCurrentUserBaseInfo();
        return userInfo == null ? null : userInfo.getUserId();
    }

    public static String getUserToken() {
        UserInfo userInfo = UserInfoManager.getCurrentUserBaseInfo();
        return userInfo == null ? null : userInfo.getToken();
    }
}
