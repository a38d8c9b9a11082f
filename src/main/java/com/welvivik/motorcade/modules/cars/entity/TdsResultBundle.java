/*
 * Serializable page of results, each item carrying an id, VIN, car type and an int status that
 * takes the TdsResultItemStatus constants.
 */
package com.welvivik.motorcade.modules.cars.entity;

import java.io.Serializable;
import java.util.List;

public class TdsResultBundle implements Serializable {

    public int page_number;
    public int page_size;
    public int page_total;
    public List<TdsResultItem> list;

    public static class TdsResultItem implements Serializable {

        public String id;
        public String vin;
        public String carType;
        public int status; // TdsResultItemStatus
    }
}
