package com.welvivik.motorcade.modules.routes.entity;

import java.io.Serializable;

public class RouteListBean implements Serializable {
    public String stName;
    public String etName;
    public String routeId;
    public int acitveCount;
    public int sumCount;

//    etName	String	目的地
//    routeId	String	路线ID
//    acitveCount	int	活跃车辆数目
//    sumCount	int	承运车辆数目
//    stName	String	出发地
}
