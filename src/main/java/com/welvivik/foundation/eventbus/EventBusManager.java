/*
 * Routes registration and posting through the default greenrobot EventBus instance. post and
 * postSticky ignore null events and, when DEBUG is on, log the event's simple class name before
 * delivering it.
 */
package com.welvivik.foundation.eventbus;

import com.welvivik.foundation.log.LogUtil;

import org.greenrobot.eventbus.EventBus;

/**
 *  eventbus 的管理工具类
 */

public class EventBusManager {
    private static final String TAG = "EventBusManager";

    /**
     * Static and mutable, so one assignment turns logging on or off for every caller; off by
     * default.
     */
    public static boolean DEBUG = false;

    public static void register(Object object) {
        EventBus.getDefault().register(object);
    }

    public static void unregister(Object object) {
        EventBus.getDefault().unregister(object);
    }

    public static void post(Object object) {
        if (object != null) {
            print("##发生事件:" + object.getClass().getSimpleName());
            EventBus.getDefault().post(object);
        }
    }

    public static void postSticky(Object object) {
        if (object != null) {
            print("##发生事件:" + object.getClass().getSimpleName());
            EventBus.getDefault().postSticky(object);
        }
    }

    private static void print(String msg) {
        if (DEBUG) {
            LogUtil.d(TAG, msg);
        }
    }
}
