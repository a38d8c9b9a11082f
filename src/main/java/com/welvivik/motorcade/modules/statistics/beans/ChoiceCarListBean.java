/*
 * One page of cars on a route, decoded from the reply to StatisticLogic.getRouteCars, which asks
 * for up to 500 per page.
 */
package com.welvivik.motorcade.modules.statistics.beans;

import java.util.ArrayList;

/**
 * 选择车辆列表对象
 */

public class ChoiceCarListBean {

    /**
     * page_total : 1
     * page_size : 200
     * page_number : 1
     * list : [{"carId":"string","mainDriverId":"string","mainDriverName":"string","subDriverId":"string","subDriverName":"string"},{"carId":"string","mainDriverId":"string","mainDriverName":"string","subDriverId":"string","subDriverName":"string"}]
     */

    public int page_total;
    public int page_size;
    public int page_number;
    /**
     * Holds ChoiceCarBean entries in reply order; page_total tells how many pages exist.
     */
    public ArrayList<ChoiceCarBean> list;


}
