/*
 * One point of a track being played back: where the car is, the label shown on it (speed or fuel)
 * and the GPS time of the point.
 */
package com.welvivik.motorcade.modules.monitoring.beans;

import android.graphics.Point;

public class MonitorBarBean {
    public long time;
    private Point point;
    private String data;

    public Point getPoint() {
        return point;
    }

    public void setPoint(Point point) {
        this.point = point;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
