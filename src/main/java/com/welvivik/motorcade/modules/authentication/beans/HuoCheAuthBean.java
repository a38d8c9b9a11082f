/*
 * Holds a set of identity, photo and vehicle values as plain strings, with a no-argument
 * constructor and a full constructor. Every field is a String that starts as null and changes only
 * through its setter or the full constructor, with no checks, trimming or conversion. Being
 * Serializable with only String fields, an instance can go through Java serialization as it
 * stands.
 */
package com.welvivik.motorcade.modules.authentication.beans;

import java.io.Serializable;

public class HuoCheAuthBean implements Serializable {

    private String realName;
    private String identityNo;
    /**
     * Photo fields hold whatever string the caller sets; nothing here loads, checks or encodes an
     * image.
     */
    private String memberPhoto;
    private String drivingLicensePhoto;
    private String vehicleLicensePhoto;
    private String carNumber;
    private String plateNumberType;
    private String carType;
    /**
     * Length and load are kept as text, so a caller comparing them must parse first: compared as
     * strings, "4.2" sorts after "13".
     */
    private String carLength;
    private String vehicleLoad;
    /**
     * flowStatus and thirdReason are stored like any other string; nothing here ties the reason to
     * a particular status value.
     */
    private String flowStatus;
    private String thirdReason;

    /**
     * Leaves all twelve fields null, so fill them through the setters before any getter is relied
     * on.
     */
    public HuoCheAuthBean() {
    }

    /**
     * Assigns each argument to the field of the same name, in declaration order. All twelve
     * parameters are Strings, so swapping two, such as carType and carNumber, compiles without
     * error and stores each value in the other field.
     */
    public HuoCheAuthBean(String realName, String identityNo, String memberPhoto, String drivingLicensePhoto, String vehicleLicensePhoto, String carNumber, String plateNumberType, String carType, String carLength, String vehicleLoad, String flowStatus, String thirdReason) {
        this.realName = realName;
        this.identityNo = identityNo;
        this.memberPhoto = memberPhoto;
        this.drivingLicensePhoto = drivingLicensePhoto;
        this.vehicleLicensePhoto = vehicleLicensePhoto;
        this.carNumber = carNumber;
        this.plateNumberType = plateNumberType;
        this.carType = carType;
        this.carLength = carLength;
        this.vehicleLoad = vehicleLoad;
        this.flowStatus = flowStatus;
        this.thirdReason = thirdReason;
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

    public String getMemberPhoto() {
        return memberPhoto;
    }

    public void setMemberPhoto(String memberPhoto) {
        this.memberPhoto = memberPhoto;
    }

    public String getDrivingLicensePhoto() {
        return drivingLicensePhoto;
    }

    public void setDrivingLicensePhoto(String drivingLicensePhoto) {
        this.drivingLicensePhoto = drivingLicensePhoto;
    }

    public String getVehicleLicensePhoto() {
        return vehicleLicensePhoto;
    }

    public void setVehicleLicensePhoto(String vehicleLicensePhoto) {
        this.vehicleLicensePhoto = vehicleLicensePhoto;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    public String getPlateNumberType() {
        return plateNumberType;
    }

    public void setPlateNumberType(String plateNumberType) {
        this.plateNumberType = plateNumberType;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public String getCarLength() {
        return carLength;
    }

    public void setCarLength(String carLength) {
        this.carLength = carLength;
    }

    public String getVehicleLoad() {
        return vehicleLoad;
    }

    public void setVehicleLoad(String vehicleLoad) {
        this.vehicleLoad = vehicleLoad;
    }

    public String getFlowStatus() {
        return flowStatus;
    }

    public void setFlowStatus(String flowStatus) {
        this.flowStatus = flowStatus;
    }

    public String getThirdReason() {
        return thirdReason;
    }

    public void setThirdReason(String thirdReason) {
        this.thirdReason = thirdReason;
    }
}
