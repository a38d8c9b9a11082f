/*
 * A response holder that exposes one token field, with no setter or constructor to fill it.
 */
package com.welvivik.motorcade.modules.user.beans;

/**
 *描述：修改密码后服务器返回的新token
 */

public class SetPwdBean {
    private String token;

    public String getToken() {
        return token;
    }
}
