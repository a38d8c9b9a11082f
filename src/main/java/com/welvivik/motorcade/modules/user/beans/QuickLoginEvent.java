/*
 * An event-bus message that carries a single mobile number, filled in through its setter after
 * construction.
 */
package com.welvivik.motorcade.modules.user.beans;

import com.welvivik.foundation.eventbus.EventBusEvent;

/**
 *描述：已注册手机转手机快捷登录
 */

public class QuickLoginEvent extends EventBusEvent {
    private String mobile;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
