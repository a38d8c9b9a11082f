/*
 * Holds mutable location settings whose setters normalize input. Unknown priorities fall back to
 * NETWORK_ONLY, result types outside 0–2 become 2, and scan intervals and GPS expiry are raised to
 * their minimums. The coordinate type changes only for an exact "cn" or "wd" after trimming.
 * gpsExpireSet records whether expiry was set explicitly, so that setGpsExpireByScanSpan can
 * derive it from the GPS interval otherwise.
 */
package com.ellaza.android.location;

/**
 * 定位相关参数
 *
 * 说明：该类保存定位相关的配置参数信息
 *
 */
public final class LocationClientOption
{
    /**
     * 国测局坐标系
     */
    public static final String COORTYPE_CN = "cn";
    /**
     *  WGS84坐标系
     */
    public static final String COORTYPE_WD = "wd";

    /**
     * Numerically GPS_FIRST is NETWORK_ONLY | GPS_ONLY, and GPS_FIRST_DELAY adds 0x100 to it.
     * setPriority matches whole values only, though, so a combination such as 0x101 is stored as
     * NETWORK_ONLY.
     */
    public class LocationMode
    {
        /**
         * 使用基站或WIFI位置
         */
        public static final int NETWORK_ONLY = 0x10;
        /**
         * 单独使用GPS
         */
        public static final int GPS_ONLY = 0x01;
        /**
         * GPS优先定位
         */
        public static final int GPS_FIRST = 0x11;
        /**
         * GPS延迟定位</br>
         *<b>注意：</b>在<code>{@link LocationMode#GPS_FIRST}</code>基础上
         */
        public static final int GPS_FIRST_DELAY = 0x111;
    }

    /**
     * @see LocationMode
     */
    private int priority = LocationMode.NETWORK_ONLY;
    /**
     * 扫描间隔
     */
    private long scanSpanNetWork = LocationDefaults.MIN_SCAN_SPAN_NETWORK;
    /**
     * GPS扫描间隔时间
     */
    private long scanSpanGPS = 1000;
    /**
     * 返回结果所包含的类型。
     */
    private int resultType = LocationDefaults.DEFAULT_RESULT_TYPE;
    /**
     * GPS过期时间间隔
     */
    private long gpsExpire = 20000;
    /**
     * 业务类型
     */
    private HostType hostType = HostType.QF;
    /**
     * 内层坐标系类型
     */
    private String gpsCoorType = COORTYPE_CN;
    /**
     * True only after setGpsExpire has been called; setGpsExpireByScanSpan leaves it unchanged.
     */
    private boolean gpsExpireSet = false;

    /**
     * 业务类型
     */
    public enum HostType
    {
        /**
         * 计费业务
         */
        QF, WIRELESS;

        /**
         * Returns a copy of the constants array, so a caller may modify the result without
         * affecting anyone else.
         */
        public static HostType[] a()
        {
            return values().clone();
        }
    }

    /**
     * 获取业务类型
     * @return 业务类型
     */
    public final HostType getHostType()
    {
        return this.hostType;
    }

    /**
     * Calls are ignored. hostType is never reassigned in this class, so getHostType always returns
     * QF.
     */
    @Deprecated
    public final void setHostType(HostType hostType)
    {
    }

    /**
     * 获取内部坐标系类型
     * @return 国测局坐标系 WGS坐标系
     * @see #COORTYPE_CN
     * @see #COORTYPE_WD
     */
    public final String getGPSCoorType()
    {
        return this.gpsCoorType;
    }

    /**
     * 设置内部坐标系类型
     * @see #COORTYPE_CN
     * @see #COORTYPE_WD
     */
    public final void setGPSCoorType(String coorType)
    {
        // Null or any other string keeps the current type. Example: " wd " is trimmed to "wd" and
        // accepted, while "WD" is rejected because equals is case-sensitive.
        if (coorType != null)
        {
            String tmp = coorType.trim();
            if (LocationClientOption.COORTYPE_CN.equals(tmp)
                    || LocationClientOption.COORTYPE_WD.equals(tmp))
                this.gpsCoorType = tmp;
        }
    }

