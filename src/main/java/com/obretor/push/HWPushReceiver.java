/*
 * Receives Huawei push agent callbacks for a token, a message or an event, and relays each by
 * reflection to a push receiver looked up from the context. The receiver is cached in a field
 * after the first lookup that is not null. While the lookup returns null, callbacks are only
 * logged and not relayed.
 */
package com.obretor.push;

import android.content.Context;
import android.os.Bundle;

import com.huawei.android.pushagent.PushReceiver;
import com.huawei.android.pushagent.api.PushEventReceiver;
import com.obretor.plugin.IPushReceiver;
import com.obretor.smartlink.util.ReflectHelper;

import java.io.UnsupportedEncodingException;

public class HWPushReceiver extends PushEventReceiver {
    private IPushReceiver pushReceiver;

    /**
     * Looks up again only while the field is null, so a failed lookup is retried on the next
     * callback.
     */
    private void ensurePushReceiver(Context context) {
        if (pushReceiver == null) {
            pushReceiver = ReflectHelper.getPushReceiver(context);
        }
    }

    @Override
    public void onToken(Context context, String token, Bundle extras) {
        ReflectHelper.log("obretor_tag", "hw push register success, token: " + token);
        ensurePushReceiver(context);
        if (pushReceiver != null) {
            // The target is found by method name and these exact parameter types, so the receiver
            // must declare onToken(Context, String, Bundle).
            ReflectHelper.invokeMethod(pushReceiver, "onToken",
                    new Class[]{Context.class, String.class, Bundle.class},
                    new Object[]{context, token, extras});
        }
    }

    @Override
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        try {
            // Decoding is only for the log line, and an encoding failure there does not stop the
            // message from being relayed below.
            String content = new String(msg, "UTF-8");
            ReflectHelper.log("obretor_tag", "hw push receive msg: " + content);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        ensurePushReceiver(context);

        if (pushReceiver != null) {
            ReflectHelper.invokeMethod(pushReceiver, "onPushMsg",
                    new Class[]{Context.class, byte[].class, Bundle.class},
                    new Object[]{context, msg, bundle});
        }

        // Always returns false, whether or not a receiver was found.
        return false;
    }

    @Override
    public void onEvent(Context context, PushReceiver.Event event, Bundle extras) {
        ReflectHelper.log("obretor_tag", "hw push onEvent is called.");
        ensurePushReceiver(context);

        if (pushReceiver != null) {
            ReflectHelper.invokeMethod(pushReceiver, "onEvent",
                    new Class[]{Context.class, PushReceiver.Event.class, Bundle.class},
                    new Object[]{context, event, extras});
        }

        // The base class handles the event after the relay, so the receiver sees it first.
        super.onEvent(context, event, extras);
    }
}
