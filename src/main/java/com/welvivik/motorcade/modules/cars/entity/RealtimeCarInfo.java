/*
 * Plain record of one car's realtime state as delivered to MyCarRealtimeInfoCallback1, matched to
 * list rows by carId.
 */
package com.welvivik.motorcade.modules.cars.entity;

public class RealtimeCarInfo {

    public String carCode;
    public String carId;
    public int direction;
    public double lat;
    public double lon;
    public int realtimeSpeed;
    /**
     * Compared with the TravelStatus constants in the list adapter; realtimeSpeed is shown only
     * when this is RUNNING.
     */
    public int travelStatus;// 车辆在途状态：0,离线; 1,停车; 2,运行;
    public String position;
    public double realtimeOil;
    public double todayLen;
    public String mastDriver, slaveDriver;//主驾,副驾
}
