/*
 * Callback that receives, as raw text, a page result set by web content.
 */
package com.welvivik.hybrid.actionhandler;

/**
 * 网页设置页面的返回结果(action: setResult)，result 为参数原文
 */
public interface SetResultActionHandler {
    void onActionSetResult(String result);
}
