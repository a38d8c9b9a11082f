/*
 * Reply of StatisticLogic.viewModel; its names match the startTime, endTime, carId and level that
 * setModel sends.
 */
package com.welvivik.motorcade.modules.statistics.beans;

import java.io.Serializable;

/**
 * @describe 用来判断是否设置模型
 */

public class ViewModelBean implements Serializable {

    public String endTime;//    结束时间
    public String startTime;//    开始时间
    public String carId;//    车辆carId
    public String level;//    地图级别
    public String carCode;

}
