/*
 * Holds the location module's version string as a constant.
 */
package com.ellaza.android.location;

/**
 * 定位模块版本
 */
final class LocationVersion
{
    static final String VERSION = "1.0";
}
