/*
 * Public entry point of the offline engine. init records the app directory, registers the listener
 * and, unless already initialized, starts the data store refresh through NaviDataEntityHelper when
 * external storage is mounted. Downloads run as one DownAsyncTask per package id, kept in a
 * concurrent map and executed on a cached thread pool so several packages download in parallel.
 * pause and remove signal the task, and a finishing task removes itself from the map. Each task
 * reports progress back to this object, which relays it to the single registered
 * DownAsyncTaskInfoCallback.
 */
package com.ellaza.offline;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.ellaza.mapdal.NaviDataEntity;
import com.ellaza.mapdal.NaviDataManager;
import com.ellaza.offline.bean.DownloadInfo;
import com.ellaza.offline.listener.DownAsyncTaskInfoCallback;
import com.ellaza.offline.utils.DownUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 离线引擎，对外提供操作类。<br>
 * 包括离线引擎的初始化，资源回收，下载访问。离线数据包的信息获取，下载，暂停
 */
public class OfflineDataManager implements DownAsyncTaskInfoCallback {
	public static final String TAG = "OfflineDataManager";
	private volatile static OfflineDataManager instance = null;

	/**
	 * 离线引擎的初始化回调函数,包括初始化的结果和查询地图列表的数据
	 */
	public interface OfflineDataManagerListener {
		/**
		 * 离线数据信息的回调类
		 * 
		 * @param event  离线引擎的回调状态码
		 * @param error 离线引擎的错误码
		 * @param obj 离线引擎的返回对象
		 */
		void onOfflineDataEvent(int event,int error,Object obj);
	}

	/** 离线引擎的状态码 */
	public static class Event {
		/** 初始化 */
		public static final int INIT = 0;
		/** 取消初始化 */
		public static final int CANCLE = 1;
		/** 初始化失败 */
		public static final int FAIL = -1;
	}

	/**
	 * 离线引擎的错误码定义
	 */
	public static class Error {
		/** 正常 */
		public static final int NONE = 0;
		/** 网络错误 */
		public static final int NET_ERROR = 1;
		/** SD卡错误 */
		public static final int SDCARD_ERROR = 2;
		/** 数据校验错误 */
		public static final int VALIDATA_ERROR = 3;
		/** app存放路径错误 */
		public static final int APPPATH_ERROR = 4;
		/** 其他错误 */
		public static final int OTHER_ERROR = 5;
	}

	/**
	 * 离线引擎的引擎类状态码定义
	 */
	public class Status {
		/** 初始化成功 */
		public static final int INIT = 0;
		/** 数据开始下载 */
		public static final int LOADING = 1;
		/** 暂停数据下载 */
		public static final int PAUSE = 2;
		/** 下载失败 */
		public static final int FAIL = 3;
		/** 下载成功 */
		public static final int COMPLETED = 4;
		/** 数据开始下载或者重新开始下载 */
		public static final int START = 5;
		/** 移除数据 */
		public static final int REMOVE = 6;
		/** 本地存有数据 */
		public static final int HASLOCAL = 7;
		/** 未知状态 */
		public static final int UNKNOWN = 8;
	}

	/** 初始化结果回调列表 */
	private List<OfflineDataManagerListener> listeners = new ArrayList<OfflineDataManagerListener>();
	/** 离线引擎是否已经初始化 */
	private boolean isInit = false;
	/** 下载任务线程池 */
	private ExecutorService FULL_TASK_EXECUTOR = (ExecutorService) Executors.newCachedThreadPool();
	/** 下载任务列表 */
	private Map<String, DownAsyncTask> sMap = new ConcurrentHashMap<String, DownAsyncTask>();
	/** 下载回调 */
	private DownAsyncTaskInfoCallback mCallBack;
	/** 引擎传入的application句柄 */
	private Context mContext;

	/**
	 * 判断任务列表中是否存在该条记录
	 * @param dataId 任务id
	 * @return true：存在 false：不存在
	 */
	public boolean containTask(String dataId) {
		return sMap.containsKey(dataId);
	}

	/**
	 * 停止该任务并从任务列表中删除该记录
	 * 
	 * @param dataId 任务id
	 */
	public void removeTask(String dataId) {
		// The task is stopped before its entry is removed, so its running loop ends at the next
		// flag check.
		if (sMap.containsKey(dataId)) {
			sMap.get(dataId).stop();
			sMap.remove(dataId);
		}
	}

	/**
	 * 获取实例
	 * 
	 * @return
	 */
	public static OfflineDataManager getInstance() {
		if (instance == null) {
			synchronized (OfflineDataManager.class) {
				if (instance == null) {
					instance = new OfflineDataManager();
				}
			}
		}
		return instance;
	}

	/**
	 * 初始化，获取地图列表
	 * 
	 * @param context 引擎需要传入的application句柄
	 * @param listener 引擎需要传入的回调函数
	 * @return 该引擎的实例句柄
	 */
	public OfflineDataManager init(Context context,
			OfflineDataManagerListener listener,String appFilePath) {
		mContext = context;
		// Repeated init with the same listener does not add a duplicate, while an empty path
		// reports failure only to the listener passed in.
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
		if (TextUtils.isEmpty(appFilePath)) {
			listener.onOfflineDataEvent(Event.FAIL,Error.APPPATH_ERROR,null);
		} else {
			// 获取app安装路径路径
			Constants.APPPATH = appFilePath;
			File appfile = new File(Constants.APPPATH);
			// The mkdirs result is ignored, so init continues whether the directory was created,
			// already existed or could not be made.
			appfile.mkdirs();
			getInitData(isInit);
		}
		// Returns the singleton field, which is this same object when init is called on
		// getInstance().
		return instance;
	}

