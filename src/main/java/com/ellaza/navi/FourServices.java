/*
 * Singleton gateway to a native search for car dealer and service locations. init requires
 * NativeEnv to be initialized and runs on the main thread. After it, a caller loads car types or
 * brands, runs query or queryByBrand around a point, may call requestSort, and then pages through
 * results, which come back as FourServicesInfo objects. Before init or after cleanup, every method
 * returns an empty default instead of calling native code.
 */
package com.ellaza.navi;

import android.graphics.Point;
import android.text.TextUtils;

import com.ellaza.mapdal.InitializationException;
import com.ellaza.mapdal.NativeEnv;

public class FourServices {

	private static final String TAG = "[FourServices]";
	public static final int INVALID_INDEX = -1;
	
	/**
	 * Static, so it tracks the one native engine no matter which reference is used.
	 */
	private static boolean mInited = false;
	
	/**
	 * Holder idiom: the instance is created on the first getInstance, and class initialization
	 * makes that thread-safe.
	 */
	private static class SingletonHolder {
		public static final FourServices instance = new FourServices();
	}
	
	private FourServices() {}
	
	public static FourServices getInstance() {
		return SingletonHolder.instance;
	}
	
	public boolean isInited() {
		return mInited;
	}
	
	public void init() throws Exception {
		// Checked even when already initialized, so init throws whenever NativeEnv is not
		// initialized.
		if (!NativeEnv.isInited())
			throw new InitializationException("NativeEnv is not initialized, so that FourService cann't be initialized!");
		
		if (!mInited) {
			// The main-thread check runs only when native initialization actually happens.
			NativeEnv.enforceMainThread();
			mInited = nativeInit();
		}
	}
	
	public void cleanup() {
		NativeEnv.enforceMainThread();
		
		if (mInited) {
			mInited = false;
			
			nativeCleanup();
		}
	}
	
	public int getCarTypeNumber() {
		
		return mInited ? nativeGetCarTypeNumber() : 0;
	}
	
	public String getCarTypeByIndex(int index) {
		
		if (mInited == false) {
			
			return null;
		}
		
		// Requests a one-element slice starting at index; an empty array or an empty first name
		// both become null.
		String[] names = nativeGetCarTypeByIndex(index, 1);
		
		if (names.length == 0 || TextUtils.isEmpty(names[0])) {
			
			return null;
		}
		
		return names[0];
	}
	
	public String[] getCarTypes(int start, int count) {
		return mInited ? nativeGetCarTypeByIndex(start, count) : null;
	}
	
	public int queryCarBrands(String ctmakerName, String ctseriesName) {
		
		return mInited ? nativeQueryCarBrands(ctmakerName, ctseriesName) : 0;
	}
	
	public String getCarBrandByIndex(int index) {
		
		if (mInited == false) {
			
			return null;
		}
		
		String str = nativeGetCarBrandByIndex(index);
		
		if (TextUtils.isEmpty(str)) {
			
			return null;
		}
		
		return str;
	}
	
	public void requestSort(int sortRule) {
		if (mInited) nativeRequestSort(sortRule);
	}
	
	public void query(Point p, int type, String key, String district, String ctmakerName) {
		// -1, the value of INVALID_INDEX, is passed as the car type index.
		if (mInited) nativeQuery(p.x, p.y, type, key, district, ctmakerName, -1);
	}
	
	public void query(Point p, int type, String key, String district, String ctmakerName, int carTypeIndex) {
		if (mInited) nativeQuery(p.x, p.y, type, key, district, ctmakerName, carTypeIndex);
	}
	
	public int getResultNumber() {
		
		return mInited ? nativeGetResultNumber() : 0;
	}
	
	public FourServicesInfo[] getResultByIndex(int startIndex, int endIndex) {
		
		// Both indexes are inclusive: for 0..9 the native call gets start 0 and limit 10. An
		// endIndex of 0 is rejected, so the first result alone has to come from getResults(0, 1).
		if (mInited == false || startIndex > endIndex || 
				startIndex < 0 || endIndex <= 0) {
			
			return null;
		}
		
		return nativeGetResultByIndex(startIndex, endIndex - startIndex + 1);
	}
	
	public FourServicesInfo[] getResults(int start, int limit) {
		return mInited ? nativeGetResultByIndex(start, limit) : null;
	}
	
	public int getCarBrandIndex(String ctmakerName) {
		return mInited ? nativeGetCarBrandIndex(ctmakerName) : -1;
	}
	
	public String[] getAllBrands() {
		// Unlike the other getters, this returns an empty array rather than null when not
		// initialized.
		return mInited ? nativeGetAllBrands() : new String[] {};
	}
	
	public boolean queryByBrand(Point p, int type, String ctmakerDetial) {
		return mInited ? nativeQueryByBrand(p.x, p.y, type, ctmakerDetial, -1) : false;
	}
	
	public boolean queryByBrand(Point p, int type, String ctmakerDetial, int carTypeIndex) {
		return mInited ? nativeQueryByBrand(p.x, p.y, type, ctmakerDetial, carTypeIndex) : false;
	}
	
	private static native void nativeCleanup();
	private static native boolean nativeInit();
	private static native String[] nativeGetCarTypeByIndex(int start, int limit);
	private static native void nativeRequestSort(int rule);
	private static native boolean nativeQuery(int x, int y, int type, String condition, String area, String carType, int carTypeIndex);
	private static native int nativeGetCarTypeNumber();
	private static native int nativeQueryCarBrands(String ctmakerName, String ctseriesName);
	private static native String nativeGetCarBrandByIndex(int index);
	private static native int nativeGetResultNumber();
	private static native FourServicesInfo[] nativeGetResultByIndex(int start, int limit);
	private static native int nativeGetCarBrandIndex(String ctmakerName);
	private static native String[] nativeGetAllBrands();
	private static native boolean nativeQueryByBrand(int x, int y, int type, String ctmakerDetial, int carTypeIndex);
	
	/**
	 * Values for requestSort.
	 */
	public class SortRule {
		public static final int distance  = 0;
		public static final int keyword   = 1;
	}
}
