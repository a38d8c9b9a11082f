/*
 * Read-only row of the custom maintenance reminder list, with every field held as a string.
 */
package com.welvivik.motorcade.modules.butler.bean;

import java.io.Serializable;

/**
 * 自定义保养提醒列表项
 */
public class CustomMaintainListBean implements Serializable {
    private String maintainId;
    private String carNumber;
    private String maintainName;
    private String maintainType; // 1 按里程, 2 按时间
    /**
     * How this text reads depends on maintainType: a kilometre figure for type "1", a time for
     * type "2".
     */
    private String maintainDescribe; // 提醒里程(km)或时间
    private String maintainItemCount;
    /**
     * Status codes are strings, so compare them with "0", "1" or "2", not with ints.
     */
    private String maintainStatus; // 0 需保养, 1 未到保养, 2 已保养

    public String getMaintainId() {
        return maintainId;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public String getMaintainName() {
        return maintainName;
    }

    public String getMaintainType() {
        return maintainType;
    }

    public String getMaintainDescribe() {
        return maintainDescribe;
    }

    public String getMaintainItemCount() {
        return maintainItemCount;
    }

    public String getMaintainStatus() {
        return maintainStatus;
    }
}
