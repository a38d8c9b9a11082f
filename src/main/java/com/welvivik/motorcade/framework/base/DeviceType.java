/*
 * Holds string labels for the iOS and Android device platforms.
 */
package com.welvivik.motorcade.framework.base;

/**
 * @description: 设备类型
 */
public class DeviceType {
	public static final String DEVICE_IOS = "IOS";
	public static final String DEVICE_ANDROID = "android";
}
