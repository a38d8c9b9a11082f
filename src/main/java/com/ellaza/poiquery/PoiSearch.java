/*
 * Wraps a native POI search engine that is reached through a long handle, which the constructor
 * gets from nativeCreate and finalize releases through cleanUp. Callers set up the query (center,
 * range, keyword, city, page size and similar), start it with searchWithKeyword or
 * searchAlongRoute, and then read results through the count and by-index getters. Every public
 * method first checks that the handle is nonzero. When it is zero, setters and actions do nothing
 * and getters return a fixed fallback without calling native code. The search state and its
 * results live only on the native side, and this class keeps no copy of them.
 */
package com.ellaza.poiquery;

import android.graphics.Point;

import com.ellaza.navi.RouteBase;

public class PoiSearch {
	
	private static final String TAG = "[PoiSearch]";
	private Listener mListener = null;

	/**
	 * Setting mHandle to 0 after the destroy makes a second call do nothing. It also sends every
	 * later public call down its zero-handle fallback branch, so a freed handle is never passed to
	 * native code.
	 */
	private void cleanUp() {
		if (mHandle != 0) {
			nativeDestroy(mHandle);
			this.mHandle = 0;
		}
	}

	public PoiSearch() {
		super();
		// If nativeCreate returns 0, the object still exists but behaves as if destroyed: actions
		// are ignored and getters return their defaults.
		mHandle = nativeCreate();
	}

	
	/**
	 * x goes to the native lon parameter and y to lat. A null point throws NullPointerException
	 * when the handle is live.
	 */
	public void setCenter(Point point) {
		if (mHandle != 0) {
			nativeSetCenter(mHandle, point.x, point.y);
		}
	}

	
	public void searchWithKeyword(String keyword) {
		if (mHandle != 0) {
			nativeSearchWithKeyword(mHandle, keyword);
		}
	}

	
	/**
	 * The route is passed as the long returned by route.getRouteBase(), so a null route throws
	 * NullPointerException before any native call.
	 */
	public void searchAlongRoute(String keyword, RouteBase route) {
		if (mHandle != 0) {
			nativeSearchAlongRoute(mHandle, keyword, route.getRouteBase());
		}
	}

	/**
	 * These static finals are compile-time constants, so Java allows them in a non-static inner
	 * class. They are read as PoiSearch.ChildrenLevel.first without any instance.
	 */
	public class ChildrenLevel {
		public static final int none = 0;
		public static final int first = 1;
		public static final int second = 2;
	};

	
	public void select(int groupIndex, int itemIndex) {
		if (mHandle != 0) {
			nativeSelect(mHandle, groupIndex, itemIndex);
		}
	}

	
	/**
	 * Returns false both when the native step reports false and when the handle is zero, so the
	 * result alone cannot tell these cases apart.
	 */
	public boolean backSearch() {
		return mHandle != 0 ? nativeBack(mHandle) : false;
	}

	
	/**
	 * The listener goes straight to native code and is not stored in this object. With a zero
	 * handle it is dropped without notice.
	 */
	public void setListener(Listener listener) {
		if (mHandle != 0) {
			nativeSetCallback(mHandle, listener);
		}
	}

