/*
 * A read-only station entry with display fields kept as strings and coordinates as doubles.
 * Because it is Serializable, it can be passed whole between components. It has no setters, so
 * only code that writes fields directly, such as deserialization, can fill it.
 */
package com.welvivik.motorcade.modules.subscribe.entity;

import java.io.Serializable;

public class StationBean implements Serializable {
    private String id;
    private String name;
    private String servicedCode;
    private String address;
    /**
     * The distance is kept as text, so any sorting or arithmetic on it must parse it first.
     */
    private String distance;
    private String photo;
    private String level;
    private String central;
    /**
     * Longitude and latitude stay at 0.0 when they are never assigned.
     */
    private double longitude;
    private double latitude;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getServicedCode() {
        return servicedCode;
    }

    public String getAddress() {
        return address;
    }

    public String getDistance() {
        return distance;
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

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }
}
