/*
 * Holds one trip's figures: averages, length, score, start and end times, ids, and today's length
 * and oil totals. It is a plain Serializable value object that computes nothing, so every value is
 * exactly what a caller or deserializer set.
 */
package com.welvivik.motorcade.modules.analysis.beans;

import java.io.Serializable;

public class TripBean implements Serializable {
    private float avgSpeed;
    private float avgOil;
    private float tripLen;
    private float tripScore;
    /**
     * The field and its accessors getEndTIme and setEndTIme share this spelling, so renaming one
     * without the others breaks the pairing.
     */
    private long endTIme;
    private long startTime;
    private String tripId;
    private String carId;
    private boolean beyondFlag;
    /**
     * tripLenToday and tripOilToday are stored apart from tripLen and avgOil, and nothing here
     * derives one from the other.
     */
    private float tripLenToday;
    private float tripOilToday;

    public boolean isBeyondFlag() {
        return beyondFlag;
    }

    public void setBeyondFlag(boolean beyondFlag) {
        this.beyondFlag = beyondFlag;
    }

    public float getTripLenToday() {
        return tripLenToday;
    }

    public void setTripLenToday(float tripLenToday) {
        this.tripLenToday = tripLenToday;
    }

    public float getTripOilToday() {
        return tripOilToday;
    }

    public void setTripOilToday(float tripOilToday) {
        this.tripOilToday = tripOilToday;
    }

    /**
     * Leaves every number at 0, beyondFlag false and both ids null until setters run.
     */
    public TripBean() {
    }

    /**
     * Arguments are positional and eight of them are float or long, so swapping neighbours such as
     * tripLen and tripScore, or endTIme and startTime, still compiles. Note that endTIme comes
     * before startTime in this order.
     */
    public TripBean(float avgSpeed, float avgOil, float tripLen, float tripScore, long endTIme, long startTime, String tripId, String carId, boolean beyondFlag, float tripLenToday, float tripOilToday) {
        this.avgSpeed = avgSpeed;
        this.avgOil = avgOil;
        this.tripLen = tripLen;
        this.tripScore = tripScore;
        this.endTIme = endTIme;
        this.startTime = startTime;
        this.tripId = tripId;
        this.carId = carId;
        this.beyondFlag = beyondFlag;
        this.tripLenToday = tripLenToday;
        this.tripOilToday = tripOilToday;
    }

    public float getAvgSpeed() {
        return avgSpeed;
    }

    public void setAvgSpeed(float avgSpeed) {
        this.avgSpeed = avgSpeed;
    }

    public float getAvgOil() {
        return avgOil;
    }

    public void setAvgOil(float avgOil) {
        this.avgOil = avgOil;
    }

    public float getTripLen() {
        return tripLen;
    }

    public void setTripLen(float tripLen) {
        this.tripLen = tripLen;
    }

    public float getTripScore() {
        return tripScore;
    }

    public void setTripScore(float tripScore) {
        this.tripScore = tripScore;
    }

    public long getEndTIme() {
        return endTIme;
    }

    public void setEndTIme(long endTIme) {
        this.endTIme = endTIme;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public String getTripId() {
        return tripId;
    }

    public void setTripId(String tripId) {
        this.tripId = tripId;
    }

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }
}
