/*
 * Holds one road segment matched near a position: its id, the intersection point and direction,
 * and road attributes. Shape points are not stored. getShapePoints asks native code for them using
 * the segment id and the stored count. When valid is false, the other fields keep their Java
 * defaults.
 */
package com.ellaza.navi;

import android.graphics.Point;

public class SegmentGrabInfo
{
    public long dSegmentId;
    public Point intersectionPos;
    public short intersectionDir;
    public int deviation;
    public int priority;
    public int length;
    public int widthLevel;
    public String name;
    /**
     * The number of shape points to request. It stays 0 for an invalid result.
     */
    private int mPointsNum;
    /**
     * No getter exists, so only package classes and subclasses can read it.
     */
    protected boolean valid;
    
    /**
     * An invalid result leaves intersectionPos null, dSegmentId 0 and every count 0.
     */
    private SegmentGrabInfo(boolean valid, long dSegmentId, int x, int y, short dir, int deviation, int prio, int length, int widthLevel, String name, int npds)
    {
        this.valid = valid;
        if (this.valid)
        {
            this.dSegmentId = dSegmentId;
            intersectionPos = new Point(x, y);
            intersectionDir = dir;
            this.deviation = deviation;
            priority = prio;
            this.length = length;
            this.widthLevel = widthLevel;
            this.name = name;
            mPointsNum = npds;
        }
    }
    
    public int getShapePointsNum()
    {
        return mPointsNum;
    }
    
    /**
     * Calls native code on every call and does not cache the result. It passes dSegmentId and
     * mPointsNum, both 0 when the result is invalid.
     */
    public Point[] getShapePoints()
    {
        return nativeGetShapePoints(dSegmentId, mPointsNum);
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        builder.append("SegmentGrabInfo [dSegmentId=");
        builder.append(dSegmentId);
        builder.append(", intersectionPos=");
        builder.append(intersectionPos);
        builder.append(", intersectionDir=");
        builder.append(intersectionDir);
        builder.append(", deviation=");
        builder.append(deviation);
        builder.append(", priority=");
        builder.append(priority);
        builder.append(", length=");
        builder.append(length);
        builder.append(", widthLevel=");
        builder.append(widthLevel);
        builder.append(", name=");
        builder.append(name);
        builder.append(", pointsNum=");
        builder.append(mPointsNum);
        builder.append(", valid=");
        builder.append(valid);
        builder.append("]");
        return builder.toString();
    }

    private static native Point[] nativeGetShapePoints(long handle, int nPoints);
}
