/*
 * Converts between Android Location degrees and integer Points holding degrees times 100000, with
 * x as longitude and y as latitude, computes spherical distances and clockwise-from-north
 * bearings, and names a bearing with a Chinese compass word. calculateAngel scales degree
 * differences by kilometres per degree taken from distanceOfSphere and leaves those factors in
 * static fields, and its 0 to 360 result fits agl2Str. Point distance, distance text and the
 * WGS84-to-GCJ02 shift are handed to NaviCoreUtil.
 */
package map.utils;

import android.graphics.Point;
import android.location.Location;

import com.ellaza.mapdal.NaviCoreUtil;
import com.ellaza.mapdal.NdsPoint;

/**
 * GIS computation.
 */
public class GISUtils
{
    
    /**
     * Maps each unit to the integer code that formatDistance passes to
     * NaviCoreUtil.distance2String; the codes are returned explicitly, so reordering the constants
     * does not change them.
     */
    public static enum DistanceUnit
    {
        /**
         * Cn unit
         */
        CN
        {
            
            @Override
            int toEngineValue()
            {
                return 1;
            }
        },
        /**
         * En unit
         */
        EN
        {
            
            @Override
            int toEngineValue()
            {
                return 3;
            }
        },
        /**
         * none
         */
        NONE
        {
            
            @Override
            int toEngineValue()
            {
                return 0;
            }
        };
        
        abstract int toEngineValue();
    }
    
    // mean radius of earth
    public static double RADIUS = 6371.004;
    
    /**
     * Kilometres per degree of longitude and, below, of latitude at the start point, rewritten by
     * every calculateAngel call whose points differ in both coordinates; about 111.2 times the
     * cosine of latitude and about 111.2 respectively.
     */
    private static double kmPerDegreeX = 0;
    
    private static double kmPerDegreeY = 0;
    
    /**
     * Nothing in this class changes it, so dividing the per-degree factors by it leaves them
     * unchanged.
     */
    private static double cosineElevation = 1;
    
    /**
     * calculate the distance from p1 to p2.<br />
     * the unit of p1 and p2 is Point compatible
     */
    public static int calculateDistance(Point p1, Point p2)
    {
        return NaviCoreUtil.distance(p1, p2);
    }
    
    /**
     * 将角度转换为方位名称（8方位或16方位）
     * 
     * @param agl
     */
    public static String agl2Str(double agl, boolean is16way)
    {
        // One addition of 360 maps -30 to 330 but leaves angles below -360 negative, which then
        // name north; above 360 the remainder is taken, while exactly 360 is kept and also names
        // north.
        if (agl < 0)
        {
            agl += 360;
        }
        if (agl > 360)
        {
            agl = agl % 360;
        }
        // 求方位
        String res = "";
        // Sixteen-way bands are 22.5 degrees wide and eight-way bands 45, so each helper gets half
        // a band width and tests odd multiples of it.
        if (is16way)
        {
            final double piece16 = 11.25;
            res = agl2Str16(agl, piece16);
        }
        else
        {
            final double piece8 = 22.5;
            res = agl2Str8(agl, piece8);
        }
        return res;
    }
    
