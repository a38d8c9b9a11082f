/*
 * Tracks battery percentage and charger state by listening for battery-change broadcasts. init
 * registers one receiver on the given context, and cleanup unregisters it from that same context.
 * The volatile flag makes repeated init or cleanup calls do nothing. The two static fields are
 * overwritten on every broadcast.
 */
package com.ellaza.mapdal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

/**
 * 电池电量观察者
 *
 */
public final class BatteryStatusWatcher {
	
	private static final String TAG = "[BatteryStatusWatcher]";

	private Context mContext = null;
	
	/**
	 * 当前电池电量
	 */
	private static int mCurrentPercentage = 0;

	/**
	 * 充电线是否连接
	 */
	private static boolean mIsChargerConnected = false;	
	
	private volatile boolean mInited = false;

	/**
	 * 广播监听
	 */
	private BroadcastReceiver mBroadcastReceiver;

	private BatteryStatusWatcher() {

	}

	protected void init(Context context) {
		if (!mInited) {

			IntentFilter filter = new IntentFilter(
					Intent.ACTION_BATTERY_CHANGED);

			mBroadcastReceiver = new BroadcastReceiver() {

				@Override
				public void onReceive(Context context, Intent intent) {
					String action = intent.getAction();
					if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
						int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);  
						int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100); 
						
						// The percentage is the level scaled to 100 with integer division, so
						// level 45 of scale 50 gives 90 and level 1 of scale 3 gives 33.
						mCurrentPercentage = level * 100 / scale;
						
						int plugin = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);  						
						// EXTRA_PLUGGED is 0 when the device runs on battery and a nonzero source
						// type otherwise.
						if (plugin == 0) {
							mIsChargerConnected = false; //没连接
						} else {
							mIsChargerConnected = true; // 在连接
						} 
					}

				}
			};
			mContext = context;
			mContext.registerReceiver(mBroadcastReceiver, filter);
			mInited = true;
		}
	}

	protected void cleanup() {
		if (mInited) {
			mInited = false;
			mContext.unregisterReceiver(mBroadcastReceiver);
		}
	}

	private static class SingletonHolder {
		public static final BatteryStatusWatcher instance = new BatteryStatusWatcher();
	}

	public static BatteryStatusWatcher getInstance() {
		return SingletonHolder.instance;
	}
}
