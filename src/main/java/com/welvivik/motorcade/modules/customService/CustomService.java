package com.welvivik.motorcade.modules.customService;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.welvivik.foundation.eventbus.EventBusManager;
import com.welvivik.foundation.log.LogUtil;
import com.welvivik.motorcade.framework.base.MyAppliation;
import com.welvivik.motorcade.modules.customService.entity.InCommingServerEvent;
import com.welvivik.motorcade.modules.customService.entity.StopServiceEvent;
import com.welvivik.motorcade.utils.NotificationUtils;
import com.welvivik.motorcade.utils.SystemUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CustomService extends Service {


    private static final String TAG = "CustomService";
    public static boolean isHaveUnreadMsg = false;

    public CustomService() {
    }

    private NotificationUtils notificationUtils;


    private Observer<List<IMMessage>> incomingMessageObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> imMessages) {
            Log.d(TAG, "onEvent: observer收到消息::" + imMessages.get(0).getContent());
            //判断小红点是否已显示，没显示就显示其次判断在不在当前聊天页面
            if (!isHaveUnreadMsg) {
                if (!SystemUtil.isTopActivy(P2PCustomMessageActivity.class.getName(), CustomService.this)) {
                    //判断消息不为空才发通知
                    if (imMessages != null && imMessages.size() > 0) {
                        //显示通知
                        notificationUtils = new NotificationUtils(new WeakReference<>(MyAppliation.getApplication()));
                        notificationUtils.createNewNotification();
                    }
                    //通知ui显示小红点
                    EventBusManager.post(new InCommingServerEvent(true));
                    isHaveUnreadMsg = true;
                }
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.d("CustomService", "customService onCreate");
        EventBusManager.register(this);
        //1、开启observer监听消息
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingMessageObserver, true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(StopServiceEvent event) {
        String msg = event.getMsg();
        LogUtil.d(TAG, "收到消息::" + msg);

        if ("stopCustomService".equals(msg)) {
            //3、收到事件停止服务
            stopSelf();
        }
    }


    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onDestroy() {
        //2、关闭observer
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingMessageObserver, false);
        LogUtil.d("CustomService", "service ondestroy");
        EventBusManager.unregister(this);
        if (notificationUtils != null) {
            notificationUtils.remove();

        }
        super.onDestroy();
    }
}
