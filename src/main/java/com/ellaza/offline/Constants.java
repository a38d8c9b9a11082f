/*
 * Holds shared settings for the offline engine: the data server endpoint and its two query
 * parameter names, the OS release, and file naming for downloads. APPPATH stays null until
 * OfflineDataManager.init sets it, and download targets are built by appending each entry's
 * relative path to it.
 */
package com.ellaza.offline;

import android.os.Build;

/**
 * 离线引擎常量
 */
public class Constants {
	/**
	 * 分发平台离线数据接口
	 */
	public static final String SERVER_DATA_JSON_ROOT_URL = "http://203.0.113.24:8801/map/getJsonData.json";
	public static final String SERVER_DATA_JSON_ROOT_URL_JSON_UT_PARAM = "_json_ut";
	public static final String SERVER_DATA_JSON_ROOT_URL_OTHER_UT_PARAM = "_other_ut";

	/**
	 * 系统版本号
	 */
	public static String osVersion = Build.VERSION.RELEASE;

	/**
	 * sdcard的app目录地址，存放断点续传的文件
	 */
	public static String APPPATH = null;

	/**
	 * 下载文件的临时路径名称
	 */
	public static final String DOWNLOAD_TMP_PATH_NAME = "/tmp";

	/**
	 * 下载文件临时后缀名称
	 */
	public static final String DOWNLOAD_TMP_FILE_FUFFIX = ".mb";

	/**
	 * 本地json文件名
	 */
	public static final String LOCAL_DATA_JSON_NAME = "jsondata.txt";

	/**
	 * 旧版本备份文件后缀
	 */
	public static final String OLD_FILE_FUFFIX = ".old";
}
