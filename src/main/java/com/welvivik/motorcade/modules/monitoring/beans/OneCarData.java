/*
 * The response of MonitorLogic.queryOneCarData, filled by Gson: one car's coordinates, heading,
 * speed, fuel use, position text, trip status, plate, drivers and today's length.
 */
package com.welvivik.motorcade.modules.monitoring.beans;

import java.io.Serializable;

public class OneCarData implements Serializable{
    public double lat;

    public double lon;
    public int direction;
    public int realtimeSpeed;// 当前速度
    public double realtimeOil;// 当前油耗
    public String position;
    public int travelStatus;
    public String carCode;
    public String mastDriver;
    public String slaveDriver;
public double todayLen;

public String carId;

}
