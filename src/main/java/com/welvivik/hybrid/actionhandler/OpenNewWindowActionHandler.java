/*
 * Callback to open a URL in a new window with a title.
 */
package com.welvivik.hybrid.actionhandler;

/**
 * 网页请求在新窗口打开 url(action: openNewWindow)
 */
public interface OpenNewWindowActionHandler {
    void onOpenNewWindow(String url, String title);
}
