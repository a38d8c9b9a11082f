/*
 * Holds the reverse-geocoding result that Gson fills from the lookup response and that the
 * one-shot manager persists as JSON. Each administrative level is an AreaBean whose value is its
 * display name. toStringLong joins those names into one address line, and toString dumps every
 * field as JSON.
 */
package com.welvivik.motorcade.framework.inverselocation;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.Serializable;

public class InverseLocationBean implements Serializable {

    public String poi;
    public String cityCode;
    public AreaBean city;
    public AreaBean nation;
    public AreaBean province;
    public AreaBean dist;
    public AreaBean area;
    public AreaBean town;
    public AreaBean village;
    public String latlon;
    public RoadBean road;
    public PoiesBean poies;
    public RoadsBean roads;
    public String distance;
    public String direction;
    public String poitype;
    public String pid;
    public String cache;
    public String address;

    /**
     * One administrative level; toStringLong reads only value.
     */
    public static class AreaBean implements Serializable {
        public String code;
        public String value;
        public String center;
        public String scale;
    }

    public static class RoadBean implements Serializable {
        public String roadname;
        public String roadDistance;
        public String roadDirection;
        public String roadLevel;

    }

    public static class PoiesBean implements Serializable {
        public String num;
        public String poiItemList;
    }

    public static class RoadsBean implements Serializable {
        public String num;
        public String roadItemList;
    }

    @Override
    public String toString() {
        // A fresh Gson per call serializes the public fields, leaving out nulls by Gson's default.
        return new Gson().toJson(this);
    }


    public String toStringLong(){
        StringBuilder sb = new StringBuilder();

        // Levels are joined from broad to narrow with no separator. A level is skipped when it or
        // its value is null or empty, and the province is also skipped when it holds the 直辖市
        // label, so a municipality starts at its city. For example, province 直辖市, city X and dist
        // Y give XY, and no usable level gives an empty string.
        if(province!=null && !TextUtils.isEmpty(province.value) && !"直辖市".equals(province.value)){
            sb.append(province.value);
        }

        if(city!=null && !TextUtils.isEmpty(city.value) ){
            sb.append(city.value);
        }

        if(dist!=null && !TextUtils.isEmpty(dist.value) ){
            sb.append(dist.value);
        }

        if(area!=null && !TextUtils.isEmpty(area.value) ){
            sb.append(area.value);
        }

        if(town!=null && !TextUtils.isEmpty(town.value) ){
            sb.append(town.value);
        }

        if(village!=null && !TextUtils.isEmpty(village.value) ){
            sb.append(village.value);
        }

        return  sb.toString();
    }

}
