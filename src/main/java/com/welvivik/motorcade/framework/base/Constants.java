/*
 * Holds shared constants, here a notice that a module is unavailable.
 */
package com.welvivik.motorcade.framework.base;

/**
 * @description: 常量
 */
public class Constants {

	public final static String NOT_OPEN_MOUDLE = "暂未开放，敬请期待";

}
