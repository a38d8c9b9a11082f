/*
 * Wraps a route object that lives in native code, held as a long handle, and exposes its data
 * through Java getters and setters. The constructor passes a nonzero handle to nativeAddRef, and
 * finalize passes it to nativeRelease, so each wrapper makes one of each call for its handle. The
 * public methods other than getRouteBase, hashCode and equals first check that the handle is
 * nonzero. With a zero handle they skip the native call: setters do nothing, and getters return a
 * fixed default such as 0, false, null or one of the listed constants. The nested classes only
 * hold int codes that callers pass in or compare against.
 */
package com.ellaza.navi;

import android.graphics.Point;
import android.graphics.Rect;
import android.text.TextUtils;

import com.ellaza.mapdal.DateTime;

public class RouteBase {

    private static final String TAG = "[RouteBase]";

    /**
     * Route kinds that getType's result is compared against; offline is also what getType reports
     * when there is no handle.
     */
    public class Type {
        public static final int offline = 1;
        public static final int online = 2;
    }

    /**
     * Codes for setDirectionsFlag, which forwards them unchanged to the native route.
     */
    public class DirectionsFlag {
        public static final int origin = 0;
        public static final int merged = 1;
        public static final int expand = 2;
    }

    /**
     * Codes for setTmcStyle and getTmcStyle; normal is what getTmcStyle returns when the handle is
     * zero.
     */
    public class TmcStyle {
        public static final int normal = 1;
        public static final int weaker = 2;
    }

    /**
     * Style codes for description items; nativeGetDescriptionItem names its first int parameter
     * routeDescriptionStyle.
     */
    public class RouteDescriptionStyle {
        public static final int defaultMode = 0;
        public static final int nameOnly = 1;
    }

    /**
     * Equal to Integer.MAX_VALUE, the largest int, so no real distance or offset can exceed it.
     */
    public static final int NO_USE_CURRENT_DISTANCE = 2147483647;

    /**
     * Handle of the native route, passed as the first argument of every native call below; 0 means
     * there is none, either from the start or after finalize has released it.
     */
    private long mRouteBase = 0;

    /**
     * A zero handle is stored without registering, which gives a wrapper whose accessors fall back
     * to their defaults; any other value is registered exactly once through nativeAddRef.
     */
    public RouteBase(final long routeBase) {
        mRouteBase = routeBase;
        if (mRouteBase != 0) {
            nativeAddRef(mRouteBase);
        }
    }

    /**
     * Returns the raw handle without adding a reference, so the value only holds while this
     * wrapper has not been finalized; afterwards it reads 0.
     */
    public long getRouteBase() {
        return mRouteBase;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit handle into 32 bits by XORing its high and low halves: for handle
        // 0x100000002 the halves 1 and 2 give 3, and the result is 31 * 1 + 3 = 34. Equal handles
        // therefore give equal hashes, which matches equals.
        final int prime = 31;
        int result = 1;
        result = prime * result + (int) (mRouteBase ^ (mRouteBase >>> 32));
        return result;
    }

    /**
     * Two wrappers are equal when they have exactly the same class and hold the same handle, even
     * though each registered that handle on its own. A subclass instance never equals a plain
     * RouteBase, because getClass is compared rather than instanceof.
     */
    @Override
    public boolean equals(final Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        final RouteBase other = (RouteBase) obj;
        if (mRouteBase != other.mRouteBase)
            return false;
        return true;
    }

    /**
     * Releases the handle at most once per wrapper: zeroing it after nativeRelease makes a
     * repeated finalize skip the call. The finally block runs super.finalize even if the release
     * throws.
     */
    @Override
    protected void finalize() throws Throwable {
        try {
            if (mRouteBase != 0) {
                nativeRelease(mRouteBase);
                mRouteBase = 0;
            }
        } finally {
            super.finalize();
        }
    }

    public int getType() {
        int type = Type.offline;
        if (mRouteBase != 0) {
            type = nativeGetType(mRouteBase);
        }
        return type;
    }

    public int getLength() {
        int length = 0;
        if (mRouteBase != 0) {
            length = nativeGetLength(mRouteBase);
        }
        return length;
    }

    public int getEstimatedTime() {
        int estimatedTime = 0;
        if (mRouteBase != 0) {
            estimatedTime = nativeGetEstimatedTime(mRouteBase);
        }
        return estimatedTime;
    }

