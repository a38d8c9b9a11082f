/*
 * Event carrying a message type string, which is null when built with no arguments and can be
 * replaced through setType.
 */
package com.welvivik.motorcade.modules.message.event;

import com.welvivik.foundation.eventbus.EventBusEvent;

/**
 *
 * 消息
 */
public class MessageNumEvent extends EventBusEvent {
	/**
	 * 消息类型
	 */
	private String type;

	public MessageNumEvent(String type) {
		this.type = type;
	}

	public MessageNumEvent() {
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
