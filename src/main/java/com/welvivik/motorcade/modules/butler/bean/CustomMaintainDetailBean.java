/*
 * Read-only detail of one custom maintenance reminder. It holds the reminder's identity, its car,
 * name, type, description, status, item count and remarks as strings, plus its item entries. Codes
 * such as type and status are strings here, so they are compared as text.
 */
package com.welvivik.motorcade.modules.butler.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 自定义保养提醒详情
 */
public class CustomMaintainDetailBean implements Serializable {
    private String maintainId;
    private String carId;
    private String carNumber;
    private String maintainName;
    private String maintainType;
    private String maintainDescribe;
    private String maintainStatus;
    private String maintainItemCount;
    private String remarks;
    /**
     * Nested item entries for the reminder; the list is null when absent, so check it before
     * iterating.
     */
    private ArrayList<MaintainItemList> maintainItemList;

    public String getMaintainId() {
        return maintainId;
    }

    public String getCarId() {
        return carId;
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

    public String getMaintainStatus() {
        return maintainStatus;
    }

    public String getMaintainItemCount() {
        return maintainItemCount;
    }

    public String getRemarks() {
        return remarks;
    }

    public ArrayList<MaintainItemList> getMaintainItemList() {
        return maintainItemList;
    }
}
