package com.ellaza.mapdal;

/**
 * Java层配置类，各个变量的含义见注释
 */
public final class JNaviCoreConfig {
	/**
	 * 是否开启AOCOS配置。
	 */
    public static final boolean AOCOS_ANDROID = false;
    /**
     * 调试开关。
     */
	public static final boolean DEBUG = false;
	/**
	 * 调试TAG
	 */
	public static final String DEFAULT_TAG = "[Mapbar]";
	/**
	 * 导航SO库名称
	 */
	public static final String LIBRARY = "mapbar_navicore";
	/**
	 * 选择主机开关。
	 */
	public static final boolean SELECT_HOST = true;
	/**
	 * 优先使用IMEI标识。
	 */
	public static final boolean USE_IMEI_FIRSTLY = true;
	/**
	 * 需要认证。
	 */
	public static final boolean NEED_AUTH = true;
	/**
	 * 不使用认证。
	 */
	public static final boolean NO_AUTH = !NEED_AUTH;
	/**
	 * 仅使用IMEI标识。
	 */
	public static final boolean USE_IMEI_ONLY = false;
	/**
	 * 使用SDCardID标识。
	 */
	public static final boolean USE_SDCARDS_ID = false;
	/**
	 * 使用加密认证文件。
	 */
	public static final boolean USE_AUTH_DECRYPT = false;
	/**
	 * 是否启动时间统计
	 */
	public static final boolean STATISTIC_TIME = false;
	/**
	 * 时间统计的Tag
	 */
	public static final String STATISTIC_TAG = "[Time]";
	/**
	 * 使用新的WGET策略。
	 */
	public static final boolean USE_NEW_WGET_POLICY = false;
	/**
	 * 使用老的同步策略。
	 */
	public static final boolean USE_OLD_SYNCHRONIZE_POLICY = true;
	/**
	 * 是否启用录制GPS数据。
	 */
	public static final boolean RECORD_GPS = false;
	/**
	 * 是否启用录制wget接口调用请求头。
	 */
	public static final boolean RECORD_WGET = false;
}
