package com.ellaza.android.location;

/**
 * 定位模块版本
 */
final class f
{
    static final String a = "1.0";
}