    private static String agl2Str16(double agl, double piece)
    {
        // The default north covers below 11.25 and from 348.75 up, where no branch matches.
        // Example: 100 lies between 78.75 and 101.25, so it names 东; a boundary such as 33.75
        // falls to the first matching band, 北偏东.
        String str = "北";
        if (agl >= piece && agl <= 3 * piece)
        {
            str = "北偏东";
        }
        else if (agl > 3 * piece && agl < 5 * piece)
        {
            str = "东北";
        }
        else if (agl >= 5 * piece && agl <= 7 * piece)
        {
            str = "东偏北";
        }
        else if (agl > 7 * piece && agl < 9 * piece)
        {
            str = "东";
        }
        else if (agl >= 9 * piece && agl <= 11 * piece)
        {
            str = "东偏南";
        }
        else if (agl > 11 * piece && agl < 13 * piece)
        {
            str = "东南";
        }
        else if (agl >= 13 * piece && agl < 15 * piece)
        {
            str = "南偏东";
        }
        else if (agl >= 15 * piece && agl <= 17 * piece)
        {
            str = "南";
        }
        else if (agl > 17 * piece && agl < 19 * piece)
        {
            str = "南偏西";
        }
        else if (agl >= 19 * piece && agl <= 21 * piece)
        {
            str = "西南";
        }
        else if (agl > 21 * piece && agl < 23 * piece)
        {
            str = "西偏南";
        }
        else if (agl >= 23 * piece && agl < 25 * piece)
        {
            str = "西";
        }
        else if (agl >= 25 * piece && agl <= 27 * piece)
        {
            str = "西偏北";
        }
        else if (agl > 27 * piece && agl < 29 * piece)
        {
            str = "西北";
        }
        else if (agl >= 29 * piece && agl < 31 * piece)
        {
            str = "北偏西";
        }
        return str;
    }
    
    private static String agl2Str8(double agl, double piece)
    {
        String str = "北";
        // North is below 22.5 or above 337.5, and the final else takes 292.5 up to and including
        // 337.5 as 西北. Example: 200 lies between 157.5 and 202.5, giving 南.
        if (agl < piece || agl > (360 - piece))
        {
            // 表示偏北
            str = "北";
        }
        else if (agl >= piece && agl <= 3 * piece)
        {
            // 表示东北
            str = "东北";
        }
        else if (agl > 3 * piece && agl < 5 * piece)
        {
            // 表示偏东
            str = "东";
        }
        else if (agl >= 5 * piece && agl <= 7 * piece)
        {
            // 表示东南
            str = "东南";
        }
        else if (agl > 7 * piece && agl < 9 * piece)
        {
            // 表示偏南
            str = "南";
        }
        else if (agl >= 9 * piece && agl <= 11 * piece)
        {
            // 表示西南
            str = "西南";
        }
        else if (agl > 11 * piece && agl < 13 * piece)
        {
            // 表示偏西
            str = "西";
        }
        else
        {
            // 西北
            str = "西北";
        }
        return str;
    }
    
    /**
     * 求角
     * 
     * @param p0
     * @param p1
     * @return
     */
    public static double calculateAngel(Point p0, Point p1)
    {
        // Inputs use the 1e-5 degree scale of castToInt; the result is a clockwise bearing from
        // north in degrees.
        double lonStart = p0.x / 100000.0;
        double latStart = p0.y / 100000.0;
        double lonEnd = p1.x / 100000.0;
        double latEnd = p1.y / 100000.0;
        double agl = 0;
        // Identical points give 0 and due north gives 360 rather than 0, while due east, south and
        // west give 90, 180 and 270 without trigonometry.
        if (lonStart == lonEnd && latStart == latEnd)
        {
            agl = 0;
        }
        else
        {
            if (lonEnd == lonStart)
            {
                if (latEnd > latStart)
                {
                    agl = 360;
                }
                else
                {
                    agl = 180;
                }
            }
            else if (latEnd == latStart)
            {
                if (lonEnd > lonStart)
                {
                    agl = 90;
                }
                else
                {
                    agl = 270;
                }
            }
            else
            {
                kmPerDegreeX =
                    distanceOfSphere(lonStart, latStart, lonStart + 1, latStart)
                        / cosineElevation;
                
                kmPerDegreeY =
                    distanceOfSphere(lonStart, latStart, lonStart, latStart + 1)
                        / cosineElevation;
                // Example: starting at latitude 40 and moving 0.01 degree both east and north,
                // kmPerDegreeX is about 85.2 and kmPerDegreeY about 111.2, so the tangent is about
                // 0.766 and the angle about 37.5.
                double tanAngle =
                    kmPerDegreeX * Math.abs(lonEnd - lonStart) / (kmPerDegreeY * Math.abs(latEnd - latStart));
                
                // atan of a non-negative ratio gives 0 to 90, and the branches below reflect it
                // into its quadrant: the same offsets toward the north-west give 322.5, south-west
                // 217.5 and south-east 142.5.
                agl = Math.toDegrees(Math.atan(tanAngle));
                if (lonEnd > lonStart && latEnd > latStart)
                {
                    agl = agl;
                }
                else if (lonEnd < lonStart && latEnd > latStart)
                {
                    agl = 360 - agl;
                }
                else if (lonEnd < lonStart && latEnd < latStart)
                {
                    agl += 180;
                }
                else if (lonEnd > lonStart && latEnd < latStart)
                {
                    agl = 180 - agl;
                }
            }
        }
        return agl;
    }
    
