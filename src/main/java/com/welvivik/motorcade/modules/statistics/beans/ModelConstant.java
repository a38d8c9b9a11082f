/*
 * Two int mode values: 0 for setting a model and 1 for viewing one.
 */
package com.welvivik.motorcade.modules.statistics.beans;

/**
 * 标准车型Fragment模式
 */

public class ModelConstant {

    public static final int SET_MODEL = 0;

    public static final int VIEW_MODEL = 1;

}
