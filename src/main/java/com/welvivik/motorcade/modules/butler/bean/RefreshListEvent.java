/*
 * An event-bus event with no payload. CustomFragment reloads its list from page 1 when it receives
 * one.
 */
package com.welvivik.motorcade.modules.butler.bean;

import com.welvivik.foundation.eventbus.EventBusEvent;

public class RefreshListEvent extends EventBusEvent {
    public RefreshListEvent() {
    }
}
