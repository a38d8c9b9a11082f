package com.welvivik.oknet2;

public class ErrorCodeHandler {
    /**
     * 处理服务器错误
     *
     * @param serverCode 服务器错误码
     * @return 是否拦截处理
     */
    public boolean handlerServerError(int serverCode) {
        return false;
    }

    /**
     * 处理网络异常
     *
     * @param netErrorCode 网络错误码
     * @return 是否拦截处理
     */
    public boolean handlerNetworkError(int netErrorCode) {
        return false;
    }
}
