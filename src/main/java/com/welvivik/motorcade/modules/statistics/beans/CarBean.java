/*
 * Serializable holder for one car's figures over a period: its drivers, code, id, mileage, fuel
 * use, averages and an int isStandard flag, with every figure kept as text. Rows of this type make
 * up CarListBean pages returned by the fuel statistics queries. StatisticLogic.setModel reads
 * mileage, oilwear and avgOilwear from one of them.
 */
package com.welvivik.motorcade.modules.statistics.beans;

import java.io.Serializable;

public class CarBean implements Serializable {
    private String mainDriver;
    private String subDriver;

    public String getCarId() {
        return carId;
    }

    private String carCode;

    private String carId;

    /**
     * StatisticLogic.setModel parses these two values and avgOilwear with Double.parseDouble. So
     * each must be null, empty or numeric text, or building the request throws
     * NumberFormatException.
     */
    private String mileage;
    private String oilwear;

    private String avgOilwear;
    private String avgSpeed;

    public int getIsStandard() {
        return isStandard;
    }

    public void setIsStandard(int isStandard) {
        this.isStandard = isStandard;
    }

    private int isStandard;

    public String getMileage() {
        return mileage;
    }

    public void setMileage(String mileage) {
        this.mileage = mileage;
    }

    public String getOilwear() {
        return oilwear;
    }

    public void setOilwear(String oilwear) {
        this.oilwear = oilwear;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public String getCarCode() {
        return carCode;
    }

    public void setCarCode(String carCode) {
        this.carCode = carCode;
    }

    public String getMainDriver() {
        return mainDriver;
    }

    public void setMainDriver(String mainDriver) {
        this.mainDriver = mainDriver;
    }

    public String getSubDriver() {
        return subDriver;
    }

    public void setSubDriver(String subDriver) {
        this.subDriver = subDriver;
    }

    public String getAvgOilwear() {
        return avgOilwear;
    }

    public void setAvgOilwear(String avgOilwear) {
        this.avgOilwear = avgOilwear;
    }

    public String getAvgSpeed() {
        return avgSpeed;
    }

    public void setAvgSpeed(String avgSpeed) {
        this.avgSpeed = avgSpeed;
    }
}
