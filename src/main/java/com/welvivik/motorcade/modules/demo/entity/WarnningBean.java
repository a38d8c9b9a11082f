/*
 * Serializable message record whose fields are all public and mutable, so callers read and write
 * them directly.
 */
package com.welvivik.motorcade.modules.demo.entity;

import java.io.Serializable;

public class WarnningBean implements Serializable {
    public String msgTitle;
    public String msgContent;
    public String happenTime;
    public String msgId;
    public int msgType;
    public int type;
    public int stype;

    public String position;

    /**
     * @param msgContent 内容
     * @param msgTitle   标题
     * @param type       类型
     * @param position   地点
     */
    public WarnningBean(String msgContent, String msgTitle, int type, String position) {
        this.position = position;
        this.msgContent = msgContent;
        this.msgTitle = msgTitle;
        this.type = type;
    }
}
