package com.welvivik.hybrid.actionhandler;

import org.json.JSONArray;

/**
 * callWindowFun 调用网页方法后的回调(action: callWindowFun_callback)
 */
public interface CallWindowFunCallbacActionHandler {
    /**
     * @param result       网页方法的返回值数组
     * @param funName      被调用的网页方法名
     * @param requestCode  发起调用时的请求标识
     * @param responseCode 网页方法不存在时为 -1，否则为 0
     */
    void onCallWindowFunCallback(JSONArray result, String funName, String requestCode, int responseCode);
}
