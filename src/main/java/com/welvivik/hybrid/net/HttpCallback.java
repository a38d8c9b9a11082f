/*
 * Receives the outcome of an IHttpProxy request: the response text, or an error code and
 * description.
 */
package com.welvivik.hybrid.net;

/**
 * IHttpProxy 请求的结果
 */
public interface HttpCallback {
    void onSuccess(String result);

    void onFailure(int errorCode, String errorDesc);
}
