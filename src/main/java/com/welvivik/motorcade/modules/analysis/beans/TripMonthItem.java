/*
 * Pairs a date string with a trip count for one entry of MyMonthTripBundle's list.
 */
package com.welvivik.motorcade.modules.analysis.beans;

import java.io.Serializable;

public class TripMonthItem implements Serializable {
    //日期
    private String tripDate;
    //行程数
    private int tripCount;

    public String getTripDate() {
        return tripDate;
    }

    public void setTripDate(String tripDate) {
        this.tripDate = tripDate;
    }

    public int getTripCount() {
        return tripCount;
    }

    public void setTripCount(int tripCount) {
        this.tripCount = tripCount;
    }

    /**
     * Builds a debug string. With both fields unset it yields TripMonthItem{tripDate=null,
     * tripCount=0}, because a null String is appended as the text null.
     */
    @Override
    public String toString() {
        StringBuilder string = new StringBuilder("TripMonthItem{");
        string.append("tripDate=").append(tripDate)
                .append(", tripCount=").append(tripCount)
                .append('}');
        return string.toString();
    }
}
