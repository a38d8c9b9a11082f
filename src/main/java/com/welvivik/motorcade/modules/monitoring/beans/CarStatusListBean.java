package com.welvivik.motorcade.modules.monitoring.beans;

import java.io.Serializable;
import java.util.ArrayList;

/** A page of queryCarCondition: the records and the page count. */
public class CarStatusListBean implements Serializable {
    public ArrayList<CarStatusBean> list;
    private int page_total;

    public ArrayList<CarStatusBean> getList() {
        return list;
    }

    public int getPage_total() {
        return page_total;
    }
}
