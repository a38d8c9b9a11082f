/*
 * Int constants for RealtimeCarInfo.travelStatus, which the list adapter uses to pick the offline,
 * stopped or running display.
 */
package com.welvivik.motorcade.modules.cars.entity;

import java.io.Serializable;

public class TravelStatus implements Serializable {
    public final static int OFFLINE = 0;// 离线
    public final static int STOP = 1;// 停车
    public final static int RUNNING = 2;// 运行
}
