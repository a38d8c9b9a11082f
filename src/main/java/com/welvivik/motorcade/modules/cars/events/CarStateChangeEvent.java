package com.welvivik.motorcade.modules.cars.events;

import com.welvivik.foundation.eventbus.EventBusManager;

/** 当前车的状态变化 */
public class CarStateChangeEvent extends EventBusManager {

}
