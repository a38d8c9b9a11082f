/*
 * Holds the navigation key used by the location client and map initialization.
 */
package com.welvivik.motorcade.framework.map;

public class MarbarNavKey {
    public static String MAR_BAR_NAV_KEY = "YOUR_MAPBAR_NAV_KEY";
}
