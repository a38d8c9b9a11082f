/*
 * Receives broadcasts for Meizu push and splits them by action. The package's own message action
 * carries an "mz_type" extra: 0 means a register status, 1 a notification click and 2 a
 * pass-through message, and each is relayed by reflection to a lazily cached push receiver. Any
 * other action goes to a receiver object from the Meizu SDK loader, which is stored in a static
 * field. Before that object's onReceive runs, it is given this receiver and the SDK class loader,
 * so it handles the intent as if this class had created it.
 */
package com.obretor.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obretor.plugin.IPushReceiver;
import com.obretor.pushsdk.pluginloader.MeizuPushComponents;
import com.obretor.smartlink.util.ReflectHelper;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;

public class MZPushReceiver extends BroadcastReceiver {
    /**
     * Static, so one SDK receiver object is shared by all instances, and it is looked up only
     * while the field is null.
     */
    public static Object mzPeceiver;
    private IPushReceiver pushReceiver;

    private void ensurePushReceiver(Context context) {
        if (pushReceiver == null) {
            pushReceiver = ReflectHelper.getPushReceiver(context);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("com.obretor.push.mz.MESSAGE_ACTION")) {
            // A missing "mz_type" extra yields -1, which falls to the default case and is ignored.
            switch (intent.getIntExtra("mz_type", -1)) {
                case 0:
                    // The register status arrives as a serializable extra and is cast back to the
                    // SDK's RegisterStatus type.
                    onRegisterStatus(context, (RegisterStatus) intent.getSerializableExtra("mz_register"));
                    break;
                case 1:
                    // A missing click type is passed on as -1.
                    onNotificationClicked(context,
                            intent.getStringExtra("mz_title"),
                            intent.getStringExtra("mz_content"),
                            intent.getStringExtra("mz_params"),
                            intent.getIntExtra("mz_click_type", -1));
                    break;
                case 2:
                    onMessage(context, intent.getStringExtra("mz_message"));
                    break;
                default:
                    break;
            }
        } else {
            //当接收到其他消息的时候，让sdk的receiver自己处理
            if (mzPeceiver == null) {
                // The lookup can return null, and it is then retried on the next broadcast.
                mzPeceiver = MeizuPushComponents.getMyPushReceiver(context);
            }

            if (mzPeceiver != null) {
                // Both setters run on every delegated broadcast, before onReceive, so the SDK
                // object always has this receiver and the loader when it handles the intent.
                ReflectHelper.invokeVoidMethod(mzPeceiver.getClass(), mzPeceiver, "setReceiver",
                        new Class[]{BroadcastReceiver.class}, new Object[]{this});
                ReflectHelper.invokeVoidMethod(mzPeceiver.getClass(), mzPeceiver, "setLoader",
                        new Class[]{ClassLoader.class}, new Object[]{MeizuPushComponents.getSdkClassLoader(context)});

                //把自己当成创建这个receiver的BroadcastReceiver
                ReflectHelper.invokeMethod(mzPeceiver.getClass(), mzPeceiver, "onReceive",
                        new Class[]{Context.class, Intent.class},
                        new Object[]{context, intent});
            }
        }
    }

    public void onRegisterStatus(final Context context, RegisterStatus registerStatus) {
        ReflectHelper.log("obretor_tag", "mz push onNotificationClicked is called, token: " + registerStatus);
        ensurePushReceiver(context);
        if (pushReceiver != null) {
            // Only the push id string is forwarded, so the target's method takes (Context, String)
            // and not the whole status.
            ReflectHelper.invokeMethod(pushReceiver, "onRegisterStatus",
                    new Class[]{Context.class, String.class},
                    new Object[]{context, registerStatus.getPushId()});
        }
    }

    public void onNotificationClicked(Context context, String title, String content, String selfDefineContentString, int which) {
        ReflectHelper.log("obretor_tag", "mz push onNotificationClicked is called, title: " + title
                + ", content:" + content + ", selfDefineContentString:" + selfDefineContentString);

        ensurePushReceiver(context);
        if (pushReceiver != null) {
            // The int argument is boxed here, while int.class picks the method whose parameter is
            // a primitive int.
            ReflectHelper.invokeMethod(pushReceiver, "onNotificationClicked",
                    new Class[]{Context.class, String.class, String.class, String.class, int.class},
                    new Object[]{context, title, content, selfDefineContentString, which});
        }
    }

    public void onMessage(Context context, String message) {
        ReflectHelper.log("obretor_tag", "mz push onMessage is called, message: " + message);
        // The receiver is looked up lazily, as in the other callbacks.
        ensurePushReceiver(context);
        if (pushReceiver != null) {
            ReflectHelper.invokeMethod(pushReceiver, "onMessage",
                    new Class[]{Context.class, String.class},
                    new Object[]{context, message});
        }
    }
}
