/*
 * Event-bus event carrying one message string, set once in the constructor and returned as given
 * by getMsg.
 */
package com.welvivik.motorcade.modules.customService.entity;

import com.welvivik.foundation.eventbus.EventBusEvent;

public class StopServiceEvent extends EventBusEvent {
    String msg;

    public StopServiceEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
