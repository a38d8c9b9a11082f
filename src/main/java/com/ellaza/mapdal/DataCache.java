/*
 * Manages per-client file caches as a map from client id to DataCacheImp, all through static
 * methods. init must run first: it creates the map and the cache root, and registers a
 * DataCacheImp for each existing subdirectory of the root, keyed by its name. put adds entries on
 * demand, get drops an entry once its limit has passed, and the destroy methods delete files while
 * keeping the map. cleanup clears every cache and nulls the map, after which the catching methods
 * return false or null until init runs again.
 */
package com.ellaza.mapdal;

import android.content.Context;

import java.io.File;
import java.io.FileFilter;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 数据缓存
 * 
 * <p>
 *  此类提供本地数据缓存的管理功能。调用此类提供的静态方法即可新增、读取、清除缓存数据。
 * </p>
 * 
 */
@Internal
public final class DataCache {

	private static final String TAG = "[DataCache]";
	
	/**
	 * Seven days in seconds, 60 * 60 * 24 * 7 = 604800, passed to deleteOldFiles.
	 */
	private static final long CACHE_LIMIT = 60 * 60 * 24 * 7;
	
    private static ConcurrentHashMap<String, DataCacheImp> mDataCacheMap = null;

    public static Object SynObject = new Object();

    /**
     * 初始化缓存资源
     */
    public static void init(Context context) {
        mDataCacheMap = new ConcurrentHashMap<String, DataCacheImp>();

        // A missing root is only created, so the map starts empty; subdirectories are scanned only
        // when the root already exists.
        File dir = new File(DataCacheEnvironment.getCacheRoot());
        if (!dir.exists()) {
            dir.mkdirs();
        } else {
        	File[] dirs = dir.listFiles(new FileFilter() {

				@Override
				public boolean accept(File pathname) {
					return pathname.isDirectory();
				}
            });
        	
        	if (dirs != null) {
    			for (int i = 0; i < dirs.length; i++) {
    				File itemDir = dirs[i];
    				String clientId = itemDir.getName();

    				// The base directory follows the storage state at init time:
    				// DataCacheEnvironment's external storage directory when mounted, otherwise
    				// the app's private cache directory.
    				if (DataCacheEnvironment.getExternalStorageState().equals(
    						DataCacheEnvironment.MEDIA_MOUNTED)) {
    					mDataCacheMap.put(clientId, new DataCacheImp(DataCacheEnvironment
    							.getExternalStorageDirectory(), clientId));

    				} else {
    					mDataCacheMap.put(clientId,
    							new DataCacheImp(context.getCacheDir(), clientId));
    				}
    			}
    		}
        }
    }

    /**
     * 销毁缓存
     */
    public static void cleanup() {
    	try {
            for (DataCacheImp dataCacheImp : mDataCacheMap.values()) {
                dataCacheImp.clear();
            }
        } catch (Exception ex) {
        }

        mDataCacheMap.clear();
        mDataCacheMap = null;
    }

    /**
     * 向缓存里面写入数据
     * 
     * @param clientId
     *            数据作用的模块Id
     * @param fileName
     *            数据名称url
     * @param byteContent
     *            数据内容
     * @param cacheTimeLimt
     *            数据更新的时间限制
     */
    public static boolean put(String clientId, String fileName,
            byte[] byteContent, long cacheTimeLimt) {
        try {
            DataCacheImp dataCacheImp = mDataCacheMap.get(clientId);
            if (dataCacheImp == null) {
                // A missing client gets an entry on the external storage directory whatever the
                // storage state, and putIfAbsent keeps any entry another thread stored first,
                // discarding the temporary one.
                DataCacheImp dataCacheImpTemp = new DataCacheImp(
                		DataCacheEnvironment
                                .getExternalStorageDirectory(), clientId);
                dataCacheImp = mDataCacheMap.putIfAbsent(clientId,
                		dataCacheImpTemp);
                if (dataCacheImp == null) {
                    dataCacheImp = dataCacheImpTemp;
                }
            }

            // Any exception, including one from a null map before init, is swallowed and reported
            // as false.
            dataCacheImp.saveFile(fileName, byteContent, cacheTimeLimt);

            return true;
        } catch (Exception ex) {
        }

        return false;
    }

    /**
     * 移除此clientID中指定url的缓存信息
     * 
     * @param clientId
     *            数据作用的模块Id
     * @param fileName
     *            数据名称
     */
    public static boolean remove(String clientId, String fileName) {
        try {
            DataCacheImp dataCacheImp = mDataCacheMap.get(clientId);

            if (dataCacheImp != null) {
                dataCacheImp.deleteFile(fileName);
            }

            // Returns true even when the client is unknown and nothing was deleted.
            return true;

        } catch (Exception ex) {
        }
        return false;
    }

    /**
     * 从缓存里面读取数据
     * 
     * @param clientId
     *            数据作用的模块ID
     * @param fileName
     *            数据名称
     * @return 缓存信息 byte[]格式
     */
    public static byte[] get(String clientId, String fileName) {

        DataCacheImp.CacheData cacheData = null;

        try {
            DataCacheImp dataCacheImp = mDataCacheMap.get(clientId);
            if (dataCacheImp == null) {
                return null;
            }

            cacheData = dataCacheImp.getContent(fileName);
            if(cacheData != null) {
	            long currTime = System.currentTimeMillis() / 1000;
	            // cacheLimit is compared with the current time in seconds: a limit of 1000 read at
	            // 1001 deletes the file and returns null, while a limit equal to now is still
	            // served.
	            if(cacheData.cacheLimit < currTime) {
	            	dataCacheImp.deleteFile(fileName);
	            	cacheData = null;
	            }
            }
            
        } catch (Exception ex) {
        }
        
        return cacheData != null ? cacheData.data : null;
    }

    /**
     * fileName存在的情况下返回true
     */
    public static boolean contains(String clientId, String fileName) {
        // There is no try block here, so this method needs init to have run first; an unknown
        // client gives false.
        DataCacheImp dataCacheImp = mDataCacheMap.get(clientId);
        return dataCacheImp != null && dataCacheImp.contains(fileName);
    }

    /**
     * 清除全部缓存数据
     */
    public static void destroy() {
        try {
            for (DataCacheImp dataCacheImp : mDataCacheMap.values()) {
                dataCacheImp.deleteAllFiles();
            }
        } catch (Exception ex) {
        }
    }
    
    /**
     * 在后台线程中清理旧的缓存文件
     */
    public static void destroyOldCache() {
    	new Thread(new Runnable() {
			
			@Override
			public void run() {
				// The null check runs once on the background thread, and iterating a
				// ConcurrentHashMap's values does not throw ConcurrentModificationException if
				// other threads change the map meanwhile.
				if (mDataCacheMap != null) {
		            for (DataCacheImp dataCacheImp : mDataCacheMap.values()) {
		                dataCacheImp.deleteOldFiles(CACHE_LIMIT);
		            }
		        }
			}
		}).start();
    }

    /**
     * 清除ClientID作用的全部缓存数据
     * @param clientId
     *            数据作用的模块Id
     */
    public static void destroy(String clientId) {
        try {
            DataCacheImp dataCacheImp = mDataCacheMap.get(clientId);
            if (dataCacheImp != null) {
                dataCacheImp.deleteAllFiles();
            }
        } catch (Exception ex) {
        }
    }
}
