/*
 * Serializable data holder for one consumption record. It carries an id plus the consumption time,
 * store address, consumption code and user, all as strings. There is an empty constructor and one
 * that sets every field, and each field has a getter and a setter. Nothing is checked or converted
 * on the way in or out.
 */
package com.welvivik.motorcade.modules.mycoupon.entity;

import java.io.Serializable;

/**
 * 消费记录
 */

public class ConsumeHistoryBean implements Serializable {
    private String id;

    private String consumerTime; // 消费时间
    private String provider; // 门店地址
    private String tradeNum; // 消费码
    private String usedUser; //使用人

    /**
     * Lets an instance be made empty and filled later through the setters, alongside the
     * constructor that sets all fields at once.
     */
    public ConsumeHistoryBean() {
    }

    public ConsumeHistoryBean(String id, String consumerTime, String provider, String tradeNum, String usedUser) {
        this.id = id;
        this.consumerTime = consumerTime;
        this.provider = provider;
        this.tradeNum = tradeNum;
        this.usedUser = usedUser;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getTradeNum() {
        return tradeNum;
    }

    public void setTradeNum(String tradeNum) {
        this.tradeNum = tradeNum;
    }

    public String getUsedUser() {
        return usedUser;
    }

    public void setUsedUser(String usedUser) {
        this.usedUser = usedUser;
    }


}
