/*
 * Lets the host record a statistics event that a web page asked for, by id and name.
 */
package com.welvivik.hybrid.actionhandler;

/**
 * 网页请求记录统计事件(action: umengEvent)
 */
public interface UmengEventHandler {
    void onUmengEvent(String eventId, String eventName);
}
