/*
 * Holds a vehicle track as delivered to the callback of AnalysisLogic.getTrackData. Every channel,
 * from longitudes and latitudes to speeds, times, instant oil, directions and levels, is one
 * String. The class does no parsing, so any splitting or number conversion falls to the reader.
 */
package com.welvivik.motorcade.modules.analysis.beans;

import java.io.Serializable;

public class TrackBean implements Serializable {
    private String lons;
    private String lats;
    private String speeds;
    private String times;
    private String instantOils;
    private String directions;
    private String levels;
    /**
     * firstTime is a separate String from times, and nothing here links the two. All fields stay
     * null until set.
     */
    private String firstTime;

    public String getLons() {
        return lons;
    }

    public void setLons(String lons) {
        this.lons = lons;
    }

    public String getLats() {
        return lats;
    }

    public void setLats(String lats) {
        this.lats = lats;
    }

    public String getSpeeds() {
        return speeds;
    }

    public void setSpeeds(String speeds) {
        this.speeds = speeds;
    }

    public String getTimes() {
        return times;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    public String getInstantOils() {
        return instantOils;
    }

    public void setInstantOils(String instantOils) {
        this.instantOils = instantOils;
    }

    public String getDirections() {
        return directions;
    }

    public void setDirections(String directions) {
        this.directions = directions;
    }

    public String getLevels() {
        return levels;
    }

    public void setLevels(String levels) {
        this.levels = levels;
    }

    public String getFirstTime() {
        return firstTime;
    }

    public void setFirstTime(String firstTime) {
        this.firstTime = firstTime;
    }
}
