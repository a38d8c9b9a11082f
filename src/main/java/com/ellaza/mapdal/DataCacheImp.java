/*
 * Keeps a disk cache of byte payloads under one root directory, with one file per key named from
 * the key's hash code. Each file holds an 8-byte little-endian limit value and then the data. Two
 * concurrent maps remember recent contains answers, and saveFile, deleteFile and deleteAllFiles
 * adjust them so later answers follow the writes. A version file in the same directory holds a
 * last-updated time in hexadecimal; it is read at construction and rewritten by updateDataVersion,
 * which also sweeps out old files. Errors are swallowed and reported as false, zero or null.
 */
package com.ellaza.mapdal;

import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@Internal
public final class DataCacheImp {

	private static final String TAG = "[DataCache]";
	private static final String UPDATE_FILE_NAME = "mbversion";
	private static final String UPDATE_FIKE_NAME = "version";
	private static final int ONE_WEEK_IN_MILLISECOND = 1000 * 60 * 60 * 24 * 7;

	/**
	 * 缓存根目录
	 */
	private File mCacheRootDirectory = null;
	/**
	 * Keys last seen as present or absent on disk; only the keys matter, and the values are always
	 * mEmptyObject. A map is cleared whole once it grows past 200 entries.
	 */
	private Map<String, Object> mHasExists = new ConcurrentHashMap<String, Object>(4);
	private Map<String, Object> mHasMissing = new ConcurrentHashMap<String, Object>(4);
	private static int mMaxExistsNumber = 200;
	private static int mMaxMissingNumber = 200;
	private long mLastUpdated = System.currentTimeMillis();
	private Object mEmptyObject = new Object();

	public DataCacheImp(File externalStorageDirectory,String dataRootPath) {
		this.mCacheRootDirectory = getCacheRoot(externalStorageDirectory,dataRootPath);
		/*
		 * 读取上次缓存版本时间
		 */
		loadLastUpdated();
	}

	/**
	 * If the file has several non-blank lines, the last one wins, parsed as hexadecimal; e.g.
	 * "18c" gives 396. A missing file is created holding the construction time, and a parse or I/O
	 * error keeps that time.
	 */
	private void loadLastUpdated() {
		BufferedReader reader = null;
		BufferedWriter writer = null;
		try {
			final File file = new File(this.mCacheRootDirectory, UPDATE_FILE_NAME);
			if (file.exists()) {
				reader = new BufferedReader(new FileReader(file));
				String line = null;
				while ((line = reader.readLine()) != null) {
					if (!TextUtils.isEmpty(line.trim())) {
						this.mLastUpdated = Long.parseLong(line, 16);
					}
				}
				reader.close();
				reader = null;
			} else {
				writer = new BufferedWriter(new FileWriter(file));
				writer.write(Long.toHexString(this.mLastUpdated));
				writer.close();
			}
		} catch (Exception e) {
			// do nothing
		} finally {
			/*
			 * 资源释放
			 */
			try {
				if (reader != null) {
					reader.close();
				}
				if (writer != null) {
					writer.close();
				}
			} catch (Exception e) {
				// do nothing
			}
		}
	}

	/**
	 * 获取缓存根目录位置
	 * 
	 * @param externalStorageDirectory
	 *            外部存储器根目录
	 * @return 返回缓存根目录
	 */
	private static File getCacheRoot(File externalStorageDirectory,String dataRootPath) {
		File cacheRoot = null;
		try {
			if (DataCacheEnvironment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			}
			cacheRoot = new File(DataCacheEnvironment.getCacheRoot() + "/" + dataRootPath);
			if (!cacheRoot.exists()) {
				cacheRoot.mkdirs();
			}
		} catch (Exception e) {
		}
		return cacheRoot;
	}

	/**
	 * Keys with equal String.hashCode values share one file. A negative code gets an "MB" prefix,
	 * e.g. -42 gives "MB-42" while 42 gives "42".
	 */
	private static String toHashString(String str) {
		int code = str.hashCode();
		String codeString = Long.toString(code);
		if (code < 0) {
			return "MB" + codeString;
		}
		return codeString;
	}


	public boolean contains(String key) {
		return this.contains(key, 0);
	}

	/**
	 * A cached answer is returned whatever minSize is passed. Otherwise the file counts as present
	 * only if its length is strictly greater than minSize, so the default 0 needs a non-empty
	 * file. Any exception yields false.
	 */
	public boolean contains(String key,final int minSize) {
		boolean exist = false;
		try {
			if (mHasExists.containsKey(key)) {
				exist = true;
			} else if (mHasMissing.containsKey(key)) {
				exist = false;
			} else {
				final File file = new File(mCacheRootDirectory, toHashString(key));
				if (file.exists() && file.length() > minSize) {
					exist = true;
				} else {
					// do nothing
				}
				if (exist) {
					mHasExists.put(key, mEmptyObject);
				} else {
					mHasMissing.put(key, mEmptyObject);
				}
			}
			// Drops the whole map rather than single entries, so later lookups go back to disk.
			if (mHasExists.size() > mMaxExistsNumber) {
				mHasExists.clear();
			}
			if (mHasMissing.size() > mMaxMissingNumber) {
				mHasMissing.clear();
			}
		} catch (Exception e) {
			exist = false;
		}
		return exist;
	}

