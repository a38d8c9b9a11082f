/*
 * Keeps one process-wide holder of the ConnectivityManager. Once a caller turns on the mobile
 * "wap" network feature, it registers a single connectivity-change broadcast receiver and forwards
 * each broadcast to whatever ConnectionListener is set at that moment. startUsingNetworkFeature
 * registers the receiver only on its first call, then stops any feature it already started before
 * starting it again. destroy unregisters the receiver and stops the feature, after which a later
 * start registers a fresh receiver. The isReceiverRun and isStartFeature flags carry this state
 * between calls.
 */
package com.ellaza.offline;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.ellaza.offline.listener.ConnectionListener;

/**
 * 用来进行网络连接变化的接收工具类
 */
public class ConnectedReceiver {
	private static ConnectedReceiver mConnectedReceiver;

	private Context mContext;
	private ConnectivityManager mConnMgr;
	private IntentFilter mNetworkStateChangedFilter;
	private BroadcastReceiver mNetworkStateIntentReceiver;
	private boolean isStartFeature = false;
	private boolean isReceiverRun = false;

	private ConnectionListener mConnectionListener;

	private ConnectedReceiver(Context context) {
		this.mContext = context;
		mConnMgr = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	/**
	 * The first caller's Context is kept for the life of the instance, later calls ignore their
	 * argument, and the null check is not synchronized.
	 */
	public static ConnectedReceiver getInstance(Context context) {
		if (mConnectedReceiver == null) {
			mConnectedReceiver = new ConnectedReceiver(context);
		}
		return mConnectedReceiver;
	}

	/**
	 * 设置接收网络连接变化的监听
	 * 
	 * @param listener
	 */
	public void setConnectionListener(ConnectionListener listener) {
		mConnectionListener = null;
		mConnectionListener = listener;
	}

	/**
	 * 是否已开启WAP类型接收网络变化
	 * 
	 * @return true:已开启WAP类型接收网络变化 false:未开启WAP类型接收网络变化
	 */
	public boolean isStartFeature() {
		return isStartFeature;
	}

	/**
	 * 获取判断网络连接信息的管理类ConnectivityManager
	 * 
	 * @return ConnectivityManager
	 */
	public ConnectivityManager getConnectivityManager() {
		return mConnMgr;
	}

	/**
	 * 开启WAP类型接收网络变化
	 */
	public void startUsingNetworkFeature() {
		// Registration happens once per receiver lifetime, so repeated starts only stop and
		// restart the wap feature.
		if (!isReceiverRun) {
			isReceiverRun = true;
			registerReceiver();
		}
		// 先关闭已开启的通道
		stopUsingNetworkFeature();
		isStartFeature = true;
		mConnMgr.startUsingNetworkFeature(ConnectivityManager.TYPE_MOBILE,
				"wap");
	}

	/**
	 * 关闭WAP类型接收网络变化
	 */
	public void stopUsingNetworkFeature() {
		if (isStartFeature) {
			isStartFeature = false;
			mConnMgr.stopUsingNetworkFeature(ConnectivityManager.TYPE_MOBILE,
					"wap");
		}
	}

	/**
	 * 注册网络连接接收器
	 */
	private void registerReceiver() {
		if (mContext != null) {
			mNetworkStateChangedFilter = new IntentFilter();
			mNetworkStateChangedFilter
					.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			mNetworkStateIntentReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					// The listener field is read when each broadcast arrives, so
					// setConnectionListener can replace it after the receiver is registered.
					if (mConnectionListener != null) {
						mConnectionListener.onReceive(context, intent);
					}
				}
			};
			mContext.registerReceiver(mNetworkStateIntentReceiver,
					mNetworkStateChangedFilter);
		}
	}

	/**
	 * 关闭所有资源前，先销毁一些需要销毁的服务
	 */
	public void destroy() {
		if (isReceiverRun) {
			try {
				if (mContext != null) {
					mContext.unregisterReceiver(mNetworkStateIntentReceiver);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			isReceiverRun = false;
		}
		stopUsingNetworkFeature();
	}

}
