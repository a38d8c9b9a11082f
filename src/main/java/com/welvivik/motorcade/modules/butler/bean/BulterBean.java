/*
 * Read-only record of one car's maintenance plan. Every field is a string, including the mileages
 * and the item count, so numeric use needs parsing that handles null or non-numeric text.
 */
package com.welvivik.motorcade.modules.butler.bean;

import java.io.Serializable;

/**
 * 行车管家：一辆车的门店保养计划
 */
public class BulterBean implements Serializable {
    private String carId;
    private String carNumber;
    private String mainDriver;
    private String subDriver;
    private String droveMilleage; // 已行驶里程
    private String nextMaintainMilleage; // 距下次保养里程
    private String maintainItemCount; // 保养项目数

    public String getCarId() {
        return carId;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public String getMainDriver() {
        return mainDriver;
    }

    public String getSubDriver() {
        return subDriver;
    }

    public String getDroveMilleage() {
        return droveMilleage;
    }

    public String getNextMaintainMilleage() {
        return nextMaintainMilleage;
    }

    public String getMaintainItemCount() {
        return maintainItemCount;
    }
}
