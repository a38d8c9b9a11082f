/*
 * Holds one download's snapshot: the map data entity, a status code, and total and current amounts
 * stored as doubles.
 */
package com.ellaza.offline.bean;

import com.ellaza.mapdal.NaviDataEntity;

public class DownloadInfo {
    public NaviDataEntity entity;
    public int            status;
    public double         total;
    public double         current;

    /**
     * The parameters come in the order total, current, status, which differs from the field order.
     */
    public DownloadInfo(NaviDataEntity entity, double total, double current, int status) {
        this.entity = entity;
        this.status = status;
        this.total = total;
        this.current = current;
    }
}
