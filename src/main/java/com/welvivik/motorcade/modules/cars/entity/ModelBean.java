/*
 * Exposes the car id and the start and end time fields inherited from ViewModelBean through
 * read-only getters.
 */
package com.welvivik.motorcade.modules.cars.entity;

import com.welvivik.motorcade.modules.statistics.beans.ViewModelBean;

/**
 * 路线的标杆车型（viewStandard 的回复）
 */
public class ModelBean extends ViewModelBean {

    public String getCarId() {
        return carId;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }
}
