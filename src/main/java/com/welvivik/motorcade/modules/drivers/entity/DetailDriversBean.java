/*
 * Gson target for one group in the driver list response; its dtoList holds that group's drivers,
 * which the select screen flattens into one list.
 */
package com.welvivik.motorcade.modules.drivers.entity;

import java.io.Serializable;
import java.util.List;

public class DetailDriversBean implements Serializable{

    private List<DriversBean> dtoList;

    public List<DriversBean> getDtoList() {
        return dtoList;
    }

    public void setDtoList(List<DriversBean> dtoList) {
        this.dtoList = dtoList;
    }

    @Override
    public String toString() {
        return "DetailDriversBean{" +
                "dtoList=" + dtoList +
                '}';
    }
}
