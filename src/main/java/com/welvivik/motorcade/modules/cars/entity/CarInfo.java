/*
 * Serializable record of one car's details: plate code, owner, main and sub drivers with their ids
 * and phone numbers, route, speed and the administrators in adminList. All fields are public, with
 * no logic attached.
 */
package com.welvivik.motorcade.modules.cars.entity;

import java.io.Serializable;
import java.util.List;

public class CarInfo implements Serializable {
    public List<AdminInfo> adminList;
    public String carCode;
    public String carOwnerPhone;
    public String carOwnname;
    public String mainDriver;
    public String routeId;
    public String routeInfo;
    public int speed;
    public String ownerId;

    public String mainDriverPhoneNum;// 主驾电话号码
    public String subDriverPhoneNum;// 副驾电话号码
    public String subDriver;
    public String mainDriverId;// 主驾id
    public String subDriverId;// 副驾id
    public String canModifyCarCode;// 是否能修改平台车牌号

    /**
     * One administrator attached to a car: id, user name and phone number.
     */
    public static class AdminInfo implements Serializable {
        public String id;
        public String userName;
        public String phoneNum;
    }
}
