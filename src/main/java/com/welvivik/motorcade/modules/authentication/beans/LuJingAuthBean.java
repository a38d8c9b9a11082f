/*
 * Holds identity, document-photo and vehicle values, where several documents carry an int status
 * and a string reason next to the stored value. Each field is read and written through its own
 * plain getter and setter, with no checks and no links between fields. Being Serializable with
 * only int and String fields, an instance can go through Java serialization unchanged.
 */
package com.welvivik.motorcade.modules.authentication.beans;

import java.io.Serializable;

public class LuJingAuthBean implements Serializable {


    /**
     * As an int, validStatus is 0 until set and can never be null, so an unset status cannot be
     * told apart from one set to 0.
     */
    private int  validStatus;

    public int getValidStatus() {
        return validStatus;
    }

    public void setValidStatus(int validStatus) {
        this.validStatus = validStatus;
    }

    //本人免冠照正面
    private String  memberPhoto;
    /**
     * Each photo group holds a value, an int status and a string reason. The setter of one member
     * never touches the other two, so after a new photo is set, the old status and reason remain
     * until replaced.
     */
    private int memberPhotoValidStatus;
    private String memberPhotoValidReason;

    public String getMemberPhoto() {
        return memberPhoto;
    }

    public void setMemberPhoto(String memberPhoto) {
        this.memberPhoto = memberPhoto;
    }

    public int getMemberPhotoValidStatus() {
        return memberPhotoValidStatus;
    }

    public void setMemberPhotoValidStatus(int memberPhotoValidStatus) {
        this.memberPhotoValidStatus = memberPhotoValidStatus;
    }

    public String getMemberPhotoValidReason() {
        return memberPhotoValidReason;
    }

    public void setMemberPhotoValidReason(String memberPhotoValidReason) {
        this.memberPhotoValidReason = memberPhotoValidReason;
    }

    // 是否提醒修改
    private String reminders;

    /**
     * reminders is held as a String, not a boolean, so a caller testing it compares text and must
     * handle null when it was never set.
     */
    public String getReminders() {
        return reminders;
    }

    public void setReminders(String reminders) {
        this.reminders = reminders;
    }

    //realName：真实姓名
    private String  realName;
    /**
     * The name status and reason follow the same int-plus-reason pattern, defaulting to 0 and
     * null.
     */
    private int nameValidStatus;
    private String nameValidReason;

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public int getNameValidStatus() {
        return nameValidStatus;
    }

    public void setNameValidStatus(int nameValidStatus) {
        this.nameValidStatus = nameValidStatus;
    }

    public String getNameValidReason() {
        return nameValidReason;
    }

    public void setNameValidReason(String nameValidReason) {
        this.nameValidReason = nameValidReason;
    }


    // identityNo 身份证号码
    private String identityNo;

    /**
     * identityNo has no status or reason of its own; the idCard status fields below sit beside the
     * two ID photos instead.
     */
    public String getIdentityNo() {
        return identityNo;
    }

    public void setIdentityNo(String identityNo) {
        this.identityNo = identityNo;
    }

    /**
     * The front and back photos share one status and one reason, so a single value covers both
     * images; changing either photo leaves that shared status as it was.
     */
    private String idFrontPhoto;
    private String idBackPhoto;
    private int  idCardValidStatus;
    private String idCardValidReason;

    public String getIdFrontPhoto() {
        return idFrontPhoto;
    }

    public void setIdFrontPhoto(String idFrontPhoto) {
        this.idFrontPhoto = idFrontPhoto;
    }

    public String getIdBackPhoto() {
        return idBackPhoto;
    }

    public void setIdBackPhoto(String idBackPhoto) {
        this.idBackPhoto = idBackPhoto;
    }

    public int getIdCardValidStatus() {
        return idCardValidStatus;
    }

    public void setIdCardValidStatus(int idCardValidStatus) {
        this.idCardValidStatus = idCardValidStatus;
    }

    public String getIdCardValidReason() {
        return idCardValidReason;
    }

    public void setIdCardValidReason(String idCardValidReason) {
        this.idCardValidReason = idCardValidReason;
    }

    // 驾驶证
    private String drivingLicensePhoto;
    /**
     * The driving-licence status and reason start at 0 and null, like the other groups.
     */
    private int drivingLicenseValidStatus;
    private String drivingLicenseValidReason;

    public String getDrivingLicensePhoto() {
        return drivingLicensePhoto;
    }

    public void setDrivingLicensePhoto(String drivingLicensePhoto) {
        this.drivingLicensePhoto = drivingLicensePhoto;
    }

    public int getDrivingLicenseValidStatus() {
        return drivingLicenseValidStatus;
    }

    public void setDrivingLicenseValidStatus(int drivingLicenseValidStatus) {
        this.drivingLicenseValidStatus = drivingLicenseValidStatus;
    }

    public String getDrivingLicenseValidReason() {
        return drivingLicenseValidReason;
    }

    public void setDrivingLicenseValidReason(String drivingLicenseValidReason) {
        this.drivingLicenseValidReason = drivingLicenseValidReason;
    }


    //行车证
    private String vehicleLicensePhoto;
    /**
     * The vehicle-licence group repeats the value, status and reason layout, with the same
     * independence between its three fields.
     */
    private int vehicleLicenseValidStatus;
    private String vehicleLicenseValidReason;

    public String getVehicleLicensePhoto() {
        return vehicleLicensePhoto;
    }

    public void setVehicleLicensePhoto(String vehicleLicensePhoto) {
        this.vehicleLicensePhoto = vehicleLicensePhoto;
    }

    public int getVehicleLicenseValidStatus() {
        return vehicleLicenseValidStatus;
    }

    public void setVehicleLicenseValidStatus(int vehicleLicenseValidStatus) {
        this.vehicleLicenseValidStatus = vehicleLicenseValidStatus;
    }

    public String getVehicleLicenseValidReason() {
        return vehicleLicenseValidReason;
    }

    public void setVehicleLicenseValidReason(String vehicleLicenseValidReason) {
        this.vehicleLicenseValidReason = vehicleLicenseValidReason;
    }

    //汽车信息
    //carNumber 车牌号码
    private String carNumber;
    /**
     * Vehicle number, length and type have no status fields. carLength is text, so a caller
     * needing a number must parse it and handle null or non-numeric input.
     */
    private String carLength;
    private String carType;

    public String getCarNumber() {
        return carNumber;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    public String getCarLength() {
        return carLength;
    }

    public void setCarLength(String carLength) {
        this.carLength = carLength;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }
}
