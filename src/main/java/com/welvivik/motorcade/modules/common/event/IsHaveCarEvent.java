package com.welvivik.motorcade.modules.common.event;

import com.welvivik.foundation.eventbus.EventBusEvent;

public class IsHaveCarEvent extends EventBusEvent {


    boolean isHaveCar = false;

    public IsHaveCarEvent(boolean isHaveCar) {
        this.isHaveCar = isHaveCar;
    }

    public boolean isHaveCar() {
        return isHaveCar;
    }
}
