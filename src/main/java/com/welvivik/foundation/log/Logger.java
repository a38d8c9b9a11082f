/*
 * Logging contract with error, info and debug levels, each taking a tag.
 */
package com.welvivik.foundation.log;

/**
 * 定义一个日志打印工具
 */

public interface Logger {

    void e(String TAG, String msg, Exception e);

    void e(String TAG, String msg);

    void i(String TAG, String msg);

    void d(String TAG, String msg);
}
