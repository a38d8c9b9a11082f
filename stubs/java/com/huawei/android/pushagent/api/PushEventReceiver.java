/*
 * Stand-in for the Huawei push SDK's PushEventReceiver (com.huawei.android.pushagent.api), which can't be
 * had: called members only. A broadcast receiver the push service talks to; here a broadcast with one of
 * the actions below (the token, a pass-through message or an event, in the extras named beside them) is
 * handed to onToken / onPushMsg / onEvent, which the app's subclass overrides.
 */
package com.huawei.android.pushagent.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.android.pushagent.PushReceiver;

public class PushEventReceiver extends BroadcastReceiver {
    /** Extra EXTRA_TOKEN: the device's push token (String). */
    public static final String ACTION_TOKEN = "com.huawei.android.pushagent.TOKEN";
    /** Extra EXTRA_MESSAGE: the message body (byte[], UTF-8). */
    public static final String ACTION_MESSAGE = "com.huawei.android.pushagent.MESSAGE";
    /** Extra EXTRA_EVENT: the name of a PushReceiver.Event. */
    public static final String ACTION_EVENT = "com.huawei.android.pushagent.EVENT";
    public static final String EXTRA_TOKEN = "token";
    public static final String EXTRA_MESSAGE = "message";
    public static final String EXTRA_EVENT = "event";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras() != null ? intent.getExtras() : new Bundle();
        if (ACTION_TOKEN.equals(intent.getAction())) {
            onToken(context, intent.getStringExtra(EXTRA_TOKEN), extras);
        } else if (ACTION_MESSAGE.equals(intent.getAction())) {
            onPushMsg(context, intent.getByteArrayExtra(EXTRA_MESSAGE), extras);
        } else if (ACTION_EVENT.equals(intent.getAction())) {
            onEvent(context, PushReceiver.Event.valueOf(intent.getStringExtra(EXTRA_EVENT)), extras);
        }
    }

    public void onToken(Context context, String token, Bundle extras) {
    }

    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        return false;
    }

    public void onEvent(Context context, PushReceiver.Event event, Bundle extras) {
    }
}
