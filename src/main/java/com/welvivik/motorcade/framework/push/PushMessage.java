/*
 * Carries one push payload, which the handler fills from JSON with Gson by matching public field
 * names; extra holds a further JSON string that the handler parses for target ids.
 */
package com.welvivik.motorcade.framework.push;

import java.io.Serializable;

public class PushMessage implements Serializable {
    /**
     * 消息显示类型
     */
    public int pushShowType;
    /**
     * 消息code标识
     */
    public int messageCode;

    /**
     * 用户是否可见
     */
    public int isUserVisible;

    /**
     * 消息ID
     */
    public String messageId;

    /**
     * 消息状态
     */
    public String messageStatus;

    /**
     * 消息名称
     */
    public String title;

    /**
     * 消息内容
     */
    public String content;

    /**
     * 车辆id
     */
    public String carId;

    /**
     * 车牌号
     */
    public String carNumber;

    /**
     * 位置
     */
    public String position;

    /**
     * 车况
     */
    public String carCondition;

    /**
     * 时间
     */
    public long sevTime;

    /**
     * 司机姓名
     */
    public String mainDriverName;

    /**
     * 司机电话
     */
    public String mainDriverPhone;

    /**
     * 副司机姓名
     */
    public String subDriverName;

    /**
     * 副司机电话
     */
    public String subDriverPhone;

    /**
     * 透传数据
     */
    public String extra;

    /**
     * Visibility is a numeric flag, not a boolean: only the value 2 counts as visible, so 0 (the
     * field default when the JSON omits it) or 1 gives false.
     */
    public boolean isUserVisible() {
        return isUserVisible == 2;
    }

}
