/*
 * Holds one navigation display sample: car position, car heading, map heading and map scale. Every
 * field is public and mutable. toString lists all four for logging.
 */
package com.ellaza.navi;

import com.ellaza.mapdal.NdsPoint;

public class SmoothNaviData
{
    public NdsPoint carPos;
    public float carHeading;
    public float mapHeading;
    public float mapScale;
    
    public SmoothNaviData(int x, int y, float carHeading, float mapHeading, float mapScale)
    {
        // Each instance gets its own NdsPoint built from x and y.
        carPos = new NdsPoint(x, y);
        this.carHeading = carHeading;
        this.mapHeading = mapHeading;
        this.mapScale = mapScale;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString()
    {
        return "SmoothNaviData [carPos=" + carPos + ", carHeading=" + carHeading + ", mapHeading=" + mapHeading + ", mapScale=" + mapScale + "]";
    }
}
