package com.welvivik.hybrid.actionhandler;

import com.welvivik.hybrid.XJsCallback;

import java.util.HashMap;

/**
 * 网页请求由 App 访问 url，结果通过 callBack 返回网页(action: openURL)
 */
public interface OpenUrlActionHandler {
    void onActionOpenURL(String url, HashMap<String, String> para, XJsCallback callBack);
}