	public long getLastModified(String key) {
		long lastModify = 0;
		try {
			final File file = new File(mCacheRootDirectory, toHashString(key));
			if (file.exists()) {
				lastModify = file.lastModified();
			}
		} catch (Exception e) {
			lastModify = 0;
		}
		return lastModify;
	}

	// NOTE: should check the length of bytes in all call sites
	private long getCacheLimit(byte[] bytes) {
		// Little-endian inverse of toBytes. The long cast sign-extends each byte, so the mask
		// keeps just that byte's 8 bits; e.g. {0x10, 0x27, 0, 0, 0, 0, 0, 0} gives 0x2710 = 10000.
		// The array must hold at least 8 bytes.
		return (long) bytes[7] << 8 * 7 & 0xFF00000000000000L //
				| (long) bytes[6] << 8 * 6 & 0x00FF000000000000L //
				| (long) bytes[5] << 8 * 5 & 0x0000FF0000000000L //
				| (long) bytes[4] << 8 * 4 & 0x000000FF00000000L //
				| (long) bytes[3] << 8 * 3 & 0x00000000FF000000L //
				| (long) bytes[2] << 8 * 2 & 0x0000000000FF0000L //
				| (long) bytes[1] << 8 * 1 & 0x000000000000FF00L //
				| (long) bytes[0] << 8 * 0 & 0x00000000000000FFL;
	}

	/**
	 * 从缓存中取得数据
	 * 
	 * @param key
	 *            缓存的KEY
	 * @return 缓存的数据
	 */
	public synchronized CacheData getContent(String key) {
		BufferedInputStream input = null;
		byte[] data = null;
		long cacheLimit = 0;
		long lastModify;
		try {
			final File file = new File(mCacheRootDirectory, toHashString(key));
			// 判断文件是否存在
			if (file.exists() && file.length() > 0) {
				input = new BufferedInputStream(new FileInputStream(file), 8 * 1024);
				// The 8-byte header is not part of the payload. A file shorter than 8 bytes gives
				// a negative size, which throws and ends in the null return.
				data = new byte[(int) (file.length() - 8)];
				byte[] temp = new byte[8];
				input.read(temp, 0, 8);
				cacheLimit = getCacheLimit(temp);
				input.read(data);
				input.close();
				input = null;
				// Seconds, while getLastModified returns milliseconds.
				lastModify = file.lastModified() / 1000;
				return new CacheData(cacheLimit, data, lastModify);
			}
		} catch (Exception e) {
			// do nothing
		} finally {
			try {
				if (input != null) {
					input.close();
					input = null;
				}
			} catch (Exception e) {
			}
		}
		return null;
	}

	/**
	 * 把数据存放到缓存文件夹中
	 * 
	 * @param key
	 *            缓存的KEY
	 * @param content
	 *            需要缓存的内容
	 */
	public synchronized void saveFile(String key, byte[] content, long cacheLimit) {
		BufferedOutputStream output = null;
		if (content == null || content.length <= 0) {
			return;
		}
		try {
			// The key is not added to mHasExists, so the next contains call checks the disk.
			mHasMissing.remove(key);
			final File file = new File(mCacheRootDirectory, toHashString(key));
			output = new BufferedOutputStream(new FileOutputStream(file));
			// FileOutputStream has truncated any old file; the header goes first and then the
			// payload, in the order getContent reads them.
			output.write(toBytes(cacheLimit));
			output.write(content);
			output.close();
			output = null;
		} catch (Exception e) {
			// do nothing
		} finally {
			try {
				if (output != null) {
					output.close();
					output = null;
				}
			} catch (Exception e) {
			}
		}
	}

	// NOTE: the length of generated bytes is 8
	private byte[] toBytes(long cacheLimit) {
		// Lowest byte first; e.g. 10000 (0x2710) becomes {0x10, 0x27, 0, 0, 0, 0, 0, 0}.
		byte[] res = new byte[] {
				(byte) (cacheLimit >> 8 * 0 & 0x00000000000000FFL), //
				(byte) (cacheLimit >> 8 * 1 & 0x00000000000000FFL), //
				(byte) (cacheLimit >> 8 * 2 & 0x00000000000000FFL), //
				(byte) (cacheLimit >> 8 * 3 & 0x00000000000000FFL), //
				(byte) (cacheLimit >> 8 * 4 & 0x00000000000000FFL), //
				(byte) (cacheLimit >> 8 * 5 & 0x00000000000000FFL), //
				(byte) (cacheLimit >> 8 * 6 & 0x00000000000000FFL), //
				(byte) (cacheLimit >> 8 * 7 & 0x00000000000000FFL), //
		};
		return res;
	}

