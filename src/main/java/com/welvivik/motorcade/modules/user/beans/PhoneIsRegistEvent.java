/*
 * An event-bus message that carries one mobile number, which is set through its setter after
 * construction.
 */
package com.welvivik.motorcade.modules.user.beans;

import com.welvivik.foundation.eventbus.EventBusEvent;

/**
 *描述：手机号已被注册
 */

public class PhoneIsRegistEvent extends EventBusEvent {
    private String mobile;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
