/*
 * Callback for web navigation to a named app page, with string arguments.
 */
package com.welvivik.hybrid.actionhandler;

import java.util.HashMap;

/**
 * 网页请求跳转到 App 的某个页面(action: goPage)
 */
public interface GoPageActionHandler {
    void onGoPage(String pageName, HashMap<String, String> arguments);
}
