/*
 * Event carrying an int show type in a public field that can be read or reassigned directly.
 */
package com.welvivik.motorcade.modules.message.event;

import com.welvivik.foundation.eventbus.EventBusEvent;

public class SwitchMessageEvent extends EventBusEvent {

    public SwitchMessageEvent(int showType){
        this.showType = showType;
    }

    public int showType;
}
