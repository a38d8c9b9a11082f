/*
 * A read-only detail record for one station, with contact numbers, an introduction and
 * coordinates. Because it is Serializable, it can travel whole between components. It has no
 * setters, so its fields are set only by code that writes fields directly, such as
 * deserialization.
 */
package com.welvivik.motorcade.modules.subscribe.entity;

import java.io.Serializable;

public class StationInfoBean implements Serializable {
    private String name;
    private String serviceCode;
    private String address;
    private String tel;
    private String phone;
    private String photo;
    private String level;
    private String central;
    private String introduce;
    /**
     * lon and lat stay at 0.0 when they are never assigned. Their names differ from the longitude
     * and latitude fields of the list bean.
     */
    private double lon;
    private double lat;

    public String getName() {
        return name;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public String getAddress() {
        return address;
    }

    public String getTel() {
        return tel;
    }

    public String getPhone() {
        return phone;
    }

    public String getPhoto() {
        return photo;
    }

    public String getLevel() {
        return level;
    }

    public String getCentral() {
        return central;
    }

    public String getIntroduce() {
        return introduce;
    }

    public double getLon() {
        return lon;
    }

    public double getLat() {
        return lat;
    }
}
