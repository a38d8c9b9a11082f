/*
 * Serializable bean for one work order, with a private field, a getter and a setter per property
 * and a toString that prints every field. Being Serializable, an instance can be put into an
 * Intent extra or Bundle and passed whole between screens. woType, woStatus and rateStatus are
 * ints whose values match the WOTYPE_, WOSTATUS_ and RATE_STATE_ codes in SubscribeConstants;
 * every other property is a String. The setters store values as given, so range checks on the
 * integer codes are left to whoever reads them.
 */
package com.welvivik.motorcade.modules.subscribe.entity;

import java.io.Serializable;

public class SubscribeInfoBean implements Serializable {

    /**
     * woType : 1-进店维修，2-抢修救援
     * woStatus : 订单状态，1-已接受，2-正在前往，3-已到达，100-已完成，98-用户取消，97-服务网点取消
     * rateStatus : 1(可评价) 2（已评价） 3（已过期）
     */

    private String serviceStationName;
    /**
     * The same order code that NotifycationIntentEvent carries and that MySubscribeItem holds as a
     * public field.
     */
    private String woCode;
    private String serviceStationId;
    /**
     * Defaults to 0 when never set, which is neither WOTYPE_INOUT nor WOTYPE_RESCUE.
     */
    private int woType;
    private String carNum;
    private String orderWay;
    /**
     * Compared against the WOSTATUS_ constants; an unset value of 0 matches none of them.
     */
    private int woStatus;
    private String vinCode;
    private String repairName;
    private String repairTel;
    /**
     * Held apart from createTime, so the booked time and the record's creation time can differ.
     */
    private String orderTimeDetail;
    private String createTime;
    private String repairItemName;
    private String repairAdd;
    /**
     * Kept as text rather than a number, so any arithmetic on it needs parsing by the reader.
     */
    private String apartMile;
    private String maintainItemName;
    private String userFeedback;
    private String picUrl;
    private String reason;
    /**
     * Compared against the RATE_STATE_ constants; like the other int fields it reads 0 until set.
     */
    private int rateStatus;

    public String getServiceStationName() {
        return serviceStationName;
    }

    public void setServiceStationName(String serviceStationName) {
        this.serviceStationName = serviceStationName;
    }

    public String getWoCode() {
        return woCode;
    }

    public void setWoCode(String woCode) {
        this.woCode = woCode;
    }

    public String getServiceStationId() {
        return serviceStationId;
    }

    public void setServiceStationId(String serviceStationId) {
        this.serviceStationId = serviceStationId;
    }

    public int getWoType() {
        return woType;
    }

    public void setWoType(int woType) {
        this.woType = woType;
    }

    public String getCarNum() {
        return carNum;
    }

    public void setCarNum(String carNum) {
        this.carNum = carNum;
    }

    public String getOrderWay() {
        return orderWay;
    }

    public void setOrderWay(String orderWay) {
        this.orderWay = orderWay;
    }

    public int getWoStatus() {
        return woStatus;
    }

    /**
     * Stores any int, including codes that SubscribeConstants does not define.
     */
    public void setWoStatus(int woStatus) {
        this.woStatus = woStatus;
    }

    public String getVinCode() {
        return vinCode;
    }

    public void setVinCode(String vinCode) {
        this.vinCode = vinCode;
    }

    public String getRepairName() {
        return repairName;
    }

    public void setRepairName(String repairName) {
        this.repairName = repairName;
    }

    public String getRepairTel() {
        return repairTel;
    }

    public void setRepairTel(String repairTel) {
        this.repairTel = repairTel;
    }

    public String getOrderTimeDetail() {
        return orderTimeDetail;
    }

    public void setOrderTimeDetail(String orderTimeDetail) {
        this.orderTimeDetail = orderTimeDetail;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getRepairItemName() {
        return repairItemName;
    }

    public void setRepairItemName(String repairItemName) {
        this.repairItemName = repairItemName;
    }

    public String getRepairAdd() {
        return repairAdd;
    }

    public void setRepairAdd(String repairAdd) {
        this.repairAdd = repairAdd;
    }

    public String getApartMile() {
        return apartMile;
    }

    public void setApartMile(String apartMile) {
        this.apartMile = apartMile;
    }

    public String getMaintainItemName() {
        return maintainItemName;
    }

    public void setMaintainItemName(String maintainItemName) {
        this.maintainItemName = maintainItemName;
    }

    public String getUserFeedback() {
        return userFeedback;
    }

    public void setUserFeedback(String userFeedback) {
        this.userFeedback = userFeedback;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public int getRateStatus() {
        return rateStatus;
    }

    public void setRateStatus(int rateStatus) {
        this.rateStatus = rateStatus;
    }

    /**
     * Lists the fields in declaration order, so a new field must be added here too to show up in
     * logs.
     */
    @Override
    public String toString() {
        return "SubscribeInfoBean{" +
                "serviceStationName='" + serviceStationName + '\'' +
                ", woCode='" + woCode + '\'' +
                ", serviceStationId='" + serviceStationId + '\'' +
                ", woType='" + woType + '\'' +
                ", carNum='" + carNum + '\'' +
                ", orderWay='" + orderWay + '\'' +
                ", woStatus=" + woStatus +
                ", vinCode='" + vinCode + '\'' +
                ", repairName='" + repairName + '\'' +
                ", repairTel='" + repairTel + '\'' +
                ", orderTimeDetail='" + orderTimeDetail + '\'' +
                ", createTime='" + createTime + '\'' +
                ", repairItemName='" + repairItemName + '\'' +
                ", repairAdd='" + repairAdd + '\'' +
                ", apartMile='" + apartMile + '\'' +
                ", maintainItemName='" + maintainItemName + '\'' +
                ", userFeedback='" + userFeedback + '\'' +
                ", picUrl='" + picUrl + '\'' +
                ", reason='" + reason + '\'' +
                ", rateStatus=" + rateStatus +
                '}';
    }
}
