/*
 * Keeps values in a synchronized, size-bounded, access-order map. The disk side only prunes:
 * whenever the root is set, including from the constructor, each plain file the policy ejects is
 * deleted.
 */
package com.ellaza.android.net.cache;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 内存缓存（最多maxCacheSize项，最近最少使用的先移出），加上一个磁盘缓存目录：设置目录时按策略删除过期文件
 */
public abstract class CacheBase<K, V> {

	/** getStatus: 已加载、未加载（1为加载中，这里不用） */
	public static final int LOADED = 2;
	public static final int UNLOADED = 3;

	private final DiskCachePolicy mPolicy;
	private final Map<K, V> mMemory;
	private File mCacheRoot;

	protected CacheBase(File cacheRoot, DiskCachePolicy policy, final int maxCacheSize) {
		mPolicy = policy;
		// Access order true makes a get count as use, so eviction removes the entry least recently
		// read or written.
		mMemory = new LinkedHashMap<K, V>(16, 0.75f, true) {
			@Override
			protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
				// Example with maxCacheSize 2: after putting A and B, reading A and then putting C
				// evicts B.
				return size() > maxCacheSize;
			}
		};
		setCacheRoot(cacheRoot);
	}

	public File getCacheRoot() {
		return mCacheRoot;
	}

	public void setCacheRoot(File cacheRoot) {
		mCacheRoot = cacheRoot;
		File[] files = cacheRoot == null ? null : cacheRoot.listFiles();
		// A null root, a null result from listFiles, or no policy skips pruning. Subdirectories
		// are never examined.
		if (files != null && mPolicy != null) {
			for (File file : files) {
				if (file.isFile() && mPolicy.eject(file)) {
					file.delete();
				}
			}
		}
	}

	public synchronized V get(K key) {
		return mMemory.get(key);
	}

	public synchronized void put(K key, V value) {
		mMemory.put(key, value);
	}

	public synchronized void removeAll() {
		mMemory.clear();
	}

	/** 只看内存缓存 */
	public synchronized int getStatus(K key) {
		return mMemory.containsKey(key) ? LOADED : UNLOADED;
	}
}
