/*
 * Holds string identifiers for app types as constants.
 */
package com.welvivik.motorcade.framework.base;

/**
 * app类型 0 车队APP
 */
public class AppType {
	public static final String APP_TYPE_MOTORCADE = "0";
	public static final String APP_TYPE_MOTORCADE_MAPBAR = "owner_mobile";
}
