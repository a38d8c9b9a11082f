/*
 * Event-bus event carrying one flag, fixed in the constructor and read back unchanged, that marks
 * whether a message is incoming.
 */
package com.welvivik.motorcade.modules.customService.entity;

import com.welvivik.foundation.eventbus.EventBusEvent;

public class InCommingServerEvent extends EventBusEvent {
    boolean isInCommingMsg;
    public  InCommingServerEvent(boolean isInCommingMsg){
        this.isInCommingMsg = isInCommingMsg;
    }
    public boolean isInCommingMsg(){
        return isInCommingMsg;
    }
}
