package com.ellaza.mapdal;

import android.graphics.Point;
import android.text.TextUtils;

/**
 * 存放全局方法.
 */
public final class NaviCoreUtil {
    private static final String TAG = "[NaviCoreUtil]";

    public final class BaseDataState {

        /** 基础画面不存在 */
        public static final int none = 0;

        /** 基础底图数据在应用程序内部 */
        public static final int inApk = 1;

        /** 基础底图数据不在应用程序内部，而在 SD 卡中 */
        public static final int inCard = 2;
    }

    public final class GisUnit {

        /** 无意义 */
        public static final int none = 0;

        /** 米 */
        public static final int m = 1;

        /** 千米 */
        public static final int km = 2;

        /** 英里 */
        public static final int mi = 3;

        /** 英尺 */
        public static final int ft = 4;

    }

    public final class DistanceUnit {

        /** 无意义 */
        public static final int none = 0;

        /** 普通 */
        public static final int normal = 1;

        public static final int cvh = 2;

        /** 英文 */
        public static final int english = 3;
    }

    /** 表示任意角度的特殊值 */
    public static final int JUST_ANY_ANGLE = 0x7fff;

    /**
     * 计算两点之间的距离.
     * 
     * @param a 点A
     * @param b 点B
     * @return 两点之间的距离
     */
    public static int distance(Point a, Point b) {
        return nativeDistance(a.x, a.y, b.x, b.y);
    }

    /**
     * 计算两点之间的相对角度.
     * 
     * @param a 点A
     * @param b 点B
     * @return 两点之间的相对角度
     */
    public static int angle(Point a, Point b) {
        return nativeAngle(a.x, a.y, b.x, b.y);
    }

    /**
     * 将角度转换为方向字符串
     * 
     * @param angle 角度
     * @return 方向字符串
     */
    public static String angle2DirectionString(int angle) {
        return nativeAngle2DirectionString(angle);
    }

    /**
     * 距离转为字符串
     * 
     * @param distance 距离
     * @param carUnit 单位
     * @param isNavi 是否为导航
     */
    public static DistanceStringInfo distance2String(int distance, int carUnit, boolean isNavi) {
        return nativeDistance2String(distance, carUnit, isNavi);
    }

    public static String formatRelativePosition(Point pt, Point start, int angle, boolean isNavi) {
        return nativeFormatRelativePosition(pt.x, pt.y, start.x, start.y, angle, isNavi);
    }

    /**
     * 获取基础画面状态.
     * 
     * @return 基础画面状态
     */
    public static int getBaseDataState() {
        return nativeGetBaseDataState();
    }

    /**
     * 点（坐标）加密.
     * 
     * @param point 点
     * @return 加密后的点
     */
    public static Point encryptPoint(Point point) {
        return nativeEncryptPoint(point.x, point.y);
    }

    /**
     * @brief 把坐标失效.
     * @param point 点
     */
    public static void invalidatePoint(Point point) {
        point.x = Integer.MAX_VALUE;
        point.y = Integer.MAX_VALUE;
    }

    /**
     * @param point 点
     * @return 点是否无效
     */
    public static boolean isInvalidPoint(Point point) {
        return point.x == Integer.MAX_VALUE && point.y == Integer.MAX_VALUE;
    }

    /**
     * @brief 把一个点转换成KCode.
     * @param point 点
     * @return KCode，转换失败时为null
     */
    public static String point2KCode(Point point) {
        String kCode = nativePoint2KCode(point.x, point.y);
        return TextUtils.isEmpty(kCode) ? null : kCode;
    }

    /**
     * @brief 通过KCode，获取点.
     * @param kCode 目标点的KCode
     * @return 对应的点，无效时为null
     */
    public static Point kcode2Point(String kCode) {
        Point point = nativeKCode2Point(kCode);
        return isInvalidPoint(point) ? null : point;
    }

    /**
     * @brief 判断当前是否是夜晚.
     * @param date 日期时间
     * @param point 点
     * @return true 表示当前为夜晚；date 或 point 为 null 时返回 false
     */
    public static boolean isNight(DateTime date, Point point) {
        return date != null && point != null ? nativeIsNight(date.hours, date.minutes, date.seconds,
                date.year, date.month, date.day, point.x, point.y) : false;
    }

