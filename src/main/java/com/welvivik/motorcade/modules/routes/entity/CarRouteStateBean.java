package com.welvivik.motorcade.modules.routes.entity;

import java.io.Serializable;

public class CarRouteStateBean implements Serializable {
    public String carId;
    //    mainDriverId	String	车主人ID
//    mainDriverName	String	车主人姓名
//    subDriverId	String	副司机ID
//    subDriverName	String	副司机姓名
//    routeId	String	路线ID
//    carCode	String	车牌号
//    startPointName	String	出发地
//    endPointName	String	目的地
    public String mainDriverId;
    public String mainDriverName;
    public String subDriverId;
    public String subDriverName;
    public String routeId;
    public String carCode;
    public String startPointName;
    public String endPointName;
}
