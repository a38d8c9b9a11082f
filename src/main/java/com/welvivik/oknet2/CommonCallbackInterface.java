package com.welvivik.oknet2;

public interface CommonCallbackInterface<T> {

    /**
     * 请求开始
     */
    void onStart();

    /**
     * 请求成功（注意，此处处理的是已知有效的数据，数据类型以泛型传入）
     *
     * @param data           转化为T类型的数据
     * @param businessState  业务返回的状态、返回信息 ， 一般为服务端约定的CommonMessage中的code和message字段
     * @param httpReturnData http 返回数据
     */
    void onSuccess(T data, CommonMessage businessState, String httpReturnData);

    /**
     * 请求失败（注意，失败时的数据可能为空，这个需要根据实际业务处理）
     *
     * @param httpState      http  请求响应的错误码
     * @param e              异常
     * @param businessState  业务返回的状态、返回信息 ， 一般为服务端约定的CommonMessage中的code和message字段
     * @param httpReturnData http 返回数据
     */
    boolean onFailure(int httpState, Exception e, CommonMessage businessState, String httpReturnData);

    /**
     * 数据转类
     */
    T parseResponse(String dataString, CommonMessage message, String responseString);


}
