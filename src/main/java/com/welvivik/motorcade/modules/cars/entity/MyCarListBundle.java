/*
 * Serializable page of the user's cars: paging counters and a list of CarInfoItem. Each item's
 * status says whether it is the current car; isCurrentCar compares it with CAR_STATUS_IS_CURRENT,
 * so any value other than 1 reads as not current.
 */
package com.welvivik.motorcade.modules.cars.entity;

import java.io.Serializable;
import java.util.List;

public class MyCarListBundle implements Serializable {

    public int page_number;
    public int page_size;
    public int page_total;
    public List<CarInfoItem> list;

    public static class CarInfoItem implements Serializable {

        public String carCode;
        public String carId;
        public String carVin;
        public int status; // 是否为该车: 0,不是; 1,是
        public String mainDriver, subDriver, brandName; // 主、副驾和品牌名称

        public boolean isCurrentCar() {
            return status == CAR_STATUS_IS_CURRENT;
        }
    }

    public final static int CAR_STATUS_IS_CURRENT = 1;// 是当前车
    public final static int CAR_STATUS_IS_NOT_CURRENT  = 0;// 不是当前车
}
