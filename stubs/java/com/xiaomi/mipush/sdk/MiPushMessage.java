/*
 * Stand-in for the Xiaomi push SDK's MiPushMessage (com.xiaomi.mipush.sdk), which can't be had: the app
 * only names the type (MyMiPushClient$MiPushClientCallback.onReceiveMessage), no member is called.
 */
package com.xiaomi.mipush.sdk;

public class MiPushMessage {
}
