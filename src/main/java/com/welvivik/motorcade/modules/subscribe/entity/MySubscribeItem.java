/*
 * Serializable record whose public string fields describe one subscription, with no behaviour of
 * its own.
 */
package com.welvivik.motorcade.modules.subscribe.entity;

import java.io.Serializable;

public class MySubscribeItem  implements Serializable{
    public String serviceStationName, woCode, createTime, carNum, repairTel, orderTime, repairItemName, serviceStationAdd, maintainItemName;
}
