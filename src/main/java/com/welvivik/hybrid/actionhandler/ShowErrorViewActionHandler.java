/*
 * Lets the host show an error view that a web page asked for, given a code and text.
 */
package com.welvivik.hybrid.actionhandler;

/**
 * 网页请求显示错误页面(action: showErrorView)
 */
public interface ShowErrorViewActionHandler {
    void onActionShowErrorView(String errCode, String errText);
}
