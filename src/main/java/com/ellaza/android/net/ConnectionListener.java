/*
 * Callback that receives the Context and broadcast Intent for a connectivity change.
 */
package com.ellaza.android.net;

import android.content.Context;
import android.content.Intent;

/**
 * 网络连接变化的监听，由ConnectedReceiver转发CONNECTIVITY_ACTION广播
 */
public interface ConnectionListener {
	void onReceive(Context context, Intent intent);
}
