/*
 * Serializable description of a route: start and end points, each with a city code, name,
 * description, position and radius, plus the car, drivers, a speed cap and an oil-wear limit. All
 * values, including positions and radii, are held as strings. Pass-by points come as two lists of
 * PassbyPoin.
 */
package com.welvivik.motorcade.modules.cars.entity;

import java.io.Serializable;
import java.util.List;

public class FlagRouteInfo implements Serializable {
    public String carNum;
    public String endCityCode;
    public String endPointDes;
    public String endPointName;
    public String endPointPos;
    public String endRadius;
    public String mainDriver;
    public String maxSpeed;
    public String oilwearLimit;
    public List<PassbyPoin> passbyPoints;
    public List<PassbyPoin> passbyPoints1;
    public String routeId;
    public String startCityCode;
    public String startPointDes;
    public String startPointName;
    public String startPointPos;
    public String startRadius;
    public String subDriver;

    /**
     * A waypoint with the same shape as the start and end data: city code, name, description,
     * position and radius.
     */
    public static class PassbyPoin implements Serializable{
        public String city_code;
        public String pointName;
        public String point_des;
        public String point_pos;
        public String radius;
    }
}