    public int getToolCharge() {
        int toolCharge = 0;
        if (mRouteBase != 0) {
            toolCharge = nativeGetToolCharge(mRouteBase);
        }
        return toolCharge;
    }

    /**
     * Returns null when there is no handle; otherwise the RoutePlan comes directly from the native
     * call.
     */
    public RoutePlan getPlan() {
        RoutePlan planner = null;
        if (mRouteBase != 0) {
            planner = nativeGetPlan(mRouteBase);
        }
        return planner;
    }

    public int getStartDirection() {
        int startDirection = 0;
        if (mRouteBase != 0) {
            startDirection = nativeGetStartDirection(mRouteBase);
        }
        return startDirection;
    }

    /**
     * The box here and the two shape points below are null without a handle, so callers must check
     * for null before reading coordinates.
     */
    public Rect getBoundingBox() {
        Rect rect = null;
        if (mRouteBase != 0) {
            rect = nativeGetBoundingBox(mRouteBase);
        }
        return rect;
    }

    public Point getFirstShapePoint() {
        Point point = null;
        if (mRouteBase != 0) {
            point = nativeGetFirstShapePoint(mRouteBase);
        }
        return point;
    }

    public Point getLastShapePoint() {
        Point point = null;
        if (mRouteBase != 0) {
            point = nativeGetLastShapePoint(mRouteBase);
        }
        return point;
    }

    /**
     * Does nothing without a handle, and nothing tells the caller whether the flag was applied.
     */
    public void setDirectionsFlag(final int flag) {
        if (mRouteBase != 0) {
            nativeSetDirectionsFlag(mRouteBase, flag);
        }
    }

    /**
     * A zero handle yields 0, which is also a valid description index, so the result alone does
     * not show that the route is missing.
     */
    public int getCurrentIndexInDescriptions(final int segmentIndex) {
        int routeDescriptionIndex = 0;
        if (mRouteBase != 0) {
            routeDescriptionIndex = nativeGetCurrentIndexInDescriptions(mRouteBase, segmentIndex);
        }
        return routeDescriptionIndex;
    }

    public int getDescriptionNumber() {
        int number = 0;
        if (mRouteBase != 0) {
            number = nativeGetDescriptionNumber(mRouteBase);
        }
        return number;
    }

    /**
     * flag reaches the native side as the description style and offset as the sub-index, matching
     * the parameter names of nativeGetDescriptionItem; the result is null without a handle.
     */
    public RouteDescriptionItem getDescriptionItem(final int flag, final int offset) {
        RouteDescriptionItem routeDescriptionItem = null;
        if (mRouteBase != 0) {
            routeDescriptionItem = nativeGetDescriptionItem(mRouteBase, flag, offset);
        }
        return routeDescriptionItem;
    }

    /**
     * A negative index returns null, the same as a missing handle; any other index is passed on as
     * given.
     */
    public TmcSections getDescriptionItemTmcSection(final int index) {
        if (mRouteBase == 0 || index < 0) {
            return null;
        }
        return nativeGetDescriptionItemTmcSection(mRouteBase, index);
    }

    public DateTime getTmcTime() {
        DateTime dateTime = null;
        if (mRouteBase != 0) {
            dateTime = nativeGetTmcTime(mRouteBase);
        }
        return dateTime;
    }

    /**
     * flag is forwarded in the parameter that nativeGetTmcBar declares as tmcBarHeight.
     */
    public TmcSections getTmcBar(final int flag) {
        TmcSections tmcSections = null;
        if (mRouteBase != 0) {
            tmcSections = nativeGetTmcBar(mRouteBase, flag);
        }
        return tmcSections;
    }

    /**
     * Segment count. getSegmentLength, getSegmentFinePoints, getNavInfoId and getSegmentTmc pass
     * their indices on without comparing them to this count.
     */
    public int getSegmentNumber() {
        int number = 0;
        if (mRouteBase != 0) {
            number = nativeGetSegmentNumber(mRouteBase);
        }
        return number;
    }

    public int getSegmentLength(final int segmentIndex) {
        int length = 0;
        if(mRouteBase != 0) {
            length = nativeGetSegmentLength(mRouteBase, segmentIndex);
        }
        return length;
    }

