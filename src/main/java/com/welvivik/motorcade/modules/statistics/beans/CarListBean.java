/*
 * One page of CarBean rows with the page count, size and number, as decoded by the fuel statistics
 * queries.
 */
package com.welvivik.motorcade.modules.statistics.beans;

import java.util.ArrayList;

/**
 * 车辆列表
 */

public class CarListBean {
    public int page_total;

    public int page_size;

    public int page_number;

    public ArrayList<CarBean> list;

}
