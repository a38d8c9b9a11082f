/*
 * Serializable summary of today's fleet figures: car counts as ints, and mileage and oil-wear
 * totals and averages as floats.
 */
package com.welvivik.motorcade.modules.cars.entity;

import java.io.Serializable;

public class TodayStatis implements Serializable {

    public int totalCarNum;
    public int onlineCar;
    public int activeCarNum;
    public float mileAgeTotal;
    public float mileAgeAvg;
    public float oilWearTotal;
    public float oilWearAvg;
}
