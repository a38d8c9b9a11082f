/*
 * Immutable event whose car id and plate number are fixed by the constructor. It has no setters,
 * so each new choice needs a new event.
 */
package com.welvivik.motorcade.modules.butler.bean;

import com.welvivik.foundation.eventbus.EventBusEvent;

/**
 * 选择车辆页选定了一辆车
 */
public class ChooseCarEvent extends EventBusEvent {
    private String carId;
    private String carNumber;

    public ChooseCarEvent(String carId, String carNumber) {
        this.carId = carId;
        this.carNumber = carNumber;
    }

    public String getCarId() {
        return carId;
    }

    public String getCarNumber() {
        return carNumber;
    }
}
