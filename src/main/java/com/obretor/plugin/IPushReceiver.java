package com.obretor.plugin;

import android.content.Context;
import android.os.Bundle;

import com.huawei.android.pushagent.PushReceiver;

/**
 * 推送处理：各厂商的 receiver 经 ReflectHelper 把收到的 token、消息和事件交给它
 */
public interface IPushReceiver {
    /** 华为：推送 token */
    public void onToken(Context context, String token, Bundle extras);
    /** 华为：透传消息 */
    public void onPushMsg(Context context, byte[] msg, Bundle bundle);
    /** 华为：通知栏事件 */
    public void onEvent(Context context, PushReceiver.Event event, Bundle extras);
    /** 魅族：注册结果(pushId) */
    public void onRegisterStatus(Context context, String pushId);
    /** 魅族：通知被点击 */
    public void onNotificationClicked(Context context, String title, String content, String selfDefineContentString, int which);
    /** 魅族：透传消息 */
    public void onMessage(Context context, String message);
}
