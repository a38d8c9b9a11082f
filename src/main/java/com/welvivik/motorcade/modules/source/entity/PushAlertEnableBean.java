/*
 * Only msgSwitch equal to 1 counts as enabled; every other value, including 0, counts as disabled.
 */
package com.welvivik.motorcade.modules.source.entity;

import java.io.Serializable;

public class PushAlertEnableBean implements Serializable {
        public int msgSwitch;
        public boolean isEnable(){
                return msgSwitch == 1;
        }
}
