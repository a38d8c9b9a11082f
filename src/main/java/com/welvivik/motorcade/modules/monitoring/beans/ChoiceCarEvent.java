/*
 * An event-bus message naming a chosen car. SearchCarFragment fills only carId and carNumber.
 */
package com.welvivik.motorcade.modules.monitoring.beans;

import com.welvivik.foundation.eventbus.EventBusEvent;

public class ChoiceCarEvent  extends EventBusEvent {

    public String teamId;
    public String carId;
    public String teamName;
    public String carNumber;
}
