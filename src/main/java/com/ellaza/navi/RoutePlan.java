package com.ellaza.navi;

import com.ellaza.mapdal.PoiFavorite;

public class RoutePlan
{
    private final static String TAG = "[RoutePlan]";
    private long mRoutePlan = 0;
    private boolean mCreated = false;
    
    /**
     * Create a new route plan.
     */
    public RoutePlan()
    {
        mRoutePlan = nativeCreate();
        mCreated = true;
    }
    
    /*
     * Create a route plan from existing native ptr.
     */
    private RoutePlan(long routePlan)
    {
        mRoutePlan = routePlan;
        mCreated = false;
    }
    
    /**
     * Create and copy a RoutePlan from other.
     * @param other
     */
    public RoutePlan(RoutePlan other)
    {
        mRoutePlan = nativeCreate();
        nativeCopy(mRoutePlan, other.getRoutePlan());
        mCreated = true;
    }
    
    /**
     * Get the native RoutePlan pointer.
     * @return
     */
    public long getRoutePlan()
    {
        return mRoutePlan;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        result = prime * result + (int) (mRoutePlan ^ (mRoutePlan >>> 32));
        return result;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj)
    {
        if (this == obj) return true;
        if (obj == null) return false;
        if (getClass() != obj.getClass()) return false;
        RoutePlan other = (RoutePlan) obj;
        if (mRoutePlan != other.mRoutePlan) return false;
        return true;
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void finalize() throws Throwable
    {
        try
        {
            if (mRoutePlan != 0)
            {
                if (mCreated)
                {
                    nativeCleanup(mRoutePlan);
                    mCreated = false;
                }
                mRoutePlan = 0;
            }
        }
        finally
        {
            super.finalize();
        }
    }
    
    /**
     * Copy from other route plan.
     * @param other
     */
    public void copy(RoutePlan other)
    {
        if (other != null)
        {
            long routePlan = other.getRoutePlan();
            if (routePlan != 0)
            {
                nativeCopy(mRoutePlan, routePlan);
            }
        }
    }
    
    public class ErrorCode
    {
        public final static int none            =  0;
        public final static int incomplete      =  1;
        public final static int noRoadAroundEndPoint  =  3;
        public final static int noRoadAroundViaPoint =  4;
        public final static int startEndTooNear =  5;
        public final static int startViaTooNear =  6;
        public final static int endStartTooNear =  7;
        public final static int endViaTooNear   =  8;
        public final static int viaStartTooNear =  9;
        public final static int viaEndTooNear   = 10;
        public final static int viaViaTooNear   = 11;
        
		public final static int noRoadAroundStartPoint = 2;
    };
    
    public class Rule
    {
        public final static int recommended     = 0;
        public final static int shortest        = 1;
        public final static int fastest         = 2;
        public final static int economic        = 3;
        public final static int walk            = 4;
    }
       
    /**
     * Set the orientation of origin point.<br>
     * The origin point might have register orientation or magnetic orientation, etc. 
     * @param orientation The orientation of start point.
     */
    public void setOrigionOrientation(short orientation)
    {
        if (mRoutePlan != 0)
        {
            nativeSetOrigionOrientation(mRoutePlan, orientation);
        }
    }
    
    /**
     * Get the orientation of origin point.<br> 
     * The origin point might have register orientation or magnetic orientation, etc. 
     * @return The orientation of start point. 
     */
    public int getOrigionOrientation()
    {
        return (mRoutePlan != 0) ? (int)nativeGetOrigionOrientation(mRoutePlan) : 0;
    }

    /**
     * Set the route rule.Recommended route by default.
     * @param rule recommended, shortest, fastest, economic. 
     */
    public void setRule(int rule)
    {
        if (mRoutePlan != 0)
        {
            nativeSetRule(mRoutePlan, rule);
        }
    }
    
    /**
     * Get the route rule.
     * @return recommended, shortest, fastest, economic.
     */
    public int getRule()
    {
        return (mRoutePlan != 0) ? nativeGetRule(mRoutePlan) : 0;
    }
     
    /**
     * Set the avoid flag of route type. 0 means all route types are valid.
     * @param roadType avoid ferry, avoid toll-road, avoid highway.
     */
    public void setAvoidRoadType(int roadType)
    {
        if (mRoutePlan != 0)
        {
            nativeSetAvoidRoadType(mRoutePlan, roadType);
        }
    }
    
    /**
     * Set whether use TMC (Traffic Message Channel) information into the route computing .
     * 
     * @param useTmc
     */
    public void setUseTmc(boolean useTmc) {
    	if (mRoutePlan != 0) {
            nativeSetUseTmc(mRoutePlan, useTmc);
        }
	}
    
    /**
     * Get whether use TMC (Traffic Message Channel) information into the route computing .
     * 
     * @return 
     */
    public boolean getUseTmc() {
    	return (mRoutePlan != 0) ? nativeGetUseTmc(mRoutePlan) : false;
	}

    /**
     * Get the avoid flag of route type.
     * @return valid route types.
     */
    public int getAvoidRoadType()
    {
        return (mRoutePlan != 0) ? nativeGetAvoidRoadType(mRoutePlan) : 0;
    }
    
    /**
     * Get the number of the destinations.
     * @return
     */
    public int getDestinationNum()
    {
        return (mRoutePlan != 0) ? nativeGetDestinationNum(mRoutePlan) : 0;
    }
    
    /**
     * Get the destination by index.<br>
     * The first destination is the origin.
     * @param index The index of destination.
     * @return The destination information.
     * @see #setDestination(int, PoiFavorite)
     */
    public PoiFavorite getDestination(int index)
    {
        return (mRoutePlan != 0) ? nativeGetDestination(mRoutePlan, index) : null;
    }
    
    /**
     * Set the destination of the specified index.<br>
     * The first destination is the origin, the last destination is the end.
     * @param index The index of destination.
     * @param poi   The destination information.
     * @see #getDestination(int)
     */
    public void setDestination(int index, PoiFavorite poi)
    {
        if (mRoutePlan != 0)
        {
            nativeSetDestination(mRoutePlan, index, poi.type, poi.pos.x, poi.pos.y, poi.displayPos.x, poi.displayPos.y, poi.poiId, poi.childPoiNum, poi.name, poi.address, poi.phoneNumber, poi.regionName, poi.typeName);
        }
    }
    
    /**
     * Insert a destination at the index.
     * @param index
     * @param poi
     */
    public void insertDestination(int index, PoiFavorite poi)
    {
        if (mRoutePlan != 0)
        {
            nativeInsertDestination(mRoutePlan, index, poi.type, poi.pos.x, poi.pos.y, poi.displayPos.x, poi.displayPos.y, poi.poiId, poi.childPoiNum, poi.name, poi.address, poi.phoneNumber, poi.regionName, poi.typeName);
        }
    }
    
    /**
     * Add a destination to the end of the link list.
     * @param poi
     */
    public void addDestination(PoiFavorite poi)
    {
        if (mRoutePlan != 0)
        {
            insertDestination(getDestinationNum(), poi);
        }
    }
    
    /**
     * Remove the destination at the specified index.
     * @param index
     */
    public void removeDestination(int index)
    {
        if (mRoutePlan != 0)
        {
            nativeRemoveDestination(mRoutePlan, index);
        }
    }
    
    /**
     * Clear the destination link list.
     */
    public void clearDestinations()
    {
        if (mRoutePlan != 0)
        {
            nativeClearDestination(mRoutePlan);
        }
    }
    
    /**
     * Swap two destinations.
     * @param src
     * @param dst
     */
    public void swapDestinations(int src, int dst)
    {
        if (mRoutePlan != 0)
        {
            nativeSwapDestinations(mRoutePlan, src, dst);
        }
    }

    /**
     * Verify the destinations.<br>
     * The destinations are invalid when one of the following conditions occurred: <br>
     * 1. The number of destinations is less than 2.<br> 
     * 2. There is no roads around the origin or destinations.<br> 
     * 3. The distances between two destinations are too close.<br>
     * @param mask examine origin point, examine destinations.
     * @return The first invalid destination or 0, If all of the destinations are valid.<br  >
     * The origin point is the 0th destination, the end point is the last destination.<br>
     * @see ErrorCode
     */
    public int verify(int mask)
    {
        return (mRoutePlan != 0) ? nativeVerify(mRoutePlan, mask) : 0;
    }
    
    /**
     * Returns the string representation of the error code.
     * @param errCode
     * @return
     */
    public String errCodeToString(int errCode)
    {
        return (mRoutePlan != 0) ? nativeErrCodeToString(errCode) : null;
    }
    
    /**
     * Update the start point of routePlan by current GPS position.
     */
    public void updateStartPointByGps()
    {
        if (mRoutePlan != 0)
        {
            nativeUpdateStartPointByGps(mRoutePlan);
        }
    }
    
    /**
     * Save the rule, destinations to the file.
     * @param filename The absolute file name.
     * @return
     */
    public boolean save(String filename)
    {
        return (mRoutePlan != 0) ? nativeSave(mRoutePlan, filename) : false;
    }
    
    /**
     * Load the rule, destinations from the file.
     * @param filename The absolute file name.
     * @return
     */
    public boolean load(String filename)
    {
        return (mRoutePlan != 0) ? nativeLoad(mRoutePlan, filename) : false;
    }

    /**
     * Set the start point.
     * If the destination link list is empty, add it as the destination point.
     * @param poi
     */
    public void setStartPoint(PoiFavorite poi)
    {
        int n = getDestinationNum();
        if (n == 0)
        {
            addDestination(poi);
        }
        else
        {   
            setDestination(0, poi);
        }
    }
    
    /**
     * Set the end point.
     * @param poi
     * @return
     */
    public boolean setEndPoint(PoiFavorite poi)
    {
        boolean ret = true;
        int n = getDestinationNum();
        if (n < 1)
        {
            ret = false;
        }
        else if (n == 1)
        {
            addDestination(poi);
        }
        else
        {
            setDestination(n - 1, poi);
        }
        
        return ret;
    }
    
    /**
     * Add way point to the route plan.
     * @param poi
     * @return
     */
    public boolean addWayPoint(PoiFavorite poi)
    {
        boolean ret = true;
        int n = getDestinationNum();
        if (n < 2 || n == 5)
        {
            ret = false;
        }
        else
        {
            insertDestination(n-1, poi);
        }
        
        return ret;
    }
    
    /**
     * Set the waypoint of the route plan.
     * @param i
     * @param poi
     * @return
     */
    public boolean setWayPoint(int i, PoiFavorite poi)
    {
        boolean ret = true;
        int n = getDestinationNum();
        if (i < 0 || n <= 2 || i > 2 || i >= n - 2)
        {
            ret = false;
        }
        else 
        {
            setDestination(i + 1, poi);
        }
        
        return ret;
    }
    
    /**
     * Get the number of the way points.
     * @return
     */
    public int getWayPointNumber()
    {
        int n = getDestinationNum();
        return (n <= 2) ? 0 : n - 2;
    }
    
    /**
     * Remove the specified way point.
     * @param i
     * @return
     */
    public boolean removeWayPoint(int i)
    {
        boolean ret = true;
        int n = getDestinationNum();
        if (i < 0 || n <= 2 || i > 2 || i >= n - 2)
        {
            ret = false;
        }
        else 
        {
            removeDestination(i+1);
        }
        return ret;
    }
    
    /**
     * Remove all the way points.
     */
    public void removeAllWayPoint()
    {
        int n = getDestinationNum();
        if (n > 2)
        {
            n = n-1;
            for (int i = 1; i < n; i++)
            {
                removeDestination(1);
            }
        }
    }
    
    /**
     * Is there a start point in route plan.
     * @return
     */
    public boolean hasStartPoint()
    {
        return getDestinationNum() >= 1;
    }
    
    /**
     * Is there a destination point in route plan.
     * @return
     */
    public boolean hasDestinationPoint()
    {
        return getDestinationNum() >= 2;
    }

    private static native long nativeCreate();
    private static native void nativeCleanup(long rp);
    
    private static native void nativeCopy(long rp, long other);
    
    private static native void nativeSetOrigionOrientation(long rp, short orientation);
    private static native short nativeGetOrigionOrientation(long rp);
    
    private static native void nativeSetRule(long rp, int rule);
    private static native int  nativeGetRule(long rp);
    private static native void nativeSetAvoidRoadType(long rp, int roadType);
    private static native int  nativeGetAvoidRoadType(long rp);
    private static native void nativeSetUseTmc(long rp, boolean useTmc);
    private static native boolean  nativeGetUseTmc(long rp);
    
    private static native int nativeGetDestinationNum(long rp);
    private static native PoiFavorite nativeGetDestination(long rp, int index);
    private static native void nativeSetDestination(long rp, int index, int type, int x, int y, int displayX, int displayY, long poiId, int childPoiNum, String name, String addr, String phoneNumber, String regionName, String typeName);
    private static native void nativeInsertDestination(long rp, int index, int type, int x, int y, int displayX, int displayY, long poiId, int childPoiNum, String name, String addr, String phoneNumber, String regionName, String typeName);
    private static native void nativeRemoveDestination(long rp, int index);
    private static native void nativeClearDestination(long rp);
    private static native void nativeSwapDestinations(long rp, int src, int dst);

    private static native int nativeVerify(long rp, int mask);
    private static native String nativeErrCodeToString(int errCode);
    private static native boolean nativeIsFull(long rp);
    private static native void nativeUpdateStartPointByGps(long rp);
    
    private static native boolean nativeSave(long rp, String filename);
    private static native boolean nativeLoad(long rp, String filename);
}