    /**
     * 设置返回结果所包含的类型
     * @param resultType 返回结果类型，取值0、1、2，其他值按2处理
     */
    public final void setResultType(int resultType)
    {
        // Example: setResultType(-1) and setResultType(5) both store 2.
        switch (resultType)
        {
            case 0:
            case 1:
            case 2:
                this.resultType = resultType;
                break;
            default:
                this.resultType = 2;
                break;
        }
    }

    /**
     * 获取返回结果类型
     * @see #setResultType(int)
     */
    public final int getResultType()
    {
        return this.resultType;
    }

    /**
     * 获取定位方式
     */
    public final int getPriority()
    {
        return this.priority;
    }

    /**
     * 设置定位方式
     * @see LocationClientOption.LocationMode
     */
    public final void setPriority(int priority)
    {
        // An unknown value resets to NETWORK_ONLY instead of keeping the previous priority, so a
        // bad call also discards an earlier valid choice.
        switch (priority)
        {
            case LocationMode.GPS_ONLY:
            case LocationMode.NETWORK_ONLY:
            case LocationMode.GPS_FIRST:
            case LocationMode.GPS_FIRST_DELAY:
                this.priority = priority;
                break;
            default:
                this.priority = LocationMode.NETWORK_ONLY;
                break;
        }
    }

    /**
     * <p>
     * 获取 基站与wifi位置的扫描间隔
     * </p>
     */
    public final long getScanSpanNetWork()
    {
        return this.scanSpanNetWork;
    }

    /**
     * <p>
     * 设置 基站与wifi位置的扫描间隔
     * </p>
     */
    public final void setScanSpanNetWork(long scanSpanNetWork)
    {
        // Values below LocationDefaults.MIN_SCAN_SPAN_NETWORK are raised to it; that constant is
        // also the initial value.
        this.scanSpanNetWork = Math.max(LocationDefaults.MIN_SCAN_SPAN_NETWORK, scanSpanNetWork);
    }

    /**
     * <p>
     * 获取 GPS扫描间隔
     * <p>
     */
    public final long getScanSpanGPS()
    {
        return this.scanSpanGPS;
    }

    /**
     * <p>
     * 设置 GPS扫描间隔
     * @param scanSpanGPS 最小1,000毫秒
     * <p>
     */
    public final void setScanSpanGPS(long scanSpanGPS)
    {
        // Example: 500 becomes 1000, while 3000 stays 3000.
        this.scanSpanGPS = Math.max(1000, scanSpanGPS);
    }

    /**
     * <p>
     * 获取GPS过期时间
     * </p>
     */
    public final long getGpsExpire()
    {
        return this.gpsExpire;
    }

    /**
     * <p>
     * 设置GPS过期时间
     * </p>
     * @param gpsExpire 最小20,000毫秒
     */
    public final void setGpsExpire(long gpsExpire)
    {
        // Example: 5000 is stored as 20000. The flag is set even when the value was clamped.
        this.gpsExpire = Math.max(20000, gpsExpire);
        this.gpsExpireSet = true;
    }

    /**
     * 当客户未设置GPS过期时间时，根据扫描间隔设置GPS过期时间
     */
    protected final void setGpsExpireByScanSpan()
    {
        // Example: scanSpanGPS 8000 gives 20000, and 15000 gives 30000. At the 10000 cutoff,
        // doubling reaches exactly 20000, so the derived value never drops below the minimum that
        // setGpsExpire enforces.
        if (this.scanSpanGPS <= 10000L)
            this.gpsExpire = 20000L;
        else
            this.gpsExpire = (this.scanSpanGPS << 1);
    }

    protected final boolean isGpsExpireSet()
    {
        return this.gpsExpireSet;
    }

    @Override
    public final String toString()
    {
        return "LocationClientOption{" +
                "mPriority=" + priority +
                ", mScanSpanNetWork=" + scanSpanNetWork +
                ", mScanSpanGPS=" + scanSpanGPS +
                ", mResultType=" + resultType +
                ", mGpsExpire=" + gpsExpire +
                ", mHostType=" + hostType +
                ", coorType='" + gpsCoorType + '\'' +
                ", bGpsExpireSet=" + gpsExpireSet +
                '}';
    }
}
