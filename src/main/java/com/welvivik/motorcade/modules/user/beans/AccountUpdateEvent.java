/*
 * A mutable event-bus message that pairs a change key with its new value, so listeners can tell
 * which account field changed and what it now holds.
 */
package com.welvivik.motorcade.modules.user.beans;

import com.welvivik.foundation.eventbus.EventBusEvent;

/**
 *描述：账号信息修改（key: update_name / update_phone / update_img）
 */

public class AccountUpdateEvent extends EventBusEvent {
    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
