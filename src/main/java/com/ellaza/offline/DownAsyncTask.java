/*
 * Downloads every file of one offline data package on a background thread, resuming each file from
 * the bytes already on disk through an HTTP Range request. Progress is posted as DownloadInfo
 * messages to a Handler, which forwards them to the callback. doInBackground walks the package's
 * downloads in order, skipping any path that resolves outside APPPATH and any file whose length
 * already equals its expected size. stop and remove are volatile flags polled between reads, so
 * either one ends the current file and the loop. When the task ends, onPostExecute removes it from
 * OfflineDataManager's task map.
 */
package com.ellaza.offline;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.ellaza.mapdal.NaviDataEntity;
import com.ellaza.offline.OfflineDataManager.Status;
import com.ellaza.offline.bean.DownloadInfo;
import com.ellaza.offline.listener.DownAsyncTaskInfoCallback;
import com.ellaza.offline.utils.DownUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 下载异步类
 * 
 */
public class DownAsyncTask extends AsyncTask<NaviDataEntity, Integer, String> {
	// 下载状态
	private volatile boolean stop = false;
	// 移除返回的数据
	private volatile boolean remove = false;
	// 文件下载完成
	private boolean finish = false;
	// 打印测试用
	final static String TAG = "DownAsyncTask";
	/**
	 * The package being downloaded supplies the download entries, their sizes and the dataId
	 * returned as the task result.
	 */
	private NaviDataEntity entity;
	// 下载回调
	private DownAsyncTaskInfoCallback mCallBack;
	// 当前进度
	private long mCurrentPositon;
	// 总进度
	private long mLength;

	/**
	 * 带有离线数据包信息的构造函数
	 * 
	 * @param bean
	 *            离线数据包信息实体类
	 * @param callBack
	 *            下载回调类
	 */
	public DownAsyncTask(NaviDataEntity bean, DownAsyncTaskInfoCallback callBack) {
		entity = bean;
		mCallBack = callBack;
	}

	/**
	 * 设置下载回调函数
	 * 
	 * @param callBack
	 *            下载回调类
	 */
	public void setDownAsyncTaskInfoCallback(DownAsyncTaskInfoCallback callBack) {
		mCallBack = callBack;
	}

