/*
 * Event holding a car id and an int flag, both set once in the constructor and read by getters;
 * FLAG_FOR_ADD_NEW_CAR (1) marks a new car and FLAG_FOR_MODIFY_CAR (2) a modified one.
 */
package com.welvivik.motorcade.modules.cars.events;

import com.welvivik.foundation.eventbus.EventBusEvent;

/** 车牌变化 */
public class CarNumberChangedEvent extends EventBusEvent {
    /** 新增一辆车 */
    public static final int FLAG_FOR_ADD_NEW_CAR = 1;
    /** 修改一辆车 */
    public static final int FLAG_FOR_MODIFY_CAR = 2;
    private String carId;
    private int flag = 0;
    public CarNumberChangedEvent(String _carId, int _flag) {
        this.carId = _carId;
        this.flag = _flag;
    }

    public String getCarID() {
        return carId;
    }

    public int getFlag() {
        return flag;
    }
}
