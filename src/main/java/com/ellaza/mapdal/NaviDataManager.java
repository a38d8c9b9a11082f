/*
 * Manages the catalogue of map data packages kept by the native layer: refreshing the store,
 * listing entities, applying or deleting packages, and passing native events on to registered
 * listeners. State lives in static fields, so all instances, including the one from getInstance,
 * share the initialized flag and the listener list. init must succeed first. Until then, and again
 * after cleanup, the guarded methods do nothing or return null, -1 or false. Native code reports
 * events through a single internal listener created by init, which passes each event to a snapshot
 * of the registered listeners.
 */
package com.ellaza.mapdal;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.Iterator;

/***
 * 数据管理器.
 */
public class NaviDataManager {

    /**
     * 错误代码.
     */
    public class ApplyErrorCode {

        /** 没有错误. */
        public static final int noError = 0;

        /** 没有临时文件. */
        public static final int noTmpFile = 1;

        /** 文件大小错误. */
        public static final int fileLengthError = 2;

        /** md5 校验错误. */
        public static final int md5Error = 3;

        /** 没有 target 文件. */
        public static final int noTarget = 4;

        /** 没有 source 文件. */
        public static final int noSource = 5;

        /** 打开 dest 文件失败. */
        public static final int openDestFailed = 6;

        /** attach patch 文件失败. */
        public static final int attachPatchFailed = 7;

        /** 提交事务失败. */
        public static final int commitTransactionFailed = 8;

        /** 在 patch 文件中找不到对应的 operations 列. */
        public static final int noOperationColumn = 9;

        /** copy table 操作失败. */
        public static final int copyTableFailed = 10;

        /** insert or update 操作失败. */
        public static final int insertOrUpdateFailed = 11;

        /** delete 操作失败. */
        public static final int deleteFailed = 12;

        /** 数据中表名与内存中表名不匹配. */
        public static final int tableNameError = 13;
    }

    /**
     * 事件
     */
    public class Event {

        /** 数据存储刷新被取消. */
        public static final int datastoreRefreshCancel = 0;

        /** 数据存储已刷新. */
        public static final int datastoreRefreshed = 1;

        /** 数据存储刷新失败. */
        public static final int datastoreRefreshFailed = 2;

        /** 数据实体已变更. */
        public static final int dataEntitiesChanged = 3;

        /** 数据应用开始. */
        public static final int applyStarted = 4;

        /** 数据应用进度. */
        public static final int applyProgressChanged = 5;

        /** 数据应用成功. */
        public static final int applySucceed = 6;

        /** 数据应用失败. */
        public static final int applyFailed = 7;
    }

    /**
     * 回调接口.
     */
    public interface Listener {

        /**
         * 事件.
         * 
         * @param event 事件类型
         * @param arg 事件参数
         */
        void onNaviDataManagerEvent(int event, Object arg);

    }

    /**
     * 单例Holder.
     */
    private static class SingletonHolder {
        /**
         * The JVM creates this the first time getInstance touches the holder class. Class
         * initialization is thread-safe.
         */
        public static final NaviDataManager instance = new NaviDataManager();
    }

    /**
     * 获取实例.
     * 
     * @return NaviDataManager实例
     */
    public static NaviDataManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * mListenerList is static, so this assignment sets the list that every instance uses.
     */
    public NaviDataManager() {
        mListenerList = new ArrayList<Listener>();
    }

    /***
     * 初始化NaviDataManager
     */
    public void init() throws Exception {
        // Throws if called off the main thread, before any state is checked.
        NativeEnv.enforceMainThread();

        // NativeEnv must be initialized first. Otherwise init throws and mInited stays false.
        if (!NativeEnv.isInited()) {
            throw new InitializationException(
                    "NativeEnv is not initialized, so that NaviDataManager cann't be initialized!");
        }
        // A second call after a successful one does nothing, so native code only receives one
        // internal listener.
        if (!mInited) {
            mInternalListener = new Listener() {

                @Override
                public void onNaviDataManagerEvent(int event, Object arg) {
                    synchronized (mListenerList) {
                        // Iterates a copy because the lock is reentrant. A listener that registers
                        // or unregisters inside the callback on the same thread changes
                        // mListenerList, and iterating the list directly would then throw
                        // ConcurrentModificationException. Listeners run while the lock is held,
                        // so other threads that register or unregister wait until dispatch ends.
                        Iterator<Listener> it = new ArrayList<Listener>(mListenerList).iterator();
                        while (it.hasNext()) {
                            Listener l = it.next();
                            l.onNaviDataManagerEvent(event, arg);
                        }
                    }
                }
            };
            // The flag is set only after nativeInit returns. If nativeInit throws, a later init
            // call tries again.
            nativeInit(mInternalListener);
            mInited = true;
        }

    }