	@Override
	protected String doInBackground(NaviDataEntity... params) {
		Log.d(TAG, "doInBackground()");
		// The starting position is computed by DownUtils from the package before any file is
		// touched, and the START message reports it together with the total length.
		mCurrentPositon = DownUtils.getCurrentProgress(entity);
		Log.d(TAG, "init mCurrentPositon:" + mCurrentPositon);
		mLength = DownUtils.getTotalLength(entity);

		Message initMsg = Message.obtain();
		initMsg.obj = new DownloadInfo(entity, mLength, mCurrentPositon,
				OfflineDataManager.Status.START);
		mHandler.sendMessage(initMsg);

		NaviDataEntity.NaviDataDownload[] downloads = entity.downloads;
		if (!DownUtils.isEmpty(downloads)) {
			for (int i = 0; i < downloads.length; i++) {
				if (!stop && !remove) {
					URL url = null;
					HttpURLConnection httpURLConnection = null; // 建立连接
					InputStream inputStream = null; // 输入数据流
					RandomAccessFile output = null; // 输出文件流
					long seek = 0; // 初始位置
					boolean isOutput = false;
					boolean isConnected = false;
					NaviDataEntity.NaviDataDownload download = downloads[i];
					// 获取目的地址
					String targetPath = Constants.APPPATH
							+ download.tempPath;
					// 查看当前文件是否存在，用于断点续传使用
					File downFile = new File(targetPath);
					// A canonical-path check rejects any tempPath that would resolve outside the
					// app directory; such entries are skipped rather than reported as failures.
					if (!isInsideAppPath(downFile)) {
						Log.w(TAG, "invalid path:" + download.tempPath);
						continue;
					}
					// 判断是否存在目录
					DownUtils.createDirIfNeed(targetPath);
					try {
						if (!downFile.exists()) {
							boolean isSuccess = downFile.createNewFile();
							Log.d(TAG, download.tempPath + (isSuccess ? ":创建文件成功"
									: ":创建失败"));
						} else if (downFile.isDirectory()) {
							downFile.delete();
							Log.d(TAG, "delete dir");
						} else {
							seek = downFile.length();
							// A file whose length equals its expected size counts as done: size
							// 5000 with 5000 bytes on disk moves straight to the next entry
							// without a request.
							if (seek == download.size) {
								Log.d(TAG, " to download the next!!!");
								continue; // 该文件已下载完成，下载下一个
							}
						}
						url = new URL(download.url);
						httpURLConnection = (HttpURLConnection) url
								.openConnection();
						isConnected = true;
						httpURLConnection.setAllowUserInteraction(true);
						httpURLConnection.setRequestMethod("GET");
						httpURLConnection.setRequestProperty("User-Agent",
								"NetFox");
						// Asks the server for the bytes from seek to the end, e.g. "bytes=2048-"
						// when 2048 bytes are already on disk.
						httpURLConnection.setRequestProperty("Range", "bytes="
								+ seek + "-");
						inputStream = httpURLConnection.getInputStream();
						output = new RandomAccessFile(downFile, "rw");
						isOutput = true;
						// If the server answers with anything but 206, the whole file is being
						// resent. The local copy is truncated and the bytes it had added are taken
						// back out of the running position: with seek 2048 and position 10000, the
						// position drops to 7952 before rewriting from zero.
						if (seek > 0 && httpURLConnection.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
							mCurrentPositon -= seek;
							seek = 0;
							output.setLength(0);
						}
						output.seek(seek);// 将指针移到seek处开始输出文件，实现断点续传
						Log.d(TAG, "number:" + i + " --" + "seek:" + seek);
						byte b[] = new byte[1024 * 100];
						int nRead;
						// The flags are checked only between reads of up to 100 KB, so a stop or
						// remove takes effect after the read in progress returns.
						while (!stop && !remove) {
							nRead = inputStream.read(b);
							System.out.println(nRead);
							if (nRead == -1) {
								Log.d(TAG, "finish load number:" + i);
								// finish stays true for later entries in the same run, and
								// COMPLETED is sent only when DownUtils reports that every file of
								// the package is done.
								finish = true;
								break;
							}
							output.write(b, 0, nRead);
							mCurrentPositon += nRead;
							Message msg = Message.obtain();
							msg.obj = new DownloadInfo(entity, mLength,
									mCurrentPositon, OfflineDataManager.Status.LOADING);
							mHandler.sendMessage(msg);
						}
						if (stop) {
							Message msg = Message.obtain();
							msg.obj = new DownloadInfo(entity, mLength,
									mCurrentPositon, OfflineDataManager.Status.PAUSE);
							mHandler.sendMessage(msg);
							Log.d(TAG, "stop load number:" + i);
						} else if (remove) {
							Message msg = Message.obtain();
							// The REMOVE message carries position 0, whatever number of bytes was
							// written.
							msg.obj = new DownloadInfo(entity, mLength, 0,
									OfflineDataManager.Status.REMOVE);
							mHandler.sendMessage(msg);
							Log.d(TAG, "remove load number:" + i);
						} else if (finish) {
							if (DownUtils.hasFinishDownloadWholeFiles(entity)) {
								Message msg = Message.obtain();
								msg.obj = new DownloadInfo(entity, mLength,
										mCurrentPositon, OfflineDataManager.Status.COMPLETED);
								mHandler.sendMessage(msg);
								Log.d(TAG, "download completed  number:" + i);
							}
						}
					} catch (MalformedURLException e) {
						e.printStackTrace();
						// Any URL or I/O failure sets stop, so after one FAIL message with the
						// current position the remaining entries are skipped.
						stop = true;
						mHandler.sendMessage(mHandler.obtainMessage(0, new DownloadInfo(entity,
								mLength, mCurrentPositon, OfflineDataManager.Status.FAIL)));
					} catch (IOException e) {
						e.printStackTrace();
						stop = true;
						mHandler.sendMessage(mHandler.obtainMessage(0, new DownloadInfo(entity,
								mLength, mCurrentPositon, OfflineDataManager.Status.FAIL)));
					} finally {
						if (inputStream != null) {
							try {
								inputStream.close();
								if (isOutput) {
									output.close();
								}
								if (isConnected) {
									httpURLConnection.disconnect();
								}
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
				} else {
					break;
				}
			}
		}
		return entity.dataId;
	}

	/**
	 * Resolves APPPATH and the file canonically and requires the file path to start with APPPATH
	 * plus a separator. This rules out the directory itself and siblings such as "/sdcard/app2"
	 * for base "/sdcard/app"; an I/O error while resolving counts as outside.
	 */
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

	/**
	 * 停止下载
	 */
	public void stop() {
		Log.d(TAG, "stop");
		stop = true;
	}

	/**
	 * 移除下载
	 */
	public void remove() {
		Log.d(TAG, "remove");
		remove = true;
	}

	@Override
	protected void onPostExecute(String s) {
		super.onPostExecute(s);
		Log.d(OfflineDataManager.TAG, "onPostExecute");
		// removeTask also calls stop on this finished task, which has no further effect because
		// the loop has already returned.
		OfflineDataManager.getInstance().removeTask(entity.dataId);
	}

	/**
	 * 将消息传输到相应的界面，完成外界的操作
	 */
	private Handler mHandler = new Handler(Looper.myLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// This runs on the looper of the thread that constructed the task, so callback calls
			// happen there rather than on the background thread; messages without a DownloadInfo,
			// or arriving while no callback is set, are ignored.
			if (null != mCallBack && null != msg && msg.obj instanceof DownloadInfo) {
				DownloadInfo info = (DownloadInfo) msg.obj;
				mCallBack.updateDownloadInfo(info);
			}
		}
	};
}
