/*
 * Serializable logged-in user data that UserInfoManager stores as JSON; the token and nickname can
 * be changed after login.
 */
package com.welvivik.motorcade.modules.common.entity;

import java.io.Serializable;

/**
 * 当前用户（登录返回的数据）
 */
public class UserInfo implements Serializable {
    private String userId;
    private String token;
    private String nickname;
    private String phone;

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPhone() {
        return phone;
    }

    @Override
    public String toString() {
        // The token is left out of the string form, so logging a UserInfo does not print it.
        return "UserInfo{userId='" + userId + "', nickname='" + nickname + "', phone='" + phone + "'}";
    }
}
