/*
 * Logging sink with debug, info and error levels, each taking a tag and a message.
 */
package com.welvivik.oknet2;

public interface LogInterceptor {
    void d(String tag, String msg);

    void i(String tag, String msg);

    void e(String tag, String msg);

}
