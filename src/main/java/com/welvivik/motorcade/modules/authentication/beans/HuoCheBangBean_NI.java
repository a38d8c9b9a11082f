/*
 * Wraps a single nested detail record whose fields describe a person, a driving licence, a vehicle
 * and the review of those documents, all held as strings. The outer class exposes that record only
 * through the public detail field, which has no accessor, so callers read and assign it directly.
 * The nested class keeps public fields and also offers a getter and setter for each one. Both
 * routes reach the same storage, so a value assigned to a field is what the matching getter
 * returns. Both classes are Serializable and all state is Strings, so Java serialization can carry
 * the whole tree.
 */
package com.welvivik.motorcade.modules.authentication.beans;

import java.io.Serializable;

/**
 * detail starts as null, so callers must check it before reaching into the nested fields, or a
 * NullPointerException follows.
 */
public class HuoCheBangBean_NI implements Serializable {

    /**
     * 详细反参
     */
    public HuoCheBangDetailBean detail;

    /**
     * 详细返回model
     */
    public static class HuoCheBangDetailBean implements Serializable {
        /**
         * The nested class is static, so a detail record can be built and passed around without
         * any outer instance. It is also Serializable itself, which Java serialization requires
         * before the outer object can be written while detail is non-null.
         */
        public String recordNo;
        public String userPhoto;
        public String realName;
        public String identityNo;
        public String drivingLicenseNo;
        public String carType;
        /**
         * Dates and times here are plain text with no parsing or format check. Ordering or
         * comparing them is left to the caller, who must know the format the sender used.
         */
        public String drivingLicenseDate;
        public String drivingLicenseUrl;
        /**
         * flowStatus is stored apart from the per-document status fields below, so it can disagree
         * with them; any combined state must be worked out by the caller.
         */
        public String flowStatus;
        public String vehicleId;
        public String vehicleNo;
        public String engineNo;
        public String vehicleType;
        /**
         * Weight, length and width are strings too. As numbers, 9.6 comes before 12, but as
         * strings "9.6" sorts after "12", so parse these values before comparing them.
         */
        public String vehicleWeight;
        public String vehicleLong;
        public String vehicleWide;
        public String vehicleLicenseDate;
        public String vehicleLicenseUrl;
        public String plateType;
        /**
         * The thirdReview fields and the reviewer fields are separate groups; setting one group
         * leaves the other untouched.
         */
        public String thirdReviewTime;
        public String thirdReviewStatus;
        public String thirdReviewReason;
        public String reviewerId;
        public String reviewerName;
        public String reviewerTime;
        /**
         * reviseFlag is a string rather than a boolean, so any flag check is a string comparison
         * done by the caller, and null is a possible value.
         */
        public String reviseFlag;
        public String thirdUserId;
        public String createTime;
        /**
         * createTime and updateTime change only through their setters or direct field access;
         * nothing here stamps them automatically.
         */
        public String updateTime;

        /**
         * 身份证审核状态
         */
        public String artificialIdentityNoStatus;
        /**
         * Each artificial status field pairs with the reason field after it, but the two are set
         * independently. A status can be present with a null reason, and a reason can remain after
         * its status has changed.
         */
        public String artificialIdentityNoReason;
        /**
         * 驾驶证
         */
        public String artificialDrivingLicenseStatus;
        public String artificialDrivingLicenseReason;
        /**
         * 车辆证
         */
        public String artificialVehicleLicenseStatus;
        public String artificialVehicleLicenseReason;
        /**
         * 本人免冠照
         */
        public String artificialUserPhotoStatus;
        public String artificialUserPhotoReason;


        /**
         * Accessors are plain reads and writes with no validation. They appear in a different
         * order from the fields, so look them up by name.
         */
        public String getFlowStatus() {
            return flowStatus;
        }

        public void setFlowStatus(String flowStatus) {
            this.flowStatus = flowStatus;
        }