	public class Error {
		public static final int none = 0;
		public static final int noResult = 1;
		public static final int httpError = 2;
		public static final int timeout = 3;
		public static final int otherError = 4;
	}

	
	/**
	 * With no handle this reports Error.otherError rather than Error.none, so a failed
	 * nativeCreate shows up as an error.
	 */
	public int getError() {
		return (mHandle != 0) ? nativeGetError(mHandle) : Error.otherError;
	}

	
	public String getErrorInfo() {
		return (mHandle != 0) ? nativeGetErrorInfo(mHandle) : null;
	}

	
	public void cancelSearch() {
		if (mHandle != 0) {
			nativeCancel(mHandle);
		}
	}

	
	/**
	 * Returns false with a zero handle, so a loop of the form while (hasNextPage()) loadNextPage()
	 * ends at once.
	 */
	public boolean hasNextPage() {
		return (mHandle != 0) ? nativeHasNextPage(mHandle) : false;
	}

	
	public void loadNextPage() {
		if (mHandle != 0) {
			nativeLoadNextPage(mHandle);
		}
	}

	
	public void loadNextEnroutePage() {
		if (mHandle != 0) {
			nativeLoadNextEnroutePage(mHandle);
		}
	}

	
	public Point getCenter() {
		// The native value arrives as Object and is cast to Point here. A value of any other type
		// throws ClassCastException.
		return (mHandle != 0) ? (Point) nativeGetCenter(mHandle) : null;
	}

	
	public void setRange(int range) {
		if (mHandle != 0) {
			nativeSetRange(mHandle, range);
		}
	}

	
	public int getRange() {
		// Returns 0 with no handle, which looks the same as a real range of 0. getDataPreference,
		// getChildrenLevel and getPageSize share this fallback.
		return (mHandle != 0) ? nativeGetRange(mHandle) : 0;
	}

	
	public void setKeyword(String keyword) {
		if (mHandle != 0) {
			nativeSetKeyword(mHandle, keyword);
		}
	}

	
	public String getKeyword() {
		return (mHandle != 0) ? nativeGetKeyword(mHandle) : null;
	}

	
	public void setUrlHost(String urlHost) {
		if (mHandle != 0) {
			nativeSetUrlHost(mHandle, urlHost);
		}
	}

	
	public String getUrlHost() {
		return (mHandle != 0) ? nativeGetUrlHost(mHandle) : null;
	}

	
	public void setDataPreference(int preference) {
		if (mHandle != 0) {
			nativeSetDataPreference(mHandle, preference);
		}
	}

	
	public int getDataPreference() {
		return (mHandle != 0) ? nativeGetDataPreference(mHandle) : 0;
	}

	
	public void setCity(String city) {
		if (mHandle != 0) {
			nativeSetCity(mHandle, city);
		}
	}

	
	public String getCity() {
		return (mHandle != 0) ? nativeGetCity(mHandle) : null;
	}

	
	public void forceNearBy(boolean force) {
		if (mHandle != 0) {
			nativeForceNearBy(mHandle, force);
		}
	}

	
	/**
	 * Reads the flag back from native code, not from the value last passed to forceNearBy. Returns
	 * false without a handle.
	 */
	public boolean isNearBy() {
		return (mHandle != 0) ? nativeIsNearBy(mHandle) : false;
	}

	
	public void setChildrenLevel(int level) {
		if (mHandle != 0) {
			nativeSetChildrenLevel(mHandle, level);
		}
	}

	
	public int getChildrenLevel() {
		return (mHandle != 0) ? nativeGetChildrenLevel(mHandle) : 0;
	}

	
	public void setPageSize(int pageSize) {
		if (mHandle != 0) {
			nativeSetPageSize(mHandle, pageSize);
		}
	}

	
	public int getPageSize() {
		return (mHandle != 0) ? nativeGetPageSize(mHandle) : 0;
	}

	/**
	 * poiItem through cityNonExist are the eight codes 0 to 7, so itemCount equals 8 and can size
	 * an array indexed by these codes.
	 */
	public class ItemType {
		public static final int poiItem = 0;
		public static final int correction = 1;
		public static final int cityDistribution = 2;
		public static final int citySuggestion = 3;
		public static final int currentDistrict = 4;
		public static final int originalDistrict = 5;
		public static final int overview = 6;
		public static final int cityNonExist = 7;
		public static final int itemCount = 8;
	};

	
	/**
	 * Delegates to nativeGetTotalPoiNum. getCurrentPoiNum instead asks for the current page's item
	 * count. Both return 0 without a handle.
	 */
	public int getPoiItemSum() {
		return (mHandle != 0) ? nativeGetTotalPoiNum(mHandle) : 0;
	}

	
	public int getCurrentPoiNum() {
		return (mHandle != 0) ? nativeGetCurrentPageItemNum(mHandle) : 0;
	}

	
	/**
	 * The index is passed through unchanged, so any bounds check happens in native code. Returns
	 * null when the handle is zero.
	 */
	public PoiItem getPoiItemByIndex(int index) {
		return (mHandle != 0) ? nativeGetPoiItemByIndex(mHandle, index) : null;
	}

	
	public int getCorrectionNum() {
		return (mHandle != 0) ? nativeGetCorrectionNum(mHandle) : 0;
	}

	
	/**
	 * Like the other by-index getters, this passes the index through unchanged and returns null
	 * without a handle.
	 */
	public String getCorrectionInfoByIndex(int index) {
		return (mHandle != 0) ? nativeGetCorrectionByIndex(mHandle, index)
				: null;
	}

	
	public int getCitySuggestionNum() {
		return (mHandle != 0) ? nativeGetCitySuggestionNum(mHandle) : 0;
	}

	
	public CitySuggestion getCitySuggestionByIndex(int index) {
		return (mHandle != 0) ? nativeGetCitySuggestionByIndex(mHandle,
				index) : null;
	}

	
	public int getCityDistributionNum() {
		return (mHandle != 0) ? nativeGetCityDistributionNum(mHandle) : 0;
	}

