/*
 * Single-method callback receiving a broadcast's Context and Intent.
 */
package com.ellaza.offline.listener;

import android.content.Context;
import android.content.Intent;

/**
 * 网络状态监听
 */
public interface ConnectionListener {
    void onReceive(Context context, Intent intent);
}