    /**
     * sphere distance(km)
     */
    public static double distanceOfSphere(double fromLongitude, double fromLatitude, double toLongitude, double toLatitude)
    {
        // calculate the spherical trigonometrics
        double fromLongitudeRadians = Math.toRadians(fromLongitude);
        double fromLatitudeRadians = Math.toRadians(fromLatitude);
        double toLongitudeRadians = Math.toRadians(toLongitude);
        double toLatitudeRadians = Math.toRadians(toLatitude);
        double longitudeDifference = toLongitudeRadians - fromLongitudeRadians;
        // Spherical law of cosines: acos yields the central angle in radians, which RADIUS turns
        // into kilometres; one degree along a meridian gives about 111.2.
        double distance =
            Math.acos(Math.cos(toLatitudeRadians) * Math.cos(fromLatitudeRadians) * Math.cos(longitudeDifference)
                + Math.sin(toLatitudeRadians) * Math.sin(fromLatitudeRadians));
        
        distance *= RADIUS;
        return distance;
    }
    
    public static String formatDistance(int distance, DistanceUnit unit, boolean round)
    {
        // Only the distanceString field of the engine result is returned.
        return NaviCoreUtil.distance2String(distance, unit.toEngineValue(), round).distanceString;
    }
    
    /**
     * Convert WGS84 to GCJ02
     */
    public static Point getPoint02(Point point84)
    {
        return NaviCoreUtil.encryptPoint(point84);
    }
    /**
     * Convert WGS84 to GCJ02
     */
    public static Location getLocation02(Location location84){
    	// Goes through the integer Point form, so coordinates are truncated to 1e-5 degree before
    	// the shift; the copy keeps the original's other fields such as time, and only longitude
    	// and latitude are replaced.
    	Point point=new Point();
    	locationToPoint(location84, point);
    	point=getPoint02(point);
    	Location location02=new Location(location84);
    	pointToLocation(point, location02);
    	return location02;
    }
    
    public static void locationToPoint(Location location, Point point)
    {
        locationToPoint(location.getLongitude(), location.getLatitude(), point);
    }
    
    /**
     * @param longitude
     * @param latitude
     * @param point
     */
    public static void locationToPoint(double longitude, double latitude, Point point)
    {
        point.set(castToInt(longitude), castToInt(latitude));
    }
    
    public static void locationToPoint(Location location, NdsPoint point)
    {
        // NdsPoint receives the doubles directly, with no 100000 scaling here.
        point.set(location.getLongitude(), location.getLatitude());
    }
    
    public static void pointToLocation(Point point, Location location)
    {
        location.setLongitude(castToLatLon(point.x));
        location.setLatitude(castToLatLon(point.y));
    }
    
    public static void pointToLocation(NdsPoint point, Location location)
    {
        pointToLocation(point.toPoint(), location);
    }
    
    /**
     * @param latOrLon
     * @return
     */
    public static int castToInt(double latOrLon)
    {
        // The cast truncates toward zero: 116.397128 becomes 11639712 and -0.000015 becomes -1,
        // and any valid longitude times 100000 fits in an int.
        return (int)(latOrLon * 100000);
    }
    
    /**
     * @param latOrLon
     * @return
     */
    public static double castToLatLon(int latOrLon)
    {
        // Inverse of castToInt apart from its truncation: 11639712 gives 116.39712.
        return latOrLon / 100000.0;
    }
}
