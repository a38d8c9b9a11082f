/*
 * Read-only coupon detail: name and content, unused and used counts with their unit, the bound car
 * by plate number and vin, validity dates, and the trade code.
 */
package com.welvivik.motorcade.modules.mycoupon.entity;

import java.io.Serializable;

/**
 * 优惠券详情；id 为优惠券活动ID
 */
public class CouponInfoBean implements Serializable {
    private String id;
    private String couponName;
    private String couponContent;
    /**
     * Counts are ints, so any the response leaves out stay 0.
     */
    private int unUsedNum;
    private int usedNum;
    private String unit;
    private String carNumber;
    private String vin;
    /**
     * Dates stay the strings received; nothing here parses them.
     */
    private String startDate;
    private String endDate;
    private String tradeCode; // 消费码，生成二维码

    public String getId() {
        return id;
    }

    public String getCouponName() {
        return couponName;
    }

    public String getCouponContent() {
        return couponContent;
    }

    public int getUnUsedNum() {
        return unUsedNum;
    }

    public int getUsedNum() {
        return usedNum;
    }

    public String getUnit() {
        return unit;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public String getVin() {
        return vin;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getTradeCode() {
        return tradeCode;
    }
}
