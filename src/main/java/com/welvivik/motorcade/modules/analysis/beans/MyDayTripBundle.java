/*
 * One day's trips that AnalysisLogic.queryTripByDay delivers to its callback: the day's mileage and
 * fuel totals and the trip list.
 */
package com.welvivik.motorcade.modules.analysis.beans;

import java.io.Serializable;
import java.util.List;

public class MyDayTripBundle implements Serializable {
    //当日里程
    private float dayLen;
    //当日油耗
    private float dayOil;
    private List<TripBean> list;

    public float getDayLen() {
        return dayLen;
    }

    public float getDayOil() {
        return dayOil;
    }

    public List<TripBean> getList() {
        return list;
    }
}
