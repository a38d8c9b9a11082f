/*
 * Event-bus payload that carries a start date and an end date as strings.
 */
package com.welvivik.motorcade.modules.statistics.beans;

import com.welvivik.foundation.eventbus.EventBusEvent;

/**
 * 日历选择的起止日期
 */

public class CalendarEvent extends EventBusEvent {

    public String startDate;
    public String endDate;

}
