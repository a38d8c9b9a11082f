/*
 * Stand-in for the Umeng share SDK's Config (com.umeng.socialize), which is not served: called members only.
 */
package com.umeng.socialize;

public class Config {
    public static boolean DEBUG = false;
}
