/*
 * Holds a parsed server envelope with a status code, a message and the raw data string; the call
 * counts as successful only when code is 200.
 */
package com.welvivik.oknet2;

import java.io.Serializable;

public class CommonMessage implements Serializable {
    // 错误码
    public int code;
    // 错误信息
    public String message;
    // 真正的数据
    public String data;

    public boolean isSuccess() {
        return code == 200;
    }
}
