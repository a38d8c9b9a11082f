/*
 * Carries the TripMonthItem list that AnalysisLogic.queryTripByMonth delivers to its callback,
 * with no logic beyond get and set.
 */
package com.welvivik.motorcade.modules.analysis.beans;

import java.io.Serializable;
import java.util.List;

public class MyMonthTripBundle implements Serializable {
    private List<TripMonthItem> list;

    public List<TripMonthItem> getList() {
        return list;
    }

    public void setList(List<TripMonthItem> list) {
        this.list = list;
    }
}
