package com.welvivik.motorcade.modules.monitoring.beans;

import android.graphics.Point;

/** One replayed track point: its position, the speed or oil text shown beside it and its time. */
public class MonitorBarBean {
    private Point point;
    private String data;
    public long time;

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