	public CityDistribution getCityDistributionByIndex(int index){
		return (mHandle != 0) ? nativeGetCityDistributionByIndex(mHandle,index) : null;
	}
	
	
	/**
	 * The District object is built by native code. Returns null without a handle, as
	 * getFormerDistrict does.
	 */
	public District getCurrentDistrict() {
		return (mHandle != 0) ? nativeGetCurrentDistrict(mHandle) : null;
	}

	
	public District getFormerDistrict() {
		return (mHandle != 0) ? nativeGetFormerDistrict(mHandle) : null;
	}

	
	public class Event {
		public static final int queryFinished = 0;
		public static final int queryFailed = 1;
		public static final int pageLoaded = 2;
		public static final int canceled = 3;
		public static final int start = 4;
	};

	/**
	 * Registered only through setListener, which hands the instance to native code. onPoiSearch
	 * receives a single int.
	 */
	public interface Listener {
		
		void onPoiSearch(int event);
	};

	/**
	 * Zero means there is no native object. The field initializer runs before the constructor
	 * body, so the result of nativeCreate overwrites this 0.
	 */
	private long mHandle = 0;

	/**
	 * cleanUp is private and called only here, so the native object lives until the collector
	 * finalizes this instance. Any Throwable from super.finalize is swallowed.
	 */
	@Override
	protected void finalize() {
		cleanUp();
		try {
			super.finalize();
		} catch (Throwable e) {
		}
	}

	/**
	 * Each native is static and takes the handle explicitly, so no native method reads fields of
	 * this object.
	 */
	private static native long nativeCreate();

	private static native void nativeDestroy(long handle);

	private static native void nativeSetCenter(long handle, int lon, int lat);

	private static native void nativeSearchWithKeyword(long handle,
			String keyword);

	private static native void nativeSearchAlongRoute(long handle,
			String keyword, long route);

	private static native void nativeSelect(long handle, int groupIndex,
			int itemIndex);

	private static native boolean nativeBack(long handle);

	private static native void nativeSetCallback(long nativeHandle,
			Listener listener);

	private static native int nativeGetError(long handle);

	private static native String nativeGetErrorInfo(long handle);

	private static native void nativeCancel(long handle);

	private static native boolean nativeHasNextPage(long handle);

	private static native void nativeLoadNextPage(long handle);

	private static native void nativeLoadNextEnroutePage(long handle);

	private static native Object nativeGetCenter(long handle);

	private static native void nativeSetRange(long handle, int range);

	private static native int nativeGetRange(long handle);

	private static native void nativeSetKeyword(long handle, String keyword);

	private static native String nativeGetKeyword(long handle);

	private static native void nativeSetUrlHost(long handle, String urlHost);

	private static native String nativeGetUrlHost(long handle);

	private static native void nativeSetDataPreference(long handle,
			int preference);

	private static native int nativeGetDataPreference(long handle);

	private static native void nativeSetCity(long handle, String city);

	private static native String nativeGetCity(long handle);

	private static native void nativeForceNearBy(long handle, boolean force);

	private static native boolean nativeIsNearBy(long handle);

	private static native void nativeSetChildrenLevel(long handle, int level);

	private static native int nativeGetChildrenLevel(long handle);

	private static native void nativeSetPageSize(long handle, int pageSize);

	private static native int nativeGetPageSize(long handle);

	private static native int nativeGetTotalPoiNum(long handle);

	private static native int nativeGetCurrentPageItemNum(long handle);

	private static native PoiItem nativeGetPoiItemByIndex(long handle,
			int index);

	private static native int nativeGetCorrectionNum(long handle);

	private static native String nativeGetCorrectionByIndex(long handle,
			int index);

	private static native int nativeGetCitySuggestionNum(long handle);

	private static native CitySuggestion nativeGetCitySuggestionByIndex(
			long handle, int index);

	private static native int nativeGetCityDistributionNum(long handle);

	private static native CityDistribution nativeGetCityDistributionByIndex(long handle,int index);
	
	private static native District nativeGetCurrentDistrict(long handle);

	private static native District nativeGetFormerDistrict(long handle);

	private static native void nativeSearch(long handle);
}
