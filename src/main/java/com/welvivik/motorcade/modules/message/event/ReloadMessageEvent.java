/*
 * Carries no fields, so subscribers can react only to the event's type.
 */
package com.welvivik.motorcade.modules.message.event;

import com.welvivik.foundation.eventbus.EventBusEvent;

/**
 * 重新加载消息列表的 eventbus 事件
 *
 */
public class ReloadMessageEvent extends EventBusEvent {
	public ReloadMessageEvent() {
	}

}
