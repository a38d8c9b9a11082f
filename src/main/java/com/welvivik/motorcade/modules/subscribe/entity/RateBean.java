/*
 * Read-only rating record holding rateId, woCode, driverId, the driver's name, car model and
 * series, star level, evaluation text, creation time and an evaluation state code.
 */
package com.welvivik.motorcade.modules.subscribe.entity;

public class RateBean {
    private String rateId;
    private String woCode;
    private String driverId;
    private String name;
    private String carModel;
    private String carSeries;
    /**
     * Star level and creation time stay the strings received; evaluationState is the only numeric
     * field and stays 0 unless set.
     */
    private String starLevel;
    private String evaluationInfo;
    private String createTime;
    private int evaluationState;

    public String getRateId() {
        return rateId;
    }

    public String getWoCode() {
        return woCode;
    }

    public String getDriverId() {
        return driverId;
    }

    public String getName() {
        return name;
    }

    public String getCarModel() {
        return carModel;
    }

    public String getCarSeries() {
        return carSeries;
    }

    public String getStarLevel() {
        return starLevel;
    }

    public String getEvaluationInfo() {
        return evaluationInfo;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getEvaluationState() {
        return evaluationState;
    }
}
