/*
 * Event-bus message whose public url field carries the chosen result.
 */
package com.welvivik.motorcade.modules.hengrui.beans;

import com.welvivik.foundation.eventbus.EventBusEvent;

/**
 * 车辆过户：选择页选定的结果，添加过户页据此重新加载
 */
public class TransferChoiceEvent extends EventBusEvent {
    public String url;
}
