/*
 * Event-bus event carrying a woCode string, set in the constructor and read back through
 * getWoCode.
 */
package com.welvivik.motorcade.modules.subscribe.entity;

import com.welvivik.foundation.eventbus.EventBusEvent;

public class NotifycationIntentEvent extends EventBusEvent {
    String woCode;

    public NotifycationIntentEvent(String woCode) {
        this.woCode = woCode;
    }

    public String getWoCode() {
        return woCode;
    }
}
