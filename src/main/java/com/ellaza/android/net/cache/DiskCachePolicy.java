package com.ellaza.android.net.cache;

import java.io.File;

/**
 * 磁盘缓存的淘汰策略
 */
public interface DiskCachePolicy {
	/**
	 * @return true表示该缓存文件已过期，应删除
	 */
	boolean eject(File cachedFile);
}
