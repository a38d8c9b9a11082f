/*
 * Event carrying the id of the car to make current, set in the constructor and read with getCarId.
 */
package com.welvivik.motorcade.modules.cars.events;

import com.welvivik.foundation.eventbus.EventBusEvent;

public class SetCurrentCarEvent extends EventBusEvent {
    private String carId;

    public SetCurrentCarEvent(String _carId) {
        this.carId = _carId;
    }

    public String getCarId() {
        return carId;
    }
}
