/*
 * Service shell whose behavior comes from an implementation class created by reflection from its
 * class name. Create, bind and destroy are forwarded to it. When creation fails, the service stops
 * itself on bind.
 */
package com.obretor.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.obretor.plugin.IPushService;
import com.obretor.smartlink.util.ReflectHelper;

public class DeamonService extends Service {
    private IPushService pushService;

    @Override
    public void onCreate() {
        super.onCreate();

        // newInstance may return null, and every later callback checks for that before forwarding.
        pushService = (IPushService) ReflectHelper.newInstance(this, "com.obretor.push.DeamonServiceImpl");
        if (pushService != null) {
            // init comes before onCreate so that the implementation already holds this service
            // when its own setup runs.
            pushService.init(this);
            pushService.onCreate();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        IBinder binder = null;
        if (pushService != null) {
            binder = pushService.onBind(intent);
        } else {
            // Without an implementation there is nothing to bind to, so the service stops itself
            // and returns a null binder.
            this.stopSelf();
        }

        return binder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pushService != null) {
            pushService.onDestroy();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Start commands are not forwarded, so only the base class's default result applies here.
        return super.onStartCommand(intent, flags, startId);
    }

}
