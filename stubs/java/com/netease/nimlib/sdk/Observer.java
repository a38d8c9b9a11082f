/*
 * Stand-in for the NetEase IM SDK's Observer (com.netease.nimlib.sdk), which is not served: called
 * members only.
 */
package com.netease.nimlib.sdk;

public interface Observer<T> {
    void onEvent(T t);
}
