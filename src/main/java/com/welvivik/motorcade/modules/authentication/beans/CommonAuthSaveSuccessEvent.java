/*
 * Event for one saved edit in the common authentication list. Both key and value are strings, so
 * subscribers must parse the list position out of the key.
 */
package com.welvivik.motorcade.modules.authentication.beans;

import com.welvivik.foundation.eventbus.EventBusEvent;

/**
 * 通用认证的某一项编辑保存成功：key 为列表位置，value 为新内容
 */
public class CommonAuthSaveSuccessEvent extends EventBusEvent {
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
