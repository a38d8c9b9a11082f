/*
 * Serializable page of cars for the realtime list, with paging counters, a total and CarInfoItem
 * entries that MyCarListAdapter1 shows as rows. It repeats MyCarListBundle's current-car constants
 * with the same values.
 */
package com.welvivik.motorcade.modules.cars.entity;

import java.io.Serializable;
import java.util.List;

public class RealTimeCarListBundle implements Serializable {
    public int page_number;
    public int page_size;
    public int total;
    public int page_total;
    public List<CarInfoItem> list;

    public static class CarInfoItem implements Serializable {
        public String carCode;
        public String carId;
        public String vin, mastDriver, slaveDriver;//车辆识别码；主驾，副驾
        public String brandName;//品牌名称
    }

    public final static int CAR_STATUS_IS_CURRENT = 1;// 是当前车
    public final static int CAR_STATUS_IS_NOT_CURRENT  = 0;// 不是当前车
}
