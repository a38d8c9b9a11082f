/*
 * Static configuration shared by the net package: a compile-time debug switch, timing constants in
 * milliseconds, and commonTime, a mutable static field that any caller can overwrite.
 */
package com.ellaza.android.net;

/**
 * 一些配置工具类
 *</p>
 * <code>DEBUG</code>是否打印测试信息，默认关闭<br/>
 * <code>COMMON</code>
 * 如果在<code>COMMON_TIME_START</code>到<code>COMMON_TIME_END</code>时间内，返回数据，
 * 则成功，否则等<code>COMMON</code>毫秒，切换网络再试<br/>
 * <code>commonTime</code>当前时间到下一个<code>COMMON</code>的毫秒值
 *
 */
public class Utils {
	
	public static final boolean DEBUG                = false;
	public static final int COMMON                   = 3000;
	public static final int COMMON_TIME_START        = 1000;
	public static final int COMMON_TIME_END          = 2000;
	public static long commonTime                    = 0;
	
}