    /**
     * 终止NaviDataManager.
     */
    public void cleanup() {
        // When not initialized this does nothing, not even the thread check, so repeated cleanup
        // calls have no effect.
        if (mInited) {
            NativeEnv.enforceMainThread();

            // Cleared before native teardown so that the guarded methods stop forwarding to native
            // code.
            mInited = false;
            synchronized (mListenerList) {
                // All registrations are dropped, so listeners must register again after the next
                // init.
                mListenerList.clear();
            }
            nativeCleanup();
        }
    }

    /**
     * NaviDataManager是否已初始化.
     * 
     * @return 是否已初始化
     */
    public boolean isInited() {
        return mInited;
    }

    /**
     * 注册NaviDataManager监听器.
     * 
     * @param l 监听器接口
     */
    public void registerListener(Listener l) {
        // Ignored before init or for null. ArrayList allows duplicates, so a listener added twice
        // gets each event twice.
        if (mInited && l != null) {
            synchronized (mListenerList) {
                mListenerList.add(l);
            }
        }
    }

    /**
     * 取消注册NaviDataManager监听器.
     * 
     * @param l
     *            监听器接口
     */
    public void unregisterListener(Listener l) {
        // ArrayList.remove matches by equals and removes one entry per call. Does nothing before
        // init.
        if (mInited && l != null) {
            synchronized (mListenerList) {
                mListenerList.remove(l);
            }
        }
    }

    /**
     * 设置 URL 基础路径.
     * 
     * @param urlBase URL 基础路径
     */
    public void setUrlBase(String urlBase) {
        // The main-thread check runs, and may throw, even when the manager is not initialized.
        NativeEnv.enforceMainThread();
        if (mInited) {
            nativeSetUrlBase(urlBase);
        }
    }

    /**
     * 获取 URL 基础路径.
     * 
     * @return URL 基础路径
     */
    public String getUrlBase() {
        // Returns null before init, without calling native code.
        return mInited ? nativeGetUrlBase() : null;
    }

    /**
     * 获取数据实体的数量.
     * 
     * @return 数据实体的数量，未初始化时为-1
     */
    public int getEntityNumber() {
        // -1 marks the uninitialized state and is distinct from an empty catalogue, which returns
        // 0.
        return mInited ? nativeGetEntityNumber() : -1;
    }

    /**
     * 以索引获取数据实体. 该索引范围在[0, getEntityNumber())内.
     * 
     * @param index 索引
     * @return 数据实体，不存在时为null
     */
    public NaviDataEntity getEntityByIndex(int index) {
        NaviDataEntity ret = null;
        if (mInited) {
            ret = nativeGetEntityByIndex(index);
            // The native lookup marks a missing entity with an object whose name and dataId are
            // both null, and this step turns it into null. An entity with only one of the two set
            // is still returned.
            if (ret.name == null && ret.dataId == null) {
                ret = null;
            }
        }
        return ret;
    }

    /**
     * 以数据ID获取数据实体.
     * 
     * @param dataId 数据ID
     * @return 数据实体，不存在时为null
     */
    public NaviDataEntity getEntityByDataId(String dataId) {
        NaviDataEntity ret = null;
        if (mInited) {
            ret = nativeGetEntityByDataId(dataId);
            // Uses the same null-marker rule as getEntityByIndex.
            if (ret.name == null && ret.dataId == null) {
                ret = null;
            }
        }
        return ret;
    }

    /**
     * 刷新本地已安装的数据信息库.
     */
    public void refreshDataStore() {
        NativeEnv.enforceMainThread();
        if (mInited) {
            nativeRefreshDataStore();
        }
    }

    /**
     * 刷新本地文件到数据信息.
     * 
     * @param path 文件路径
     */
    public void refreshDatastoreFromFile(String path) {
        if (mInited) {
            nativeRefreshDatastoreFromFile(path);
        }
    }

    /**
     * 应用数据.
     * 
     * @param entity 数据实体
     * @return 是否成功
     */
    public boolean applyData(NaviDataEntity entity) {
        // entity is dereferenced only when initialized, so a null entity throws
        // NullPointerException then. Before init the call returns false without touching entity.
        NativeEnv.enforceMainThread();

        if (mInited) {
            return nativeApplyDataById(entity.dataId);
        } else {
            return false;
        }
    }

    /**
     * 应用数据.
     * 
     * @param entity 数据实体
     * @return 是否成功
     */
    public boolean applyDataWithMoveFile(NaviDataEntity entity) {
        NativeEnv.enforceMainThread();

        if (mInited) {
            // Same guards as applyData. Only the native routine called differs.
            return nativeApplyDataWithMoveFile(entity.dataId);
        } else {
            return false;
        }
    }

    /**
     * 以索引应用数据.
     * 
     * @param index 索引
     * @return 是否成功
     */
    public boolean applyDataByIndex(int index) {
        NativeEnv.enforceMainThread();
        if (mInited) {
            return nativeApplyDataByIndex(index);
        } else {
            return false;
        }
    }

    /**
     * 设置已购买列表(收费数据).
     * 
     * @param dbIds 已购买的数据ID
     */
    public void setPurchasedDataIds(String dbIds) {
        NativeEnv.enforceMainThread();
        if (mInited) {
            nativeSetPurchasedDataIds(dbIds);
        }
    }