	/**
	 * 删除指定的文件
	 * 
	 * @param key
	 *            需要删除的文件
	 */
	public void deleteFile(String key) {
		try {
			// Marking the key missing before the delete keeps contains from reporting it present
			// while the delete runs.
			mHasMissing.put(key, mEmptyObject);
			mHasExists.remove(key);
			synchronized (this) {
				final File file = new File(mCacheRootDirectory, toHashString(key));
				if (file.exists()) {
					file.delete();
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 删除所有的缓存文件
	 */
	public void deleteAllFiles() {
		try {
			mHasExists.clear();
			mHasMissing.clear();
			synchronized (this) {
				// del removes the root itself, version file included, so mkdirs recreates an empty
				// root for later saves.
				del(mCacheRootDirectory);
				mCacheRootDirectory.mkdirs();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 删除过期的数据缓存文件
	 * 
	 * @param maxValidTime
	 *            数据缓存文件最长保存时间(秒)
	 * @return 无
	 */
	public synchronized void deleteOldFiles(long maxValidTime) {
		final File files[] = mCacheRootDirectory.listFiles();
		if (files == null) {
			return;
		}
		final long timeNow = System.currentTimeMillis() / 1000;
		for (int i = 0; i < files.length; i++) {
			// Ages are in seconds; e.g. with maxValidTime 3600, a file modified exactly 3600 s ago
			// is deleted. Newer files are still deleted when they are empty.
			if (files[i] != null && files[i].exists() && (timeNow - files[i].lastModified() / 1000) >= maxValidTime) {
				files[i].delete();
			} else if (files[i] != null && files[i].length() == 0) {
				files[i].delete();
			}
		}
	}

	/**
	 * 删除文件和目录
	 * 
	 * @param root
	 *            删除的对象
	 * @return 无
	 */
	private void del(File root) throws Exception {
		// Children go first because File.delete fails on a non-empty directory.
		if (root.exists()) { // 判断文件是否存在
			if (root.isFile()) { // 判断是否是文件
				root.delete(); // 删除文件
			} else { // 否则是一个目录
				File files[] = root.listFiles(); // 声明目录下所有的文件 files[];
				for (int i = 0; i < files.length; i++) { // 遍历目录下所有的文件
					del(files[i]); // 把每个文件用这个方法进行迭代
				}
				root.delete();
			}
		}
	}

	/**
	 * Forgets only the cached contains answers; files on disk stay.
	 */
	public void clear() {
		mHasExists.clear();
		mHasMissing.clear();
	}
	
	/**
	 * One entry as read by getContent: the header's limit value, the payload and the modification
	 * time in seconds. Being non-static, each instance keeps a reference to its cache.
	 */
	public class CacheData{
		public long cacheLimit;
		public byte[] data;
		public long lastModify;
		public CacheData(long cacheLimit, byte[] data , long lastModify){
			this.cacheLimit = cacheLimit;
			this.data = data;
			this.lastModify = lastModify;
		}
	}
	
	/**
	 * A newer timestamp is saved, and every file modified at or before it is deleted. Otherwise,
	 * once the stored time is at least a week old, files older than a week are deleted. Empty
	 * files are removed in both sweeps. The second case leaves the stored time unchanged, so it
	 * sweeps again on each call.
	 */
	public synchronized void updateDataVersion(int mapVersion, long timestamp) {
		if (mLastUpdated < timestamp) {
			mLastUpdated = timestamp;
			writeLastUpdated();
			/*
			 * 清理版本
			 */
			try {
				// The sweep runs at minimum priority, and the old priority is restored after the
				// loop.
				int priority = Thread.currentThread().getPriority();
				Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
				File files[] = mCacheRootDirectory.listFiles();
				for (int i = 0; i < files.length; i++) {
					if (files[i] != null && files[i].exists() && (mLastUpdated - files[i].lastModified()) >= 0) {
						files[i].delete();
					} else if (files[i] != null && files[i].length() == 0) {
						files[i].delete();
					} else {
						// do nothing
					}
				}
				Thread.currentThread().setPriority(priority);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if ((System.currentTimeMillis() - this.mLastUpdated >= ONE_WEEK_IN_MILLISECOND)) {
			/*
			 * 清理版本
			 */
			try {
				int priority = Thread.currentThread().getPriority();
				Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
				File files[] = mCacheRootDirectory.listFiles();
				for (int i = 0; i < files.length; i++) {
					if (files[i] != null && files[i].exists() && (System.currentTimeMillis() - files[i].lastModified()) >= ONE_WEEK_IN_MILLISECOND) {
						files[i].delete();
					} else if (files[i] != null && files[i].length() == 0) {
						files[i].delete();
					} else {
						// do nothing
					}
				}
				Thread.currentThread().setPriority(priority);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Overwrites the version file with mLastUpdated in hexadecimal, e.g. 255 as "ff", the format
	 * loadLastUpdated parses.
	 */
	private void writeLastUpdated() {
		BufferedWriter writer = null;
		try {
			final File file = new File(this.mCacheRootDirectory, UPDATE_FILE_NAME);
			writer = new BufferedWriter(new FileWriter(file));
			writer.write(Long.toHexString(this.mLastUpdated));
			writer.close();
		} catch (Exception e) {
			// do nothing
		} finally {
			/*
			 * 资源释放
			 */
			try {
				if (writer != null) {
					writer.close();
				}
			} catch (Exception e) {
				// do nothing
			}
		}
	}
}
