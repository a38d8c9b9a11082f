/*
 * Gives process-wide access to a native POI category tree that is queried by integer id. The tree
 * is walked down with getRoot, getFirstChild and getNextSibling, and up with getParent. Names and
 * full records come from getTypeName and getObjectById. The class holds no state of its own: every
 * method forwards to a static native.
 */
package com.ellaza.poiquery;

public class PoiTypeManager {
	private static final String TAG = "[PoiTypeManager]";
	public static final int ALL_TYPES = 1;

	/**
	 * Holder idiom: class initialization in the JVM creates the instance once, on the first
	 * getInstance call, without explicit locking.
	 */
	private static class SingletonHolder {
		public static final PoiTypeManager instance = new PoiTypeManager();
	}

	private PoiTypeManager() {

	}

	
	public static PoiTypeManager getInstance() {
		return SingletonHolder.instance;
	}

	
	public int getRoot() {
		return nativeGetRoot();
	}

	
	/**
	 * To list a node's children, start with getFirstChild(id) and call getNextSibling on each
	 * result in turn. The value that ends the chain comes from native code.
	 */
	public int getFirstChild(int id) {
		return nativeGetFirstChild(id);
	}

	
	public int getNextSibling(int id) {
		return nativeGetNextSibling(id);
	}

	
	public int getParent(int id) {
		return nativeGetParent(id);
	}

	
	public String getTypeName(int id) {
		return nativeGetTypeName(id);
	}

	
	public PoiType getObjectById(int id) {
		return nativeGetObjectById(id);
	}

	
	public int getObjectNumber() {
		return nativeGetObjectNumber();
	}

	
	public int[] getNaviInfoIds(int type, int level, boolean leafOnly) {
		return nativeGetNaviInfoIds(type, level, leafOnly);
	}

	
	public int[] excludeTypeCode(int[] origType, int exclusiveType) {
		return nativeExcludeTypeCode(origType, exclusiveType);
	}

	
	public int getIndexByName(String name) {
		return nativeGetIndexByName(name);
	}

	
	public int getKeyQueryTypeRoot() {
		return nativeGetKeyQueryTypeRoot();
	}

	
	public int getIndexByType(int id) {
		return nativeGetIndexByType(id);
	}

	private static native int nativeGetRoot();

	private static native int nativeGetFirstChild(int id);

	private static native int nativeGetNextSibling(int id);

	private static native int nativeGetParent(int id);

	private static native String nativeGetTypeName(int id);

	private static native PoiType nativeGetObjectById(int id);

	private static native int nativeGetObjectNumber();

	private static native int[] nativeGetNaviInfoIds(int type, int level,
			boolean leafOnly);

	private static native int[] nativeExcludeTypeCode(int[] origType,
			int exclusiveType);

	private static native int nativeGetIndexByName(String name);

	private static native int nativeGetKeyQueryTypeRoot();

	private static native int nativeGetIndexByType(int type);
}
