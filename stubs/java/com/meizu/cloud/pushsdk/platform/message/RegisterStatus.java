/*
 * Stand-in for the Meizu push SDK's RegisterStatus (com.meizu.cloud.pushsdk.platform.message), which can't
 * be had: called members only. The result of registering with the push service: the device's push id.
 */
package com.meizu.cloud.pushsdk.platform.message;

import java.io.Serializable;

public class RegisterStatus implements Serializable {
    private final String pushId;

    public RegisterStatus(String pushId) {
        this.pushId = pushId;
    }

    public String getPushId() {
        return pushId;
    }

    @Override
    public String toString() {
        return "RegisterStatus{pushId=" + pushId + "}";
    }
}
