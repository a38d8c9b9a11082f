/*
 * Builds one status-bar notification. Chained setters store the title and content, setJumpIntent
 * wraps an Activity intent and its message extras in a PendingIntent, and showNotify builds and
 * posts the result. If setJumpIntent is never called, the notification has no content intent.
 */
package com.welvivik.motorcade.widget;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.welvivik.motorcade.R;

/**
 * 推送消息的通知栏提示，点击打开 setJumpIntent 设置的页面
 */
public class CustomNotification {
    private Context context;
    private String title;
    private String content;
    private PendingIntent pendingIntent;

    public CustomNotification(Context context) {
        this.context = context;
    }

    public CustomNotification setTitle(String title) {
        this.title = title;
        return this;
    }

    public CustomNotification setContent(String content) {
        this.content = content;
        return this;
    }

    /**
     * @param messageId    消息 id，作为 extra "messageId" 带给打开的页面
     * @param pushShowType 消息类型，作为 extra "pushShowType" 带给打开的页面
     */
    public CustomNotification setJumpIntent(Intent intent, String messageId, int pushShowType) {
        // These extras change the caller's intent in place.
        intent.putExtra("messageId", messageId);
        intent.putExtra("pushShowType", pushShowType);
        // The request code is the current time cut to an int, so PendingIntents made at different
        // moments stay separate instead of overwriting each other's extras. FLAG_UPDATE_CURRENT
        // refreshes the extras when two codes do collide.
        pendingIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        return this;
    }

    /**
     * @param notifyId 通知 id，相同 id 的通知相互替换
     */
    public void showNotify(int notifyId) {
        // Tapping removes the notification because of auto-cancel, and only the default sound
        // plays. The title also serves as the ticker. A title or content that was never set stays
        // null.
        Notification.Builder builder = new Notification.Builder(context)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setTicker(title)
                .setContentTitle(title)
                .setContentText(content)
                .setAutoCancel(true)
                .setWhen(System.currentTimeMillis())
                .setDefaults(Notification.DEFAULT_SOUND);
        if (pendingIntent != null) {
            builder.setContentIntent(pendingIntent);
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting with an id that is already shown replaces that notification.
        manager.notify(notifyId, builder.build());
    }
}
