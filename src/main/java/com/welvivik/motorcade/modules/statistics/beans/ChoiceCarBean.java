/*
 * Serializable entry for one car on a route, holding its id, its code, and the id and name of its
 * main and sub driver. It is the element type of ChoiceCarListBean, decoded from the reply to
 * StatisticLogic.getRouteCars. It travels to other screens inside ChoiceCarEvent.carBean.
 */
package com.welvivik.motorcade.modules.statistics.beans;

import java.io.Serializable;

/**
 * 选择车辆对象
 */

public class ChoiceCarBean implements Serializable {


    /**
     * carId : string
     * mainDriverId : string
     * mainDriverName : string
     * subDriverId : string
     * subDriverName : string
     */

    private String carId;
    /**
     * Main and sub driver are each kept as an id plus a display name, so a screen can show the
     * name without another lookup.
     */
    private String mainDriverId;
    private String mainDriverName;
    private String subDriverId;
    private String subDriverName;


    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public String getMainDriverId() {
        return mainDriverId;
    }

    public void setMainDriverId(String mainDriverId) {
        this.mainDriverId = mainDriverId;
    }

    public String getMainDriverName() {
        return mainDriverName;
    }

    public void setMainDriverName(String mainDriverName) {
        this.mainDriverName = mainDriverName;
    }

    public String getSubDriverId() {
        return subDriverId;
    }

    public void setSubDriverId(String subDriverId) {
        this.subDriverId = subDriverId;
    }

    public String getSubDriverName() {
        return subDriverName;
    }

    public void setSubDriverName(String subDriverName) {
        this.subDriverName = subDriverName;
    }

    /**
     * carCode is declared apart from the other fields and is absent from the sample above, but it
     * is set and read like the rest.
     */
    private String carCode;

    public String getCarCode() {
        return carCode;
    }

    public void setCarCode(String carCode) {
        this.carCode = carCode;
    }
}
