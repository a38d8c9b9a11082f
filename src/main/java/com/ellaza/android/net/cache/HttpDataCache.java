/*
 * Caches objects per URL in two layers. One is the in-memory store reached through CacheBase's get
 * and put. The other is one file per URL under a cache root, named by the MD5 hex of the URL and
 * written with Java serialization. loadData tries memory first, then the file, and copies a file
 * hit back into memory; saveData writes to both layers. Disk failures are swallowed, so callers
 * just see a miss.
 */
package com.ellaza.android.net.cache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.MessageDigest;

public class HttpDataCache extends CacheBase<String, Object> {

	private static final String TAG = HttpDataCache.class.getSimpleName();

	private static HttpDataCache instance;

	private static HttpDataCache instance_m;

	/** One day in milliseconds. */
	private static final long ONE_WEEK_IN_MILLIS = 24 * 60 * 60 * 1000;

	/** Thirty days in milliseconds. */
	private static final long ONE_MONTH_IN_MILLIS = 30L * 24 * 60 * 60 * 1000;

	private static int MAX_CACHE_SIZE = 30;
	
	private static int ONE_MONTH_MAX_CACHE_SIZE = 10;

	/**
	 * Reports a file for ejection once its lastModified time is more than ONE_WEEK_IN_MILLIS in
	 * the past. When this check runs is decided by CacheBase.
	 */
	private static DiskCachePolicy policy = new DiskCachePolicy() {

		@Override
		public boolean eject(File cachedFile) {
			return System.currentTimeMillis() - cachedFile.lastModified() > ONE_WEEK_IN_MILLIS;
		}

	};

	private HttpDataCache(File cacheRoot, DiskCachePolicy policy, int maxCacheSize) {
		super(cacheRoot, policy, maxCacheSize);
	}

	/**
	 * Later calls keep the first instance and only switch its root, so path lookups after that use
	 * the newest root.
	 */
	public static HttpDataCache getInstance(File cacheRoot) {
		if (instance != null) {
			instance.setCacheRoot(cacheRoot);
		} else {
			instance = new HttpDataCache(cacheRoot, policy, MAX_CACHE_SIZE);
		}
		return instance;
	}
	/**
	 * 缓存一个月内
	 * @param cacheRoot
	 * @return
	 */
	public static HttpDataCache getInstance_m(File cacheRoot) {
		if (instance_m != null) {
			instance_m.setCacheRoot(cacheRoot);
		} else {
			instance_m = generateInstance(cacheRoot, ONE_MONTH_IN_MILLIS, ONE_MONTH_MAX_CACHE_SIZE);
		}
		return instance_m;
	}
	public static HttpDataCache generateInstance(
		File cacheRoot, 
		final long shelfLife,
		int maxCacheSize
	) {
		// shelfLife is captured by the anonymous policy. Example: with ONE_MONTH_IN_MILLIS, a file
		// modified 31 days ago is reported for ejection and one modified 29 days ago is not.
		return new HttpDataCache(cacheRoot, new DiskCachePolicy() {
			@Override
			public boolean eject(File cachedFile) {
				return System.currentTimeMillis() - cachedFile.lastModified() > shelfLife;
			}
		}, maxCacheSize);
	}
	/**释放内存*/
	public static void destory() {
		// Clears the default instance's memory layer through removeAll and drops the reference, so
		// the next getInstance builds a fresh one.
		if (instance != null) {
			instance.removeAll();
			instance = null;
		}
	}

	/**
	 * Static synchronized, so concurrent key computations across all instances run one at a time.
	 */
	protected static synchronized String md5(String content) throws Exception {
		MessageDigest digest = MessageDigest.getInstance("MD5");
		digest.update(content.getBytes());

		byte[] digestResult = digest.digest();
		StringBuffer digestSb = new StringBuffer();

		// Convert the bytes to hexadecimal format
		for (int i = 0; i < digestResult.length; i++) {
			digestSb.append(Integer.toHexString(0xFF & digestResult[i]));
		}

		String hexString = digestSb.toString();
		return hexString;
	}

	public static File buildCachedPath(File cacheRoot, String url) throws Exception {
		String md5 = md5(url);
		File cacheFile = new File(cacheRoot, md5);
		return cacheFile;
	}

	/***
	 * 
	 * @param url
	 * @return 1）RUNNING；2）LOADED 加载完成；3）UNLOADED
	 */
	@Override
	public int getStatus(String url) {
		int status = super.getStatus(url);
		// Status 3 means the key is not in memory. An existing file upgrades it to 2, so callers
		// treat the entry as loaded; a hashing failure leaves it at 3.
		if (status == 3 && getCacheRoot() != null) {
			// super.getStatus()，只检查了内存缓冲，没检查磁盘缓冲的状态
			try {
				File cacheFile = buildCachedPath(url);
				if (cacheFile.exists()) {
					status = 2;
				}
			} catch (Throwable t) {
				// ignore
			}
		}
		return status;
	}
	
	public File buildCachedPath(String url) throws Exception{
		// Without a root there is no disk layer. The callers in this class check the root first,
		// so this null is never dereferenced.
		if (getCacheRoot() == null) {
			return null;
		}
		return buildCachedPath(getCacheRoot(), url);
	}

	public Object loadData(String url) {
		// A null from memory triggers the disk lookup, so a stored null looks the same as a miss.
		// A file that fails to deserialize yields null and is not copied into memory.
		Object data = get(url);
		if (data == null && getCacheRoot() != null) {
			try {
				File cacheFile = buildCachedPath(url);
				if (cacheFile.exists()) {
					data = loadDataFromFile(cacheFile);
					if (data != null) {
						// 将盘缓冲的数据更新到内存
						put(url, data);
					}
				}
			} catch (Throwable e) {
				// ignore
			}
		}
		return data;
	}

	public void saveData(String url, Object data) {
		// A null value is never stored in either layer. The file is written after memory, so a
		// failed write still leaves the value cached in memory.
		if (data != null) {
			// 更新内存缓冲
			put(url, data);

			// 将数据写入缓存文件
			if (getCacheRoot() != null) {
				try {
					File cacheFile = buildCachedPath(url);
					saveDataToFile(data, cacheFile);
				} catch (Throwable t) {
					// ignore
				}
			}
		}
	}

	private void saveDataToFile(Object data, File cacheFile) {
		// 将数据写入缓存文件
		if (getCacheRoot() != null && data != null) {
			ObjectOutputStream os = null;
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(cacheFile);
				os = new ObjectOutputStream(fos);
				os.writeObject(data);
			} catch (Exception e) {
				// ignore
			} finally {
				// Closing the object stream also closes the underlying file stream. fos is closed
				// directly only when the ObjectOutputStream constructor failed.
				if (os != null) {
					try {
						os.close();
					} catch (Exception e) {
						// ignore
					}
				} else if (fos != null) {
					try {
						fos.close();
					} catch (Exception e) {
						// ignore
					}
				}
			}
		}
	}

	private Object loadDataFromFile(File cacheFile) {
		// Any failure, such as an unknown class or a corrupt file, returns null instead of
		// throwing.
		Object data = null;
		ObjectInputStream is = null;
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(cacheFile);
			is = new ObjectInputStream(fis);
			data = is.readObject();
		} catch (Exception e) {
			// ignore
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
					// ignore
				}
			} else if (fis != null) {
				try {
					fis.close();
				} catch (Exception e) {
					// ignore
				}
			}
		}
		return data;
	}
}
