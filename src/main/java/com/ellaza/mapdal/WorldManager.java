/*
 * Exposes one process-wide WorldManager that gates every map-data query on a static initialised
 * flag. init runs the native setup once and sets the flag; cleanup tears it down and clears the
 * flag. Until init has run, and again after cleanup, each query skips native code. It then returns
 * a fallback: WmrObject.INVALID_ID, null, false, -1 or DataState.uninitialized. Ids returned here
 * are the values WmrObject(int) accepts.
 */
package com.ellaza.mapdal;

import android.graphics.Point;
import android.graphics.Rect;

public class WorldManager {
	/**
	 * Holder idiom: the instance is built when getInstance first touches this class, and the JVM's
	 * class initialisation makes that creation happen once.
	 */
	private static class SingletonHolder {
		public static final WorldManager instance = new WorldManager();
	}

	private static final String TAG = "[WorldManager]";
	/**
	 * Static rather than per instance, so it reflects the native state for the single instance.
	 */
	private static boolean mInited = false;
	
	/**
	 * Bit flags that can be combined, e.g. province|city = 0x03. Note that all = 0xFF also has the
	 * pedAdmin bit 0x08 set.
	 */
	public class DistrictLevel {
		public static final int province = 0x01;
		public static final int city = 0x02;
		public static final int village = 0x04;
		
		public static final int all = 0xFF;
		public static final int pedAdmin = 0x08;
	}
	
	/**
	 * Result codes of getDataState; uninitialized (-1) is also what Java returns when init has not
	 * run.
	 */
	public class DataState {
		public static final int uninitialized	= -1;
		public static final int ok 			= 0;
		public static final int invalidWmrObjId	= 1;
		public static final int notExists			= 2;
		public static final int invalid			= 3;
		public static final int notAuthorized		= 4;
		public static final int guidMissmatch		= 5;
	}

	private WorldManager() {
		// private constructor
	}

	public static WorldManager getInstance() {
		return SingletonHolder.instance;
	}

	public boolean isInited() {
		return mInited;
	}
	
	/**
	 * Repeated calls are no-ops. The flag is set only after nativeInit returns, so if nativeInit
	 * throws, the flag stays false.
	 */
	public void init() {
		if (!mInited) {
			nativeInit();
			mInited = true;
		}
	}

	/**
	 * Does nothing unless init has run; afterwards every query falls back until init is called
	 * again.
	 */
	public void cleanup() {
		if (mInited) {
			nativeCleanup();
			mInited = false;
		}
	}
	
	public int getRoot() {
		return (mInited) ? nativeGetRoot() : WmrObject.INVALID_ID;
	}
	
	public int getIdByAdminCode(int adminCode) {
		return (mInited) ? nativeGetIdByAdminCode(adminCode) : WmrObject.INVALID_ID;
	}

	/**
	 * Bounds is read only when initialised; its four edges go to native code in left, top, right,
	 * bottom order.
	 */
	public int[] queryAvfObjectIds(Rect bounds, int type) {
		return (mInited) ? nativeQueryAvfObjects(bounds.left, bounds.top,
				bounds.right, bounds.bottom, type) : null;
	}

	public int[] queryPoiObjectIds(Rect bounds, int flag) {
		return (mInited) ? nativeQueryPoiObjects(bounds.left, bounds.top,
				bounds.right, bounds.bottom, flag) : null;
	}

	public PoiWmrObj[] queryPoiWmrObj(Point pos, int level, int range) {
		return (mInited) ? nativeQueryPoiWmrObj(pos.x, pos.y, level, range)
				: null;
	}
	
	public String getCompleteRegionName(Point pos, int type) {
		return (mInited) ? nativeGetCompleteRegionName(pos.x, pos.y, type)
				: null;
	}
	
	public String getDataFileWithoutExt(int wmrId) {
		return (mInited) ? nativeGetDataFileWithoutExt(wmrId) : null;
	}
	
	public Rect getWorldBound() {
		return (mInited) ? nativeGetWorldBound() : null;
	}
	