    public Point[] getSegmentFinePoints(final int segmentIndex) {
        Point[] points = null;
        if (mRouteBase != 0) {
            points = nativeGetSegmentFinePoints(mRouteBase, segmentIndex);
        }
        return points;
    }

    /**
     * This check and the two below return false without a handle, which looks the same as a route
     * that lacks the feature.
     */
    public boolean hasSailingRoute() {
        boolean bHas = false;
        if (mRouteBase != 0) {
            bHas = nativeHasSailingRoute(mRouteBase);
        }
        return bHas;
    }

    public boolean hasToll() {
        boolean bHas = false;
        if (mRouteBase != 0) {
            bHas = nativeHasToll(mRouteBase);
        }
        return bHas;
    }

    public boolean hasHighWay() {
        boolean bHas = false;
        if (mRouteBase != 0) {
            bHas = nativeHasHighway(mRouteBase);
        }
        return bHas;
    }

    /**
     * Turns both null and an empty native string, which TextUtils.isEmpty treats alike, into null,
     * so any non-null result has at least one character.
     */
    public String getDescription() {
        String str = null;
        if (mRouteBase != 0) {
            String desc = nativeGetDescription(mRouteBase);
            if(!TextUtils.isEmpty(desc)){
                str = desc;
            }
        }
        return str;
    }

    /**
     * Only toggles the native flag; isTmcColorsEnabled reads it back and reports false when there
     * is no handle.
     */
    public void enableTmcColors(final boolean flag) {
        if (mRouteBase != 0) {
            nativeEnableTmcColors(mRouteBase, flag);
        }
    }

    public boolean isTmcColorsEnabled() {
        boolean bEnabled = false;
        if (mRouteBase != 0) {
            bEnabled = nativeIsTmcColorsEnabled(mRouteBase);
        }
        return bEnabled;
    }

    public void setTmcStyle(final int style) {
        if (mRouteBase != 0) {
            nativeSetTmcStyle(mRouteBase, style);
        }
    }

    public void setRouteDescriptionItemStyle(final int style) {
        if (mRouteBase != 0) {
            nativeSetRouteDescriptionItemStyle(mRouteBase, style);
        }
    }

    public int getTmcStyle() {
        int tmcStyle = TmcStyle.normal;
        if (mRouteBase != 0) {
            tmcStyle = nativeGetTmcStyle(mRouteBase);
        }
        return tmcStyle;
    }

    /**
     * distance is forwarded as the native offset argument, and the native result is returned as
     * is, or 0 without a handle.
     */
    public int _getSegmentIndexByDistance(final int distance) {
        int index = 0;
        if (mRouteBase != 0) {
            index = nativeGetSegmentIndexByDistance(mRouteBase, distance);
        }
        return index;
    }

    public boolean isTmcSupported() {
        boolean bSupported = false;
        if (mRouteBase != 0) {
            bSupported = nativeIsTmcSupported(mRouteBase);
        }
        return bSupported;
    }

    /**
     * Splits the point into x and y for the native hit test, passing the pixel tolerance along;
     * the result is false without a handle.
     */
    public boolean testPoint(final Point point, final int toleranceInPixels) {
        boolean bTest = false;
        if (mRouteBase != 0) {
            bTest = nativeTestPoint(mRouteBase, point.x, point.y, toleranceInPixels);
        }
        return bTest;
    }

    /**
     * Byte arrays from native code are returned exactly as received, or null without a handle;
     * toJson below follows the same pattern.
     */
    public byte[] getTmcStates() {
        byte[] bytes = null;
        if (mRouteBase != 0) {
            bytes = nativeGetTmcStates(mRouteBase);
        }
        return bytes;
    }

    public byte[] toJson() {
        byte[] bytes = null;
        if (mRouteBase != 0) {
            bytes = nativeToJson(mRouteBase);
        }
        return bytes;
    }

    /**
     * index is passed as the native segment index; getNaviInfoIds below fetches every id in one
     * call, or returns null without a handle.
     */
    public long getNavInfoId(int index) {
        long id = 0;
        if (mRouteBase != 0) {
            id = nativeGetNavInfoId(mRouteBase, index);
        }
        return id;
    }