    /**
     * @brief 求指定日期的日出日落时间.
     * @param date 所需要求日出日落时间的日期
     * @param point 点，这个点本身的所在的经纬度也将影响到结果
     * @return index 0 表示日出时分秒，index 1 表示日落时分秒；date 或 point 为 null 时返回 null
     */
    public static DateTime[] getSunriseSunsetTimeOfDay(DateTime date, Point point) {
        return date != null && point != null ? nativeGetSunriseSunsetTimeOfDay(date.hours,
                date.minutes, date.seconds, date.year, date.month, date.day, point.x,
                point.y) : null;
    }

    /**
     * 将车头的方向转换为地图显示的角度
     * 
     * @param carAngle 车头角度
     * @return 地图显示的角度
     */
    public static int car2Map(int carAngle) {
        int ret;
        if (carAngle != JUST_ANY_ANGLE) {
            if (carAngle < 90) {
                ret = carAngle + 270;
            } else {
                ret = carAngle - 90;
            }
        } else {
            ret = JUST_ANY_ANGLE;
        }
        return ret;
    }

    /**
     * 将地图显示的角度转换为车头的方向
     * 
     * @param mapAngle 地图显示的角度
     * @return 车头的方向
     */
    public static int map2Car(int mapAngle) {
        int ret;
        if (mapAngle != JUST_ANY_ANGLE) {
            if (mapAngle >= 270) {
                ret = mapAngle - 270;
            } else {
                ret = mapAngle + 90;
            }
        } else {
            ret = JUST_ANY_ANGLE;
        }
        return ret;
    }

    /**
     * @brief 构造包中的路径.
     * @param path 相对包内的路径
     * @return 包内的完整路径
     */
    public static String buildPathInPacket(String path) {
        String packetPath;

        if (path == null || path.startsWith(".") || path.startsWith("..")) {
            packetPath = PACKET_ROOT;
        } else {
            StringBuilder builder = new StringBuilder();

            builder.append(PACKET_ROOT);
            if (!path.startsWith("/"))
                builder.append("/");
            builder.append(path);

            packetPath = builder.toString();
        }
        return packetPath;
    }

    /**
     * @brief 播放语音.
     * @param text 要播放的语音
     */
    public static void speak(String text) {
        if (NativeEnv.isInited()) {
            nativeSpeak(text);
        }
    }

    /**
     * 中断语音播放.
     */
    public static void stopSpeak() {
        if (NativeEnv.isInited()) {
            nativeStopSpeak();
        }
    }

    /**
     * @param distance 距离
     * @return 新的距离值
     */
    public static float len2NdsLen(float distance) {
        return (float) (distance * NDS_COORD_TIMES);
    }

    /**
     * @param distance 距离
     * @return 新的距离值
     */
    public static float ndsLen2Len(float distance) {
        return (float) (distance * NDS_COORD_TIMES_INVERT);
    }

    /**
     * 不支持，调用时抛出 RuntimeException.
     */
    public static byte[] authBase64decode(String base64) {
        throw new RuntimeException("Function is not supported!");
    }

    /**
     * 不支持，调用时抛出 RuntimeException.
     */
    public static byte[] authDecryptFromFile(String filePath) {
        throw new RuntimeException("Function is not supported!");
    }

    private static native DistanceStringInfo nativeDistance2String(int distance, int carUnit,
            boolean isNavi);

    private static native int nativeGetBaseDataState();

    private static native Point nativeEncryptPoint(int x, int y);

    private static native String nativePoint2KCode(int x, int y);

    private static native Point nativeKCode2Point(String kCode);

    private static native boolean nativeIsNight(short hours, short minutes, short second,
            short year, short month, short date, int x, int y);

    private static native DateTime[] nativeGetSunriseSunsetTimeOfDay(short hours, short minutes,
            short second, short year, short month, short date, int x, int y);

    private static native int nativeAngle(int ax, int ay, int bx, int by);

    private static native String nativeAngle2DirectionString(int angle);

    private static native String nativeFormatRelativePosition(int x, int y, int refx, int refy,
            int angle, boolean isNavi);

    private static native void nativeSpeak(String text);

    private static native void nativeStopSpeak();

    private static native byte[] nativeAuthBase64Decode(String base64);

    private static native byte[] nativeAuthDecryptFromFile(String filePath);

    private static native int nativeDistance(int ax, int ay, int bx, int by);

    private static double NDS_COORD_TIMES = 119.30464711111111;
    private static double NDS_COORD_TIMES_INVERT = 1 / NaviCoreUtil.NDS_COORD_TIMES;
    private static final String PACKET_ROOT = ":map3d";

}
