/*
 * Event-bus payload that carries a chosen car with its date range, its start and end addresses,
 * and a reset flag.
 */
package com.welvivik.motorcade.modules.statistics.beans;

import com.welvivik.foundation.eventbus.EventBusEvent;

/**
 * 选择车辆信息实体
 */

public class ChoiceCarEvent extends EventBusEvent {

    public String beginDate;

    public String endDate;//时间

    public ChoiceCarBean carBean;

    public String startAddr;

    public String endAddr;

    public boolean isReset;

}