	public int getIdByPosition(Point pos) {
		return (mInited) ? nativeGetIdByPosition(pos.x, pos.y) : WmrObject.INVALID_ID;
	}
	
	public boolean dataExist(int wmrId) {
		return (mInited) ? nativeDataExits(wmrId) : false;
	}
	
	/**
	 * Returns the same int id as get0achinaNode, not a boolean.
	 */
	public int has0achinaNode() {	
		return get0achinaNode();
	}
	
	public int get0achinaNode() {
		return (mInited) ? nativeGet0achinaNode() : WmrObject.INVALID_ID;
	}
	
	public int[] queryByKeywordOrPY(int type, String key, int begin, int opt) {
		return (mInited) ? nativeQueryByKeywordOrPY(type, key, begin, opt) : null;				
	}
	
	/**
	 * 根据经纬度获取指定行政等级的名称
	 * @param type DistrictLevel
	 * @param pos 经纬度
	 * @return 指定行政等级的名称
	 */
	public String getRegionNameByPosition(Point pos, int type) {
		// The pedAdmin path needs the 0x08 bit and a type other than all. Type 0x09
		// (province|pedAdmin) goes to nativeGetPedAdminRegionName. Type 0xFF carries the bit but
		// is excluded, so it reaches nativeGetRegionName.
		if (type != DistrictLevel.all && (DistrictLevel.pedAdmin & type) == DistrictLevel.pedAdmin) {
			return (mInited) ? nativeGetPedAdminRegionName(pos.x, pos.y) : null;
		}
		return (mInited) ? nativeGetRegionName(pos.x, pos.y, type) : null;
	}
	
	public int getIdByAdminCodeStr(String adminCode) {
		return (mInited) ? nativeGetWmrIdByAdminCodeStr(adminCode) : WmrObject.INVALID_ID;
	}
	
	public DistrictInfo getPedObjArray(int type) {
		return (mInited) ? nativeGetPedObjArray(type) : null;
	}
	
	public int getPedIdByPosition(Point pos) {
		return (mInited) ? nativeGetPedIdByPosition(pos.x, pos.y) : WmrObject.INVALID_ID;
	}
	
	public int getDataState(int mapObjId) {
		return (mInited) ? nativeGetDataState(mapObjId) : DataState.uninitialized;
	}
	
	/**
	 * The -1 fallback equals WmrObject.INVALID_ID.
	 */
	public int getAdminCodeByWmrId(int mapObjId) {
		return (mInited) ? nativeGetAdminCodeByWmrId(mapObjId) : -1;
	}
	
	private native static void nativeInit();

	private native static void nativeCleanup();
	
	private native static int nativeGetRoot();

	private native static int nativeGetIdByAdminCode(int adminCode);

	private native static int[] nativeQueryAvfObjects(int left, int top, int right, int bottom, int type);

	private native static int[] nativeQueryPoiObjects(int left, int top, int right, int bottom, int flag);

	private native static PoiWmrObj[] nativeQueryPoiWmrObj(int mapx, int mapy, int arg, int range);

	private native static String nativeGetCompleteRegionName(int mapx, int mapy, int mapz);
	
	private native static String nativeGetDataFileWithoutExt(int wmrId);
	
	private native static Rect nativeGetWorldBound();
	
	private native static int nativeGetIdByPosition(int mapx, int mapy);

	private native static boolean nativeDataExits(int arg0);

	private native static int nativeGet0achinaNode();
	
	private native static int[] nativeQueryByKeywordOrPY(int arg0, String arg1, int arg2, int arg3);
	
	private native static String nativeGetRegionName(int mapx, int mapy, int mapz);
	
	private native static int nativeGetWmrIdByAdminCodeStr(String adminCode);
	
	private native static DistrictInfo nativeGetPedObjArray(int level);
	
	private native static int nativeGetPedIdByPosition(int longatude, int latitude);
	
	private native static String nativeGetPedAdminRegionName(int longatude, int latitude);
	
	private native static int nativeGetDataState(int wmrObjId);
	
	private native static int nativeGetAdminCodeByWmrId(int wmrId);
}