    /**
     * 设置数据过滤器(分品牌).
     * 
     * @param filterName 过滤器名
     */
    public void setDataFilter(String filterName) {
        NativeEnv.enforceMainThread();
        if (mInited) {
            nativeSetDataFilter(filterName);
        }
    }

    /**
     * 以数据ID删除本地数据(已安装的包).
     * 
     * @param entity 数据实体
     */
    public void deleteLocalData(NaviDataEntity entity) {
        // Before init nothing happens and entity is not dereferenced.
        if (mInited) {
            nativeDeleteLocalDataById(entity.dataId);
        }
    }

    /**
     * 以索引删除本地数据(已安装的包).
     * 
     * @param index 索引
     */
    public void deleteLocalDataByIndex(int index) {
        NativeEnv.enforceMainThread();
        if (mInited) {
            nativeDeleteLocalDataByIndex(index);
        }
    }

    /**
     * 刷新本地数据.
     */
    public void refreshLocalData() {
        if (mInited) {
            nativeRefreshLocalData();
        }

    }

    /**
     * 将一个数据库中的ID转成数据文件使用的ID数组.
     * 
     * @param dbId 数据库中的ID
     * @return 数据文件使用的ID数组
     */
    public static String[] convertDbId2DatId(String dbId) {
        // Static and unguarded: it calls native code whether or not init has run.
        return nativeConvertDbId2DatId(dbId);
    }

    /**
     * 将一个数据文件中使用的ID转成数据库中的ID.
     * 
     * @param datId 数据文件中使用的ID
     * @return 数据库中的ID
     */
    public static String convertDatId2DbId(String datId) {
        return nativeConvertDatId2DbId(datId);
    }
    /**
    * @brief 设置可更新的最高版本.
    * 
    * @param limit
    * 版本限制值。
    */
    public void _setVersionLimit(int limit) {
    // This method and the other underscore methods below skip both the mInited guard and the
    // main-thread check and forward directly to native code.
    NaviDataManager._nativeSetVersionLimit(limit);
    }
    /**
    * @brief 获取可更新的最高版本.
    * 
    * @return 
    * 版本限制值。
    */
    public int _getVersionLimit() {
    return NaviDataManager._nativeGetVersionLimit();
    }
    
    /**
    * @brief 获取省份ID.
    * 
    * @param providerName
    * 运营商名称。
    * @return 
    * 省份ID。
    */
    public int _getProvinceId(String providerName) {
    return NaviDataManager._nativeGetProvinceId(providerName);
    }
    /**
    * @brief 获取表ID.
    * 
    * @param tableName
    * 表名。
    * @return 
    * 表ID。
    */
    public int _getTableId(String tableName) {
    return NaviDataManager._nativeGetTableId(tableName);
    }
    /**
    * @brief get data bounding box
    * 
    * @param provinceId
    * 省市id。
    * @param tableId
    * 表id。
    * @return 
    * 数据的外包矩形。
    */
    public Rect _getBoundingBox(int provinceId,int tableId) {
    return NaviDataManager._nativeGetBoundingBox(provinceId,tableId);
    }

    private static native void nativeInit(Listener l);

    private static native void nativeCleanup();

    private static native void nativeSetUrlBase(String urlBase);

    private static native String nativeGetUrlBase();

    private static native int nativeGetEntityNumber();

    private static native NaviDataEntity nativeGetEntityByIndex(int index);

    private static native NaviDataEntity nativeGetEntityByDataId(String dataId);

    private static native void nativeRefreshDataStore();

    private static native void nativeRefreshDatastoreFromFile(String directoryPath);

    private static native boolean nativeApplyDataById(String id);

    private static native boolean nativeApplyDataWithMoveFile(String id);

    private static native boolean nativeApplyDataByIndex(int index);

    private static native void nativeSetPurchasedDataIds(String datIds);

    private static native void nativeSetDataFilter(String filterName);

    private static native void nativeDeleteLocalDataById(String dataId);

    private static native void nativeDeleteLocalDataByIndex(int index);

    private static native void nativeRefreshLocalData();

    private static native String[] nativeConvertDbId2DatId(String dbId);

    private static native String nativeConvertDatId2DbId(String datId);
    private static native void _nativeSetVersionLimit(int limit);
    private static native int _nativeGetVersionLimit();
    private static native int _nativeGetProvinceId(String providerName);
    private static native int _nativeGetTableId(String tableName);
    private static native Rect _nativeGetBoundingBox(int provinceId,int tableId);

    private static final String TAG = "[NaviDataManager]";

    /**
     * Set by init and cleared by cleanup. Every guarded method tests it.
     */
    private static boolean mInited = false;

    /**
     * Used as its own lock for every add, remove, clear and dispatch.
     */
    private static ArrayList<Listener> mListenerList = null;

    /**
     * Kept in a static field so the callback object handed to nativeInit stays referenced from
     * Java.
     */
    private static Listener mInternalListener = null;
}
