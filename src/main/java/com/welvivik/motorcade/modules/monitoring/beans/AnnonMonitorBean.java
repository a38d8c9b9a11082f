/*
 * A serializable holder for one car on the monitor: its plate code, id, a Point position and an
 * integer status. The three-argument constructor sets only the point, code and id, so carStatus
 * stays 0 until setCarStatus is called. The no-argument constructor leaves the strings and point
 * null and the status 0.
 */
package com.welvivik.motorcade.modules.monitoring.beans;

import android.graphics.Point;

import java.io.Serializable;

public class AnnonMonitorBean implements Serializable {


    private Point point;
    private String carCode;
    private String carId;

    public int getCarStatus() {
        return carStatus;
    }

    public void setCarStatus(int carStatus) {
        this.carStatus = carStatus;
    }

    private int carStatus;

    public AnnonMonitorBean(Point point, String carCode, String carId) {
        this.point = point;
        this.carCode = carCode;
        this.carId = carId;
    }

    public Point getPoint() {
        return point;
    }

    public void setPoint(Point point) {
        this.point = point;
    }

    public String getCarCode() {
        return carCode;
    }

    public void setCarCode(String carCode) {
        this.carCode = carCode;
    }

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public AnnonMonitorBean() {
    }
}
