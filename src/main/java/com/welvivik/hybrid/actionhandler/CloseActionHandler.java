/*
 * Callback for a request from web content to close the page.
 */
package com.welvivik.hybrid.actionhandler;

/**
 * 网页请求关闭页面(action: close)
 */
public interface CloseActionHandler {
    void onActionClose();
}
