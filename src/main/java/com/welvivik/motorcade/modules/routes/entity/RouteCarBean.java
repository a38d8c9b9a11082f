package com.welvivik.motorcade.modules.routes.entity;

import java.io.Serializable;

public class RouteCarBean implements Serializable {
    public String carId;
//    brandName	String	车的品牌
//    carCode	String	车牌号
//    mainDriverId	String	车主人ID
//    mainDriverName	String	车主人姓名
//    subDriverId	String	副司机ID
//    subDriverName	String	副司机姓名

    public String brandName;
    public String carCode;
    public String mainDriverId;
    public String mainDriverName;
    public String subDriverId;
    public String subDriverName;



}
