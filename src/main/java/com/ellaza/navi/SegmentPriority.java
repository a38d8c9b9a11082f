/*
 * Road class codes numbered 0 to 11. maxnum equals the number of classes, so it can size an array
 * indexed by class.
 */
package com.ellaza.navi;

public class SegmentPriority
{
    public static final int highway         = 0;
    public static final int expWay          = 1;
    public static final int arterial        = 2;
    public static final int localMajor      = 3;
    public static final int local           = 4;
    public static final int localPath       = 5;
    public static final int localMinor      = 6;
    public static final int poiConnector    = 7;
    public static final int other           = 8;
    public static final int bicycleLane     = 9;
    public static final int sailingRoute    = 10;
    public static final int pedestrian      = 11;
    /**
     * Not a class itself: this is the count of the codes above.
     */
    public static final int maxnum          = 12;
}
