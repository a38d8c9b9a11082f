/*
 * Runs background work that reads the device MAC address through AndroidUtil and reports a changed
 * address to one static listener. checkDeviceMac picks one of two one-shot AsyncTasks. When no MAC
 * is in use it starts a full initialisation. When AndroidUtil served the MAC from the preference
 * cache, it rereads the device address and compares the two. The tasks, the listener and the init
 * flag are all static, so their state is shared across the process, and only the first call to
 * checkDeviceMac can start a task.
 */
package com.ellaza.android.sdk.identify;

import android.content.Context;
import android.os.AsyncTask;

public class AndroidMACTask {
	/**
	 * Read inside doInBackground of both tasks, so it must be set before checkDeviceMac runs for a
	 * change to be reported.
	 */
	private static MACChangeListener mMACChangeListener = null;
	/**
	 * Set on the first call to checkDeviceMac and never cleared, so later calls do nothing even
	 * when that first call started no task.
	 */
	private static boolean mInit = false;

	/**
	 * @param mChangeListener
	 *            the mMACChangeListener to set
	 */
	public static void setMACChangeListener(MACChangeListener mChangeListener) {
		AndroidMACTask.mMACChangeListener = mChangeListener;
	}

	/**
	 * 开启线程初始化mac地址
	 * 
	 * @param isMac
	 * @param context
	 */
	public static void checkDeviceMac(boolean isMac, Context context) {
		if (DebugManager.bDebug)
			DebugManager.writeDebug("----checkDeviceMac-------");
		if (!mInit) {
			mInit = true;
			if (!isMac) {
				// An AsyncTask may be executed only once; the status checks skip it when it is
				// running or finished, so with mInit each task starts at most once per process.
				if (mInitMacTask != null && mInitMacTask.getStatus() != AsyncTask.Status.RUNNING && mInitMacTask.getStatus() != AsyncTask.Status.FINISHED) {
					mInitMacTask.execute();
				}
			} else {
				// Only a cached MAC is rechecked; a MAC read from the device in this process has
				// nothing to be compared against.
				if (AndroidUtil.isReaderMACCache()) {
					// 如果用的是缓存的MAC地址,开启线程重新从设备读取,与缓存中的进行比较
					if (mReaderMacFromDeviceTask != null && mReaderMacFromDeviceTask.getStatus() != AsyncTask.Status.RUNNING && mReaderMacFromDeviceTask.getStatus() != AsyncTask.Status.FINISHED) {
						mReaderMacFromDeviceTask.execute();
					}
				}
			}
		}

	}

	/**
	 * MAC地址发生变化的监听器
	 */
	public interface MACChangeListener {
		/**
		 * @param isMainThread
		 *            是否在主线程回调
		 * @param newMAC
		 *            新mac地址
		 */
		public void onMACChanged(boolean isMainThread, String newMAC);

	}

	public interface MACInitedListener {
		/**
		 * 完成mac地址初始化后的回调
		 * 
		 * @param isMainThread
		 *            是否在主线程中回调
		 * @param mac
		 */
		public void onMacInited(boolean isMainThread, String mac);
	}

	/**
	 * Reads the MAC from the device with up to 100 polls and, when that works and the MAC is the
	 * chosen identifier because no IMEI exists, reports it to the listener with isMainThread
	 * false.
	 */
	private static AsyncTask<Void, Void, Void> mInitMacTask = new AsyncTask<Void, Void, Void>() {

		@Override
		protected Void doInBackground(Void... arg0) {
			if (DebugManager.bDebug)
				DebugManager.writeDebug("----mInitMacTask-------");
			boolean isOk = AndroidUtil.initMACdoInBackground();
			if (isOk && AndroidUtil.isReaderMac() && mMACChangeListener != null) {
				if (DebugManager.bDebug)
					DebugManager.writeDebug("----onMACChanged62-------");
				mMACChangeListener.onMACChanged(false, AndroidUtil.getMACSource());
			}
			return null;
		}

	};

	/**
	 * Rereads the MAC from the device and stores it over the cached value; the listener hears of
	 * it only when the MAC is the identifier and differs from the cache.
	 */
	private static AsyncTask<Void, Void, Void> mReaderMacFromDeviceTask = new AsyncTask<Void, Void, Void>() {
		@Override
		protected Void doInBackground(Void... arg0) {
			if (DebugManager.bDebug)
				DebugManager.writeDebug("----mReaderMacFromDeviceTask-------");
			String mac = AndroidUtil.getMacFromDeviceInBackground();
			if (!AndroidUtil.isReaderMac()) {
				// 未使用mac地址作为唯一标志,直接保存从设备中读取的mac地址
				if (DebugManager.bDebug)
					DebugManager.writeDebug("----Line85saveMacInfo-------");
				// With the IMEI as identifier there is nothing to compare, so the fresh value is
				// simply stored.
				AndroidUtil.saveMacInfo(mac, false);
			} else {
				// isReaderMac held, so mInitMAC is true and this is the cached formatted value;
				// both strings are uppercase and 14 characters, so equals compares like with like.
				String oldMac = AndroidUtil.getMAC();
				if (oldMac.equals(mac)) {
					// 缓存中保存的mac地址和从系统直接读取的一直,保存mac信息,设置macInited为true
					if (DebugManager.bDebug)
						DebugManager.writeDebug("----Line92saveMacInfo-------");

					AndroidUtil.saveMacInfo(mac, false);
				} else {
					AndroidUtil.saveMacInfo(mac, false);
					if (mMACChangeListener != null) {
						// 设置macInited为true,需要回调mac地址发生变化的方法
						if (DebugManager.bDebug)
							DebugManager.writeDebug("----Line103onMACChanged-------");
						mMACChangeListener.onMACChanged(true, mac);
					}
				}
			}
			return null;
		}
	};

}
