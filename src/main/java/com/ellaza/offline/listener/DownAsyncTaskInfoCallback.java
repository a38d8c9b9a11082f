/*
 * Single-method callback that receives a DownloadInfo snapshot to apply.
 */
package com.ellaza.offline.listener;

import com.ellaza.offline.bean.DownloadInfo;

/**
 * 检测AsyncTask
 */
public interface DownAsyncTaskInfoCallback {
   void updateDownloadInfo(DownloadInfo downloadInfo);
}
