/*
 * Passes a route's base handle, from RouteBase.getRouteBase(), and a description index to a native
 * arrow update.
 */
package com.ellaza.navi;

public class ArrowRenderer {
	
	private static final String TAG = "[ArrowRenderer]";
	
	public static void updateByDescriptionIndex(RouteBase route, int index) {
		nativeUpdateByDescriptionIndex(route.getRouteBase(), index);
	}
	
	private native static void nativeUpdateByDescriptionIndex(long routeBasePtr, int index);
	
}
