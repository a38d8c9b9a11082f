/*
 * Serializable data holder for the details of one consumption: trade code, coupon name,
 * consumption serial number, card balance, time, store address, user and user phone number. Every
 * value is a plain string, the balance included, so any parsing, formatting or arithmetic is left
 * to the caller. The accessors come first, followed by an empty constructor and one that sets all
 * eight fields.
 */
package com.welvivik.motorcade.modules.mycoupon.entity;

import java.io.Serializable;

public class ConsumeResultBean implements Serializable {
    private String tradeCode;
    private String couponName;
    private String tradeNum; // 消费流水号
    /**
     * Stored as text exactly as given; parse it before comparing or adding amounts.
     */
    private String balance; //卡内余额
    private String consumerTime; // 消费时间
    private String provider; // 门店地址
    private String usedUser; //使用人
    private String usedUserPhone;//使用人电话号码

    public String getTradeCode() {
        return tradeCode;
    }

    public void setTradeCode(String tradeCode) {
        this.tradeCode = tradeCode;
    }

    public String getCouponName() {
        return couponName;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public String getTradeNum() {
        return tradeNum;
    }

    public void setTradeNum(String tradeNum) {
        this.tradeNum = tradeNum;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getConsumerTime() {
        return consumerTime;
    }

    public void setConsumerTime(String consumerTime) {
        this.consumerTime = consumerTime;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public String getUsedUser() {
        return usedUser;
    }

    public void setUsedUser(String usedUser) {
        this.usedUser = usedUser;
    }

    public String getUsedUserPhone() {
        return usedUserPhone;
    }

    public void setUsedUserPhone(String usedUserPhone) {
        this.usedUserPhone = usedUserPhone;
    }

    public ConsumeResultBean() {
    }

    /**
     * Arguments follow the field declaration order. tradeCode and tradeNum are both strings, so
     * swapping them compiles without error.
     */
    public ConsumeResultBean(String tradeCode, String couponName, String tradeNum, String balance, String consumerTime, String provider, String usedUser, String usedUserPhone) {
        this.tradeCode = tradeCode;
        this.couponName = couponName;
        this.tradeNum = tradeNum;
        this.balance = balance;
        this.consumerTime = consumerTime;
        this.provider = provider;
        this.usedUser = usedUser;
        this.usedUserPhone = usedUserPhone;
    }
}
