package com.welvivik.motorcade.modules.cars.events;

import com.welvivik.foundation.eventbus.EventBusEvent;

/** 车辆列表变化 */
public class CarDatasetChangedEvent extends EventBusEvent {

}
