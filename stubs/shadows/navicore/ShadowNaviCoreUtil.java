/*
 * Stand-in for the engine natives of com.ellaza.mapdal.NaviCoreUtil (see Engine): encryptPoint
 * shifts a WGS-84 point (degrees times 100000) to the GCJ-02 grid used on maps of China, by the
 * published GCJ-02 formula; points outside China stay as they are.
 */
package navicore;

import android.graphics.Point;

import com.ellaza.mapdal.NaviCoreUtil;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(NaviCoreUtil.class)
public class ShadowNaviCoreUtil {

    private static final double A = 6378245.0;
    private static final double EE = 0.00669342162296594323;

    @Implementation
    protected static Point nativeEncryptPoint(int x, int y) {
        double lon = x / 100000.0;
        double lat = y / 100000.0;
        if (lon < 72.004 || lon > 137.8347 || lat < 0.8293 || lat > 55.8271) {
            return new Point(x, y);
        }
        double dLat = shift(lon - 105.0, lat - 35.0, true);
        double dLon = shift(lon - 105.0, lat - 35.0, false);
        double radLat = lat / 180.0 * Math.PI;
        double magic = 1 - EE * Math.sin(radLat) * Math.sin(radLat);
        double sqrtMagic = Math.sqrt(magic);
        dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * Math.PI);
        dLon = (dLon * 180.0) / (A / sqrtMagic * Math.cos(radLat) * Math.PI);
        return new Point((int) Math.round((lon + dLon) * 100000), (int) Math.round((lat + dLat) * 100000));
    }

    private static double shift(double x, double y, boolean latitude) {
        double ret = latitude
                ? -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x))
                : 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        double v = latitude ? y : x;
        ret += (20.0 * Math.sin(v * Math.PI) + 40.0 * Math.sin(v / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += latitude
                ? (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0
                : (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        return ret;
    }
}
