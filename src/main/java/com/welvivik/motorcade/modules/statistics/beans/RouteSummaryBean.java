package com.welvivik.motorcade.modules.statistics.beans;

import java.io.Serializable;

/**
 * @describe 路线汇总对象
 */

public class RouteSummaryBean implements Serializable {

    public float oilwearAvg;//油耗均值（同比数据的该对象没有这个属性）

    public float oilwearTotal;//油耗总量

    public float mileageTotal;//里程总量

    public long timeTotal;//历时总量，单位：秒

    public String carNumber;//车牌号

}
