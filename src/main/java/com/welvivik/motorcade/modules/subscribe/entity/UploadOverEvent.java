/*
 * An immutable event-bus message whose message text and success flag are both fixed at
 * construction, so listeners can tell how an upload ended.
 */
package com.welvivik.motorcade.modules.subscribe.entity;

import com.welvivik.foundation.eventbus.EventBusEvent;

public class UploadOverEvent extends EventBusEvent {
    private String msg;
    private boolean success;

    public UploadOverEvent(String msg, boolean success) {
        this.msg = msg;
        this.success = success;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isSuccess() {
        return success;
    }
}
