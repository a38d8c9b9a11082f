/*
 * Bridges the map data library's NaviDataManager to the offline engine's listeners. initNaviData
 * initializes the library if needed, registers this object for its events, and asks for a data
 * store refresh: from the network when a network is active, otherwise from a cached JSON file.
 * Refresh events arrive in onNaviDataManagerEvent, which on success rebuilds the in-memory package
 * list from the library and forwards INIT, CANCLE or FAIL to the listener list shared with
 * OfflineDataManager. onDestroy drops the listeners and unregisters.
 */
package com.ellaza.offline;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.util.Log;

import com.ellaza.mapdal.NaviDataEntity;
import com.ellaza.mapdal.NaviDataManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 离线数据包操作访问，查询下载，离线地图操作访问
 */
public class NaviDataEntityHelper implements NaviDataManager.Listener {
	private final String TAG = "NaviDataEntityHelper";
	/** 实例化离线数据包操作访问 */
	private volatile static NaviDataEntityHelper mNaviDataEntityManager;
	/** 离线数据包信息内存保持 */
	private List<NaviDataEntity> mList = new ArrayList<NaviDataEntity>();
	/** 回调接口 */
	private List<OfflineDataManager.OfflineDataManagerListener> mListeners;
	/** activity句柄 */
	private Context mContext;

	/**
	 *  构造函数
	 */
	private NaviDataEntityHelper() {
	}

	/**
	 * 获取离线数据包操作访问实例
	 * 
	 * @return 实例化离线数据包操作访问
	 */
	public static NaviDataEntityHelper getInstance() {
		// Double-checked locking on a volatile field, so at most one instance is created across
		// threads.
		if (mNaviDataEntityManager == null) {
			synchronized (NaviDataEntityHelper.class) {
				if (mNaviDataEntityManager == null) {
					mNaviDataEntityManager = new NaviDataEntityHelper();
				}
			}
		}
		return mNaviDataEntityManager;
	}

	/**
	 * 初始化地图核心库
	 * 
	 * @param context
	 * @param listener
	 */
	public void initNaviData(Context context, List<OfflineDataManager.OfflineDataManagerListener> listener) {
		NaviDataManager manager = NaviDataManager.getInstance();
		if (!manager.isInited()) {
			try {
				manager.init();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		manager.registerListener(this);
		// The list is kept by reference, so listeners that OfflineDataManager adds later are
		// notified too.
		mListeners = listener;
		mContext = context;
		ConnectedReceiver mConnectedReceiver = ConnectedReceiver.getInstance(mContext);
		ConnectivityManager mConnMgr = mConnectedReceiver.getConnectivityManager();
		NetworkInfo netInfo = mConnMgr.getActiveNetworkInfo();
		// With no active network and no cached file, this method requests no refresh at all.
		if (netInfo == null) {
			String localStorePath = Environment.getExternalStorageDirectory().toString() + "/mapbar/app/other/datastore_download.json";
			File json = new File(localStorePath);
			if (json.exists()) {
				Log.d(TAG, "refreshDatastoreFromFile:"+localStorePath);
				manager.refreshDatastoreFromFile(localStorePath);
			}
		} else {
			manager.refreshDataStore();
		}
	}

	/**
	 * 获取离线数据包信息
	 * 
	 * @return 离线数据包信息列表
	 */
	public List<NaviDataEntity> getNaviDataList() {
		return mList;
	}

	@Override
	public void onNaviDataManagerEvent(int event, Object data) {
		switch (event) {
		case 0: // 刷新取消
			Log.d(TAG,"datastoreRefreshCancel");
			noticeListeners(OfflineDataManager.Event.CANCLE,
					OfflineDataManager.Error.NONE, mList);
			break;
		case 1: // 刷新完成
			Log.d(TAG,"datastoreRefreshed");
			NaviDataManager manager = NaviDataManager.getInstance();
			int num = manager.getEntityNumber();
			NaviDataEntity entity;
			// The same list object is returned by getNaviDataList and passed to listeners, and it
			// is cleared and refilled in place, so earlier holders see the new contents.
			mList.clear();
			if (num > 0) {
				for (int i = 0; i < num; i++) {
					entity = manager.getEntityByIndex(i);
					mList.add(entity);
				}
			}
			noticeListeners(OfflineDataManager.Event.INIT,
					OfflineDataManager.Error.NONE, mList);
			break;
		case 2: // 刷新失败
			Log.d(TAG,"datastoreRefreshFailed");
			// A failure passes Error.NONE with the current list, which still holds the entries
			// from the last successful refresh.
			noticeListeners(OfflineDataManager.Event.FAIL,
					OfflineDataManager.Error.NONE, mList);
			break;

		default:
			break;
		}
	}
	
	private void noticeListeners(int event, int error, Object data) {
		if (mListeners != null && !mListeners.isEmpty()) {
			for (OfflineDataManager.OfflineDataManagerListener listener : mListeners) {
				listener.onOfflineDataEvent(event, error, data);
			}
		}
	}

	/**
	 * 销毁
	 */
	public void onDestroy() {
		mListeners = null;
		NaviDataManager.getInstance().unregisterListener(this);
	}
}
