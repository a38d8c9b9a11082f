/*
 * Service station that accepts the coupon: name, address, phone, picture and a stock-level code,
 * all read-only.
 */
package com.welvivik.motorcade.modules.mycoupon.entity;

import java.io.Serializable;

/**
 * 可使用优惠券的服务站
 */
public class StationBean implements Serializable {
    private String stationName;
    private String address;
    private String phone;
    private String picture;
    private int balance; // 余量: 1 无, 2 紧张, 3 充足

    public String getStationName() {
        return stationName;
    }

    public String getAddress() {
        return address;
    }

    public String getPhone() {
        return phone;
    }

    public String getPicture() {
        return picture;
    }

    /**
     * Returns the raw code; it stays 0, none of 1, 2 or 3, when the response omits it.
     */
    public int getBalance() {
        return balance;
    }
}
