/*
 * Event carrying a message badge count; the no-argument constructor leaves the count at 0, and it
 * cannot be changed after construction.
 */
package com.welvivik.motorcade.modules.message.event;

import com.welvivik.foundation.eventbus.EventBusEvent;

/**
 * 消息
 *
 */
public class MessageChangedEvent extends EventBusEvent {

	public MessageChangedEvent(long badgeNum) {
		this.badgeNum = badgeNum;
	}

	public MessageChangedEvent() {
	}

	/**
	 * 消息的数量
	 */
	private long badgeNum;

	/**
	 * 获取消息的数量
	 */
	public long getBadgeNum() {
		return badgeNum;
	}
}
