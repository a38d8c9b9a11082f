/*
 * Stand-in for the Huawei push SDK's PushReceiver (com.huawei.android.pushagent), which can't be had:
 * called members only, the kind of event the push service reports to the app's receiver.
 */
package com.huawei.android.pushagent;

public class PushReceiver {

    /** What happened to a notification the push service showed. */
    public enum Event {
        NOTIFICATION_OPENED
    }
}
