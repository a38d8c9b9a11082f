/*
 * Posts a customer-service reply notification that opens P2PCustomMessageActivity when tapped,
 * using a context handed in through a weak reference. The context is read once at construction
 * into mContext. createNewNotification needs it non-null, and remove() drops both references, so
 * it must not be called after remove().
 */
package com.welvivik.motorcade.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.welvivik.motorcade.R;
import com.welvivik.motorcade.modules.customService.P2PCustomMessageActivity;

import java.lang.ref.WeakReference;

public class NotificationUtils {

    private WeakReference<Context> mContextWeakReference;
    public static final String TAG = "NotificationUtils";
    private Context mContext;

    /**
     * A null reference, or one already cleared, leaves mContext null.
     */
    public  NotificationUtils( WeakReference<Context> contextWeakReference) {
        this.mContextWeakReference = contextWeakReference;
        if(mContextWeakReference != null) {
            mContext = mContextWeakReference.get();
        }
    }

    public void createNewNotification(){


        Intent intent = new Intent(mContext,P2PCustomMessageActivity.class);
        // Uptime in milliseconds serves as both the PendingIntent request code and the
        // notification id, so calls in different milliseconds post separate notifications rather
        // than replacing one. FLAG_CANCEL_CURRENT cancels any existing PendingIntent with the same
        // code.
        int requestCode = (int) SystemClock.uptimeMillis();//ID必须唯一。
        PendingIntent pi = PendingIntent.getActivity(mContext, requestCode, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        NotificationManager mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);


        Notification.Builder mNotificationBuilder = new Notification.Builder(mContext);

        mNotificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
        mNotificationBuilder.setTicker("客服消息");
        mNotificationBuilder.setContentTitle("客服消息");
        mNotificationBuilder.setContentText("亲爱的客户您好，客服已经回答您的问题，请及时查看");
        mNotificationBuilder.setAutoCancel(true);//点击后让通知将消失
        mNotificationBuilder.setWhen(System.currentTimeMillis());
        mNotificationBuilder.setDefaults(Notification.DEFAULT_SOUND);
        mNotificationBuilder.setContentIntent(pi);


        mNotificationManager.notify(requestCode, mNotificationBuilder.build());



    }
    public void remove() {
        if (mContextWeakReference != null) {
            mContextWeakReference.clear();
        }
        mContext = null;
    }
}