	/**
	 * 销毁离线引擎
	 */
	public void onDestroy() {
		Log.d("OfflineDataManager","onDestroy");
		// This only signals stop: entries stay in the map until each task's onPostExecute removes
		// them, and the pool is not shut down.
		if (!sMap.isEmpty()) {
			for(DownAsyncTask downAsyncTask:sMap.values()) {
				downAsyncTask.stop();
			}
		}
		NaviDataEntityHelper.getInstance().onDestroy();
		isInit = false;
	}

	private void noticeListeners(int event, int error, Object data) {
		for (OfflineDataManagerListener listener : listeners) {
			listener.onOfflineDataEvent(event, error, data);
		}
	}

	/**
	 * 初始化引擎操作
	 * @param isInit 引擎是否初始化
	 */
	private void getInitData(boolean isInit) {
		if (isInit) {
			noticeListeners(Event.INIT,Error.NONE,null);
		} else {
			String state = Environment.getExternalStorageState();
			if(state.equals(Environment.MEDIA_MOUNTED)) {
				NaviDataEntityHelper.getInstance().initNaviData(mContext,listeners);
			} else {
			    noticeListeners(Event.FAIL,Error.SDCARD_ERROR,null);
			}
		}
	}

	/**
	 * 根据数据包信息创建下载任务并把下载任务添加到列表中
	 * 
	 * @param dataEntity 需要下载的数据包信息
	 */
	public synchronized void start(NaviDataEntity dataEntity) {
		if (null != dataEntity) {
			String dataId = dataEntity.dataId;
			// A package already in the map is left alone, so calling start again after pause does
			// nothing until the paused task has returned and removed itself.
			if (!sMap.containsKey(dataId)) {
				DownAsyncTask continueTask = new DownAsyncTask(dataEntity, this);
				sMap.put(dataId, continueTask);
				// The cached pool creates threads on demand, so every started package runs at
				// once; the empty array is passed because the task takes its package from the
				// constructor.
				continueTask.executeOnExecutor(FULL_TASK_EXECUTOR,
						new NaviDataEntity[] {});
				Log.d(TAG, "new TASK:" + sMap.containsKey(dataId));
			} else {
				DownAsyncTask task = sMap.get(dataId);
				Log.w(TAG, "TASK exists");
			}
		}
	}

	/**
	 * 根据任务id暂停下载任务
	 * @param dataId 任务id
	 */
	public synchronized void pause(String dataId) {
		if (sMap.containsKey(dataId)) {
			// A paused task stays in the map until its doInBackground returns and onPostExecute
			// removes it.
			sMap.get(dataId).stop();
			Log.w(TAG, "pause :" + dataId);
		} else {
			Log.w(TAG, "pause faild:" + dataId);
		}
	}
	
	/**
	 * 根据任务id更新下载任务（暂未实现）
	 * @param dataId 任务id
	 */
	public void update(String dataId) {
	}
	
	/**
	 * 根据任务信息移除下载任务，并且将目前已经下载的文件从本地删除
	 * @param dataEntity 任务信息
	 */
	public synchronized void remove(NaviDataEntity dataEntity) {
		if (null != dataEntity) {
			String dataId = dataEntity.dataId;
			// With a running task, REMOVE is reported by the task itself; without one, it is sent
			// here directly so the caller still receives the state.
			if (sMap.containsKey(dataId)) {
				sMap.get(dataId).remove();
				sMap.remove(dataId);
			} else if (mCallBack != null){ // 无下载任务时手动回调移除状态
				mCallBack.updateDownloadInfo(new DownloadInfo(dataEntity, 0, 0, Status.REMOVE));
			}
			NaviDataEntity.NaviDataDownload[] downloads = dataEntity.downloads;
			if(!DownUtils.isEmpty(downloads)) {
				for (NaviDataEntity.NaviDataDownload download : downloads) {
					String targetPath = Constants.APPPATH + download.tempPath;
					File file = new File(targetPath);
					// Each partial file is deleted only when its canonical path lies under
					// APPPATH, using the same check as DownAsyncTask.
					if(isInsideAppPath(file) && file.exists()) {
						if(file.delete()) {
							Log.d(TAG,"file is deleted!!");
						}
					}
				}
			}
		}
		// The library's own local copy is deleted after the partial download files.
		NaviDataManager.getInstance().deleteLocalData(dataEntity);
	}

	private static boolean isInsideAppPath(File file) {
		try {
			String base = new File(String.valueOf(Constants.APPPATH))
					.getCanonicalPath();
			String path = file.getCanonicalPath();
			String prefix = base.endsWith(File.separator) ? base : base
					+ File.separator;
			return path.startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}

	@Override
	public void updateDownloadInfo(DownloadInfo obj) {
		// Task updates arrive on each task's handler thread and are dropped when no callback is
		// registered.
		if (mCallBack != null) {
			mCallBack.updateDownloadInfo(obj);
		}
	}

	/**
	 * 设置下载回调函数
	 * 
	 * @param callBack
	 */
	public void registerDownAsyncTaskInfoCallback(DownAsyncTaskInfoCallback callBack) {
		mCallBack = callBack;
	}

	/**
	 * 取消下载回调函数
	 * 
	 * @param callBack
	 */
	public void unregisterDownAsyncTaskInfoCallback(DownAsyncTaskInfoCallback callBack) {
		// Clears the callback whatever argument is passed.
		mCallBack = null;
	}
}