        public String getRealName() {
            return realName;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public String getIdentityNo() {
            return identityNo;
        }

        public void setIdentityNo(String identityNo) {
            this.identityNo = identityNo;
        }

        public String getUserPhoto() {
            return userPhoto;
        }

        public void setUserPhoto(String userPhoto) {
            this.userPhoto = userPhoto;
        }

        public String getDrivingLicenseUrl() {
            return drivingLicenseUrl;
        }

        public void setDrivingLicenseUrl(String drivingLicenseUrl) {
            this.drivingLicenseUrl = drivingLicenseUrl;
        }

        public String getPlateType() {
            return plateType;
        }

        public void setPlateType(String plateType) {
            this.plateType = plateType;
        }

        public String getVehicleNo() {
            return vehicleNo;
        }

        public void setVehicleNo(String vehicleNo) {
            this.vehicleNo = vehicleNo;
        }

        public String getVehicleLong() {
            return vehicleLong;
        }

        public void setVehicleLong(String vehicleLong) {
            this.vehicleLong = vehicleLong;
        }

        public String getVehicleWide() {
            return vehicleWide;
        }

        public void setVehicleWide(String vehicleWide) {
            this.vehicleWide = vehicleWide;
        }

        public String getVehicleType() {
            return vehicleType;
        }

        public void setVehicleType(String vehicleType) {
            this.vehicleType = vehicleType;
        }

        public String getVehicleWeight() {
            return vehicleWeight;
        }

        public void setVehicleWeight(String vehicleWeight) {
            this.vehicleWeight = vehicleWeight;
        }

        public String getVehicleLicenseUrl() {
            return vehicleLicenseUrl;
        }

        public void setVehicleLicenseUrl(String vehicleLicenseUrl) {
            this.vehicleLicenseUrl = vehicleLicenseUrl;
        }

        public String getDrivingLicenseNo() {
            return drivingLicenseNo;
        }

        public void setDrivingLicenseNo(String drivingLicenseNo) {
            this.drivingLicenseNo = drivingLicenseNo;
        }

        public String getCarType() {
            return carType;
        }

        public void setCarType(String carType) {
            this.carType = carType;
        }

        public String getRecordNo() {
            return recordNo;
        }

        public void setRecordNo(String recordNo) {
            this.recordNo = recordNo;
        }

        public String getDrivingLicenseDate() {
            return drivingLicenseDate;
        }

        public void setDrivingLicenseDate(String drivingLicenseDate) {
            this.drivingLicenseDate = drivingLicenseDate;
        }

        public String getVehicleId() {
            return vehicleId;
        }

        public void setVehicleId(String vehicleId) {
            this.vehicleId = vehicleId;
        }

        public String getVehicleLicenseDate() {
            return vehicleLicenseDate;
        }

        public void setVehicleLicenseDate(String vehicleLicenseDate) {
            this.vehicleLicenseDate = vehicleLicenseDate;
        }

        public String getEngineNo() {
            return engineNo;
        }

        public void setEngineNo(String engineNo) {
            this.engineNo = engineNo;
        }

        public String getThirdReviewTime() {
            return thirdReviewTime;
        }

        public void setThirdReviewTime(String thirdReviewTime) {
            this.thirdReviewTime = thirdReviewTime;
        }

        public String getThirdReviewStatus() {
            return thirdReviewStatus;
        }

        public void setThirdReviewStatus(String thirdReviewStatus) {
            this.thirdReviewStatus = thirdReviewStatus;
        }

        public String getThirdReviewReason() {
            return thirdReviewReason;
        }

        public void setThirdReviewReason(String thirdReviewReason) {
            this.thirdReviewReason = thirdReviewReason;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        /**
         * A setter in this review-pair group writes only its own field, so updating a status does
         * not clear or refresh the matching reason.
         */
        public String getArtificialIdentityNoStatus() {
            return artificialIdentityNoStatus;
        }

        public void setArtificialIdentityNoStatus(String artificialIdentityNoStatus) {
            this.artificialIdentityNoStatus = artificialIdentityNoStatus;
        }

        public String getArtificialIdentityNoReason() {
            return artificialIdentityNoReason;
        }

        public void setArtificialIdentityNoReason(String artificialIdentityNoReason) {
            this.artificialIdentityNoReason = artificialIdentityNoReason;
        }

        public String getArtificialDrivingLicenseStatus() {
            return artificialDrivingLicenseStatus;
        }

        public void setArtificialDrivingLicenseStatus(String artificialDrivingLicenseStatus) {
            this.artificialDrivingLicenseStatus = artificialDrivingLicenseStatus;
        }

        public String getArtificialDrivingLicenseReason() {
            return artificialDrivingLicenseReason;
        }

        public void setArtificialDrivingLicenseReason(String artificialDrivingLicenseReason) {
            this.artificialDrivingLicenseReason = artificialDrivingLicenseReason;
        }

        public String getArtificialVehicleLicenseStatus() {
            return artificialVehicleLicenseStatus;
        }

        public void setArtificialVehicleLicenseStatus(String artificialVehicleLicenseStatus) {
            this.artificialVehicleLicenseStatus = artificialVehicleLicenseStatus;
        }

        public String getArtificialVehicleLicenseReason() {
            return artificialVehicleLicenseReason;
        }

        public void setArtificialVehicleLicenseReason(String artificialVehicleLicenseReason) {
            this.artificialVehicleLicenseReason = artificialVehicleLicenseReason;
        }

        public String getArtificialUserPhotoStatus() {
            return artificialUserPhotoStatus;
        }

        public void setArtificialUserPhotoStatus(String artificialUserPhotoStatus) {
            this.artificialUserPhotoStatus = artificialUserPhotoStatus;
        }

        public String getArtificialUserPhotoReason() {
            return artificialUserPhotoReason;
        }

        public void setArtificialUserPhotoReason(String artificialUserPhotoReason) {
            this.artificialUserPhotoReason = artificialUserPhotoReason;
        }

        /**
         * Reviewer accessors follow the same pattern, storing id, name and time as separate
         * strings with nothing linking them.
         */
        public String getReviewerId() {
            return reviewerId;
        }

        public void setReviewerId(String reviewerId) {
            this.reviewerId = reviewerId;
        }

        public String getReviewerName() {
            return reviewerName;
        }

        public void setReviewerName(String reviewerName) {
            this.reviewerName = reviewerName;
        }

        public String getReviewerTime() {
            return reviewerTime;
        }

        public void setReviewerTime(String reviewerTime) {
            this.reviewerTime = reviewerTime;
        }

        public String getReviseFlag() {
            return reviseFlag;
        }

        public void setReviseFlag(String reviseFlag) {
            this.reviseFlag = reviseFlag;
        }

        /**
         * thirdUserId has no bearing on any other field; setting it alters nothing else in the
         * record.
         */
        public String getThirdUserId() {
            return thirdUserId;
        }

        public void setThirdUserId(String thirdUserId) {
            this.thirdUserId = thirdUserId;
        }
    }
}
