package com.welvivik.motorcade;

/**
 * 构建配置
 */
public final class BuildConfig {
    public static final String APPLICATION_ID = "com.welvivik.motorcade";
    /** 开发环境：为 true 时各页面预填测试数据 */
    public static final boolean IS_ON_DEVELOP = false;
}