    public long[] getNaviInfoIds() {
        long[] ids = null;
        if (mRouteBase != 0) {
            ids = nativeGetNavInfoIds(mRouteBase);
        }
        return ids;
    }

    public int getTrafficLightNumber() {
        int number = 0;
        if (mRouteBase != 0) {
            number = nativeGetTrafficLightNumber(mRouteBase);
        }
        return number;
    }

    public int getLengthByTmcState(int state) {
        int length = 0;
        if (mRouteBase != 0) {
            length = nativeGetLengthByTmcState(mRouteBase, state);
        }
        return length;
    }

    /**
     * Returns false both when there is no handle and when the native call reports failure;
     * getAvoidFailedRoadNames reads a separate native list of road names, or returns null without
     * a handle.
     */
    public boolean avoidSegmentsByDescription(int index) {
        boolean success = false;
        if (mRouteBase != 0) {
            success = nativeAvoidSegmentsByDescription(mRouteBase, index);
        }
        return success;
    }

    public String[] getAvoidFailedRoadNames() {
        String[] avoidfailedRoadNames = null;
        if (mRouteBase != 0) {
            avoidfailedRoadNames = nativeGetAvoidFailedRoadNames(mRouteBase);
        }
        return avoidfailedRoadNames;
    }

    public int getSegmentTmc(int segment) {
        int state = 0;
        if (mRouteBase != 0) {
            state = nativeGetSegmentTmc(mRouteBase, segment);
        }
        return state;
    }

    /**
     * The native entry points are static and take the handle explicitly, so each wrapper above
     * decides whether the handle is usable before it calls one.
     */
    private static native void nativeAddRef(long object);

    private static native void nativeRelease(long object);

    private static native int nativeGetType(long object);

    private static native int nativeGetLength(long object);

    private static native int nativeGetEstimatedTime(long object);

    private static native int nativeGetToolCharge(long object);

    private static native RoutePlan nativeGetPlan(long object);

    private static native int nativeGetStartDirection(long object);

    private static native Rect nativeGetBoundingBox(long object);

    private static native Point nativeGetFirstShapePoint(long object);

    private static native Point nativeGetLastShapePoint(long object);

    private static native void nativeSetDirectionsFlag(long object, int flag);

    private static native int nativeGetCurrentIndexInDescriptions(long object, int segmentIndex);

    private static native int nativeGetDescriptionNumber(long object);

    private static native RouteDescriptionItem nativeGetDescriptionItem(long object,
            int routeDescriptionStyle, int routeDescriptionSubIndex);

    private static native TmcSections nativeGetDescriptionItemTmcSection(long object, int index);

    private static native DateTime nativeGetTmcTime(long object);

    private static native TmcSections nativeGetTmcBar(long object, int tmcBarHeight);

    private static native int nativeGetSegmentNumber(long object);

    private static native Point[] nativeGetSegmentFinePoints(long object, int segmentIndex);

    private static native int nativeGetSegmentLength(long object, int segmentIndex);

    private static native boolean nativeHasSailingRoute(long object);

    private static native boolean nativeHasToll(long object);

    private static native boolean nativeHasHighway(long object);

    private static native String nativeGetDescription(long object);

    private static native void nativeEnableTmcColors(long object, boolean bEnable);

    private static native boolean nativeIsTmcColorsEnabled(long object);

    private static native void nativeSetTmcStyle(long object, int tmcStyle);

    private static native int nativeGetTmcStyle(long object);

    private static native boolean nativeSetRouteDescriptionItemStyle(long object, int style);

    private static native int nativeGetSegmentIndexByDistance(long object, int offset);

    private static native boolean nativeIsTmcSupported(long object);

    private static native boolean nativeTestPoint(long object, int x, int y, int toleranceInPixels);

    private static native byte[] nativeGetTmcStates(long object);

    private static native byte[] nativeToJson(long object);

    private static native long nativeGetNavInfoId(long object, int segmentIndex);

    private static native long[] nativeGetNavInfoIds(long object);

    private static native int nativeGetTrafficLightNumber(long object);

    private static native int nativeGetLengthByTmcState(long object, int tmcState);

    private static native boolean nativeAvoidSegmentsByDescription(long object, int index);

    private static native String[] nativeGetAvoidFailedRoadNames(long object);

    private static native int nativeGetSegmentTmc(long object, int segment);
}
