/*
 * Coupon list item exposing the display fields through getters; status is the only field with a
 * setter, so it can change after loading.
 */
package com.welvivik.motorcade.modules.mycoupon.entity;

import java.io.Serializable;

/**
 * 我的优惠券列表项
 */
public class CouponItemBean implements Serializable {
    private String id;
    private String couponName;
    private String couponContent;
    private String activityName;
    private String carUsed; // 适用车辆
    /**
     * The used count is part of the total, so sum 10 with usedNum 3 leaves 7.
     */
    private int sum; // 总数
    private int usedNum; // 已使用
    private String unit;
    private String startDate;
    private String endDate;
    /**
     * Held as text even though it is a day count.
     */
    private String effectiveEnd; // 剩余有效天数
    private int couponType;
    private String status; // 优惠券状态，与列表的状态页签相同

    public String getId() {
        return id;
    }

    public String getCouponName() {
        return couponName;
    }

    public String getCouponContent() {
        return couponContent;
    }

    public String getActivityName() {
        return activityName;
    }

    public String getCarUsed() {
        return carUsed;
    }

    public int getSum() {
        return sum;
    }

    public int getUsedNum() {
        return usedNum;
    }

    public String getUnit() {
        return unit;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getEffectiveEnd() {
        return effectiveEnd;
    }

    public int getCouponType() {
        return couponType;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
