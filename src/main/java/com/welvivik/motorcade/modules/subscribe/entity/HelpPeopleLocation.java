/*
 * Read-only rescue status: a locatinState code and urgeFlag, the rescuer's name, phone and
 * coordinates, the station's id, name, phone and coordinates, and one more lon/lat pair.
 * Coordinates are doubles with lon before lat. Any the response omits stay 0.0, which is still a
 * valid point, so they cannot show a missing location.
 */
package com.welvivik.motorcade.modules.subscribe.entity;

import java.io.Serializable;

public class HelpPeopleLocation implements Serializable {
    private int locatinState;
    private int urgeFlag;
    private String rescueName;
    private String rescuePhone;
    private double rescueLon;
    private double rescueLat;
    private String stationId;
    private String stationName;
    private String stationTel;
    private double stationLon;
    private double stationLat;
    private double lon;
    private double lat;

    public int getLocatinState() {
        return locatinState;
    }

    public int getUrgeFlag() {
        return urgeFlag;
    }

    public String getRescueName() {
        return rescueName;
    }

    public String getRescuePhone() {
        return rescuePhone;
    }

    public double getRescueLon() {
        return rescueLon;
    }

    public double getRescueLat() {
        return rescueLat;
    }

    public String getStationId() {
        return stationId;
    }

    public String getStationName() {
        return stationName;
    }

    public String getStationTel() {
        return stationTel;
    }

    public double getStationLon() {
        return stationLon;
    }

    public double getStationLat() {
        return stationLat;
    }

    public double getLon() {
        return lon;
    }

    public double getLat() {
        return lat;
    }
}
