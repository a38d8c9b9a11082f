/*
 * Single-method listener handed a DownloadInfo each time one is reported.
 */
package com.ellaza.offline.listener;

import com.ellaza.offline.bean.DownloadInfo;

/**
 * 下载进度刷新监听器
 */
public interface DownloadInfoUpdateLister {
    void onUpdateDownloadInfo(DownloadInfo downloadInfo);
}
