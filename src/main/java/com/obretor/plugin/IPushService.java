/*
 * Lets a plugin drive a Service. init receives the host Service, and the other methods match its
 * onCreate, onBind and onDestroy callbacks.
 */
package com.obretor.plugin;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public interface IPushService {
    public void init(Service service);
    public void onCreate();
    public IBinder onBind(Intent intent);
    public void onDestroy();
}
