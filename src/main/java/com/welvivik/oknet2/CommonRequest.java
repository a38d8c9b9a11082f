/*
 * Holds one request's URL, form parameters and callback. cancel() forwards to the attached call
 * once one is set, and does nothing before that.
 */
package com.welvivik.oknet2;

import java.util.Map;

/**
 * 一次请求：地址、表单参数与回调；cancel() 取消已发出的请求
 */
public class CommonRequest {

    final String url;

    final Map<String, String> params;

    final CommonCallback<?> callback;

    OkNetCall call;

    public CommonRequest(String url, Map<String, String> params, CommonCallback<?> callback) {
        this.url = url;
        this.params = params;
        this.callback = callback;
    }

    public void cancel() {
        if (call != null) {
            call.cancel();
        }
    }
}
