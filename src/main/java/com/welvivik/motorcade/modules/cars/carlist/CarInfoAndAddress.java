/*
 * Serializable list row that pairs a car id with its list entry and its realtime info;
 * CarSearchListPresenter builds each row with realtimeCarInfo set to null.
 */
package com.welvivik.motorcade.modules.cars.carlist;

import com.welvivik.motorcade.modules.cars.entity.RealTimeCarListBundle;
import com.welvivik.motorcade.modules.cars.entity.RealtimeCarInfo;

import java.io.Serializable;

/**
 * Serializing a row also requires both nested types to be Serializable.
 */
public class CarInfoAndAddress implements Serializable {
    public String carId;
    public RealTimeCarListBundle.CarInfoItem carInfoItem;
    public RealtimeCarInfo realtimeCarInfo;

    public CarInfoAndAddress(String carId, RealTimeCarListBundle.CarInfoItem carInfoItem, RealtimeCarInfo realtimeCarInfo) {
        this.carId = carId;
        this.carInfoItem = carInfoItem;
        this.realtimeCarInfo = realtimeCarInfo;
    }
}
