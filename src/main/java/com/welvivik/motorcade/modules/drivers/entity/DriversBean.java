/*
 * Holds one driver or contact: name, phone, optional photo, driver id and registration status. It
 * also holds an abbreviation and initial derived from the name through ContactsUtils, which are
 * used for index headers and ordering. getAbbreviation and getInitial recompute those values from
 * name on every call, so they stay current even when Gson fills name directly and setName never
 * runs. compareTo orders beans by the derived values, and isMyDriver is a flag set by callers.
 */
package com.welvivik.motorcade.modules.drivers.entity;

import android.net.Uri;

import com.welvivik.motorcade.widget.slidingContact.common.Abbreviated;
import com.welvivik.motorcade.widget.slidingContact.common.ContactsUtils;

import java.io.Serializable;

public class DriversBean implements Abbreviated, Serializable, Comparable<DriversBean> {

    private static final long serialVersionUID = -1L;
    private String name;
    private String phone;
    private Uri photo;
    private String driverId;
    private int registerStatus;

    private String abbreviation;
    private String initial;

    private boolean isMyDriver;

    public DriversBean() {
    }

    public DriversBean(String name, String phone, Uri photo) {
        this.name = name;
        this.phone = phone;
        this.photo = photo;
    }

    /**
     * This constructor leaves photo null.
     */
    public DriversBean(String driverId, String name, String phone,int registerStatus) {
        this.driverId = driverId;
        this.name = name;
        this.phone = phone;
        this.photo = photo;
        this.registerStatus = registerStatus;
    }

    public String getName() {
        return name;
    }

    /**
     * Setting the name refreshes abbreviation and initial at once; substring(0, 1) needs a
     * non-empty abbreviation.
     */
    public void setName(String name) {
        this.name = name;
        abbreviation = ContactsUtils.getAbbreviation(name);
        initial = abbreviation.substring(0, 1);
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public Uri getPhoto() {
        return photo;
    }

    public void setPhoto(Uri photo) {
        this.photo = photo;
    }

    public boolean isMyDriver() {
        return isMyDriver;
    }

    public void setMyDriver(boolean myDriver) {
        isMyDriver = myDriver;
    }

    public String getAbbreviation() {
        abbreviation = ContactsUtils.getAbbreviation(name);
        return abbreviation;
    }

    /**
     * Recomputes from name on each call instead of trusting the cached field; the select screen
     * compares these values to place its headers.
     */
    @Override
    public String getInitial() {
        abbreviation = ContactsUtils.getAbbreviation(name);
        initial = abbreviation.substring(0, 1);
        return initial;
    }

    public String getDriverId() {
        return driverId;
    }

    public void setDriverId(String driverId) {
        this.driverId = driverId;
    }

    public int getRegisterStatus() {
        return registerStatus;
    }

    public void setRegisterStatus(int registerStatus) {
        this.registerStatus = registerStatus;
    }

    @Override
    public String toString() {
        return "DriversBean{" +
                "driverId='" + driverId + '\'' +
                ", name='" + name + '\'' +
                ", phone='" + phone + '\'' +
                ", photo=" + photo +
                ", registerStatus=" + registerStatus +
                ", abbreviation='" + abbreviation + '\'' +
                ", initial='" + initial + '\'' +
                ", isMyDriver=" + isMyDriver +
                '}';
    }

    /**
     * Equal abbreviations compare as 0. Otherwise one starting with # sorts after one that does
     * not, so #1 against ab gives 1. When both or neither start with #, only the initials are
     * compared, so ab and ac compare as 0.
     */
    @Override
    public int compareTo(DriversBean another) {

        int dif;
        // getAbbreviation() runs on both beans first, so the abbreviation fields read below are
        // fresh.
        if (getAbbreviation().equals(another.getAbbreviation())) {
            dif = 0;
        } else {
            boolean first = this.abbreviation.startsWith("#");
            boolean second = another.abbreviation.startsWith("#");
            if (first ^ second) {
                return first ? 1 : -1;
            } else {
                return this.getInitial().compareTo(another.getInitial());
            }
        }
        return dif;
    }
}
