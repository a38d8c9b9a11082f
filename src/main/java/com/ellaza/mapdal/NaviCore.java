/*
 * Static entry points into the native core. Each public method forwards directly to a matching
 * native method, with no checks or caching in Java. The methods report the core version and the
 * last data-change version, read metadata from a data package at a given path, and set or read the
 * current language.
 */
package com.ellaza.mapdal;

/**
 * 存放全局数据.
 */
public final class NaviCore {

    private static final String TAG = "[NaviCore]";

    /**
     * 语言.
     */
    public static class LanguageType {

        /** 简体中文 */
        public static final int chs = 0;

        /** 美国英语 */
        public static final int enu = 1;
    }

    /**
     * 获取内核版本号.
     * 
     * @return MapDAL的版本号
     */
    public static String getVersion() {
        return nativeGetVersion();
    }

    /**
     * @brief 获取最后一次数据修改的版本号.
     * @return 版本号
     */
    public static int getLastDataChangeVersion() {
        return nativeGetLastDataChangeVersion();
    }

    /**
     * @brief 获取数据包的元数据.
     * @param path 数据包路径
     * @return MetaData
     */
    public static NaviDataMetadata getNaviDataMetadata(String path) {
        // path goes to native code unchanged. The result is built there through NaviDataMetadata's
        // private constructor.
        return nativeGetNaviDataMetadata(path);
    }

    /**
     * 设置语言.
     */
    public static void setLanguage(int language) {
        // The value passes through unchecked. The expected values are the LanguageType codes chs
        // (0) and enu (1).
        nativeSetLanguage(language);
    }

    /**
     * 获取当前语言.
     */
    public static int getLanguage() {
        return nativeGetLanguage();
    }

    private static native String nativeGetVersion();

    private static native int nativeGetLastDataChangeVersion();

    private static native NaviDataMetadata nativeGetNaviDataMetadata(String path);

    private static native void nativeSetLanguage(int language);

    private static native int nativeGetLanguage();

}
