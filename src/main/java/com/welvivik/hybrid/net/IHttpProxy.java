package com.welvivik.hybrid.net;

import java.util.HashMap;

/**
 * 网页经 App 发出的网络请求由它完成，通过 HybridContext.setHttpProxy 设置
 */
public interface IHttpProxy {
    /**
     * @param para 请求参数，可为 null
     */
    void sendRequest(String url, HashMap<String, String> para, HttpCallback callback);
}
