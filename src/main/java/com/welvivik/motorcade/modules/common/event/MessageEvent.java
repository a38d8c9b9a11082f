/*
 * Immutable event carrying the new-message indicator visibility as text.
 */
package com.welvivik.motorcade.modules.common.event;

import com.welvivik.foundation.eventbus.EventBusEvent;

/**
 * 新消息提示的显示状态："VISIBLE" 或 "GONE"
 */
public class MessageEvent extends EventBusEvent {
    public final String message;

    public MessageEvent(String message) {
        this.message = message;
    }
}
