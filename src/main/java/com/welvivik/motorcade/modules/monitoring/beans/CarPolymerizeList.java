/*
 * The response of MonitorLogic.queryAllCarPosition, filled by Gson through a TypeToken. Each entry
 * carries a car's id, coordinates, heading, count string, trip status and plate.
 */
package com.welvivik.motorcade.modules.monitoring.beans;

import java.io.Serializable;
import java.util.ArrayList;

public class CarPolymerizeList  implements Serializable{
    public ArrayList<CarPolymerizeBean> list;
    public static class CarPolymerizeBean  implements Serializable{
        public String carId;  //货车id
        public double latitude;
        public double longitude;
        public String count;
        public int direction;
        public int travelStatus;  //行程状态
        public String carNo;//<车牌>

    }
}
