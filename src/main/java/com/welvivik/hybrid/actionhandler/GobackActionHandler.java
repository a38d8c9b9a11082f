/*
 * Callback for a request from web content to go back one page.
 */
package com.welvivik.hybrid.actionhandler;

/**
 * 网页请求返回上一页(action: back)
 */
public interface GobackActionHandler {
    void onActionGoBack();
}
