package com.ellaza.android.location;

/**
 * 定位参数的默认值和下限
 */
final class LocationDefaults
{
    /** 基站与wifi位置的最小扫描间隔（毫秒） */
    static final long MIN_SCAN_SPAN_NETWORK = 2000L;
    /** 默认返回结果类型：只含坐标，不解析地址 */
    static final int DEFAULT_RESULT_TYPE = 0;
}
