/*
 * Holds one stored push message, mapped to the USER_MESSAGE table by UserMessageDao. The field
 * order here matches the column ordinals 0–17 that the DAO uses for binding and reading. The id
 * and every string may be null and are stored as SQL NULL. hasRead, msgNum, createdDate and
 * sevTime are primitives, so they always hold a value, matching their NOT NULL columns.
 */
package com.welvivik.motorcade.dao.beans;

/**
 * 本地保存的推送消息
 */
public class UserMessage {
    /**
     * Null until the message is inserted; UserMessageDao then sets it to the new row id.
     */
    private Long id;
    private String userId;
    /**
     * Stored as 1 or 0 and read back as true for any non-zero value.
     */
    private boolean hasRead;
    private int msgNum;
    /**
     * This and sevTime are stored as plain INTEGER values with no conversion, and a message that
     * never sets them stores 0 rather than NULL.
     */
    private long createdDate;
    private long sevTime;
    private String pushShowType;
    private String carId;
    private String carNumber;
    private String title;
    private String content;
    private String extra;
    private String carCondition;
    private String position;
    private String mainDriverName;
    private String mainDriverPhone;
    private String subDriverName;
    private String subDriverPhone;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * UserMessageDao calls this getter by this exact name when binding, so renaming it means
     * changing the DAO too.
     */
    public boolean isHasRead() {
        return hasRead;
    }

    public void setHasRead(boolean hasRead) {
        this.hasRead = hasRead;
    }

    public int getMsgNum() {
        return msgNum;
    }

    public void setMsgNum(int msgNum) {
        this.msgNum = msgNum;
    }

    public long getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(long createdDate) {
        this.createdDate = createdDate;
    }

    public long getSevTime() {
        return sevTime;
    }

    public void setSevTime(long sevTime) {
        this.sevTime = sevTime;
    }

    public String getPushShowType() {
        return pushShowType;
    }

    public void setPushShowType(String pushShowType) {
        this.pushShowType = pushShowType;
    }

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getCarCondition() {
        return carCondition;
    }

    public void setCarCondition(String carCondition) {
        this.carCondition = carCondition;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getMainDriverName() {
        return mainDriverName;
    }

    public void setMainDriverName(String mainDriverName) {
        this.mainDriverName = mainDriverName;
    }

    public String getMainDriverPhone() {
        return mainDriverPhone;
    }

    public void setMainDriverPhone(String mainDriverPhone) {
        this.mainDriverPhone = mainDriverPhone;
    }

    public String getSubDriverName() {
        return subDriverName;
    }

    public void setSubDriverName(String subDriverName) {
        this.subDriverName = subDriverName;
    }

    public String getSubDriverPhone() {
        return subDriverPhone;
    }

    public void setSubDriverPhone(String subDriverPhone) {
        this.subDriverPhone = subDriverPhone;
    }
}
