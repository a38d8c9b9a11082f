/*
 * Holds one route's editable details and is mapped to and from JSON by Gson. It covers the start
 * and end points with their position, description and radius, the speed and oil-wear limits, the
 * assigned car and drivers, and any intermediate points.
 */
package com.welvivik.motorcade.modules.routes.entity;

import com.welvivik.motorcade.modules.common.logic.UserInfoManager;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RouteDetailBean implements Serializable {

    public String startPointName;
    public String startCityCode;
    /**
     * Defaults that stay in place when nothing else is set; descriptions default to empty rather
     * than null.
     */
    public String startPointPos = "1";
    public String startPointDes = "";
    public String startRadius = "1000";

    public String endPointName;
    public String endCityCode;
    public String endPointPos = "1";
    public String endPointDes = "";
    public String endRadius = "1000";

    public String maxSpeed;
    public String oilwearLimit;

    /**
     * Gson reads either routeId or routeid from a reply and writes routeId.
     */
    @SerializedName(value = "routeId", alternate = {"routeid"})
    public String routeId;
    public String carNum;
    public String mainDriver;
    public String subDriver;

    public List<PassByPoint> passbyPoints = new ArrayList<>();

    /**
     * Read when an instance is built, so a current user must exist then or construction fails with
     * a NullPointerException; the token is serialized along with the other fields.
     */
    public String token = UserInfoManager.getCurrentUserBaseInfo().getToken();

    @Override
    public String toString() {
        // Leaves out passbyPoints and token.
        return "RouteDetailBean{" +
                "startPointName='" + startPointName + '\'' +
                ", startCityCode='" + startCityCode + '\'' +
                ", startPointPos='" + startPointPos + '\'' +
                ", startPointDes='" + startPointDes + '\'' +
                ", startRadius='" + startRadius + '\'' +
                ", endPointName='" + endPointName + '\'' +
                ", endCityCode='" + endCityCode + '\'' +
                ", endPointPos='" + endPointPos + '\'' +
                ", endPointDes='" + endPointDes + '\'' +
                ", endRadius='" + endRadius + '\'' +
                ", maxSpeed='" + maxSpeed + '\'' +
                ", oilwearLimit='" + oilwearLimit + '\'' +
                ", routeId='" + routeId + '\'' +
                ", carNum='" + carNum + '\'' +
                ", mainDriver='" + mainDriver + '\'' +
                ", subDriver='" + subDriver + '\'' +
                '}';
    }

    /**
     * One intermediate point, with the same per-point fields as the start and end.
     */
    public static class PassByPoint implements Serializable {
        public String pointName;
        public String cityCode;
        public String pointPos;
        public String pointDes;
        public String radius;
    }
}
