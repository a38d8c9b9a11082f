package com.welvivik.oknet2;

import android.content.Context;

public interface DefaultExceptionHandler {
    /**
     * 默认的Exception 处理
     * <p>
     * 该方法会对http错误码、错误类型进行处理，并通过参数所带回来的context进行相应的UI提示
     *
     * @param context        待显示提示的Context
     * @param httpState      http  请求响应的错误码
     * @param e              异常
     * @param businessState  业务返回的状态、返回信息 ， 一般为服务端约定的CommonMessage中的code和message字段
     * @param httpReturnData http 返回数据
     */
    void handleException(Context context, int httpState, Exception e, CommonMessage businessState, String httpReturnData);
}
