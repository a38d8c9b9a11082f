/*
 * Integer status codes. Values 0 to 7 describe GPS and network availability or errors, and 1000 to
 * 1002 describe the first-request status. The two ranges do not overlap, so a value alone tells
 * which group it belongs to. New codes must stay unique within both ranges.
 */
package com.ellaza.android.location;

/**
 *  定位状态
 *
 */
public final class LocationType
{
    /**
     * GPS信号不可用
     */
    public static final int GPS_OUT_OF_SERVICE = 0;
    /**
     * GPS信号弱
     */
    public static final int GPS_TEMPORARILY_UNAVAILABLE = 1;
    /**
     * GPS信号可用
     */
    public static final int GPS_AVAILABLE = 2;
    /**
     * 网络信号可用，包括基站信号和WIFI信号
     */
    public static final int NETWORK_AVAILABLE = 3;
    /**
     * 网络信号不可用
     */
    public static final int NETWORK_INIT_NETWORK_REF_FAIL = 4;
    
    public static final int NETWORK_ERROR = 5;
    
    public static final int NETWORK_SERVER_ERROR = 6;
    /**
     * 与上次网络位置不同
     */
    public static final int NETWORK_LOCATION_CHANGED = 7;
    
    /**
     * 是否第一次请求，获取数据直接给SDK判断
     */
    public static final int FIRST_REQUEST_UNKNOWN = 1000;    
    /**
     * 不是第一次请求
     */
    public static final int FIRST_REQUEST_FAILURE = 1001;
    /**
     * 第一次请求，且是安装后第一次使用
     */
    public static final int FIRST_REQUEST_SUCCESS = 1002;
    
}
