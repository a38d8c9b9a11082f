/*
 * Event subclass with no fields of its own; it carries only what EventBusEvent holds.
 */
package com.welvivik.motorcade.modules.authentication.beans;

import com.welvivik.foundation.eventbus.EventBusEvent;

public class CommonAuthSuccess extends EventBusEvent {
}
