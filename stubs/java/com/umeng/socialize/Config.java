/* Stand-in for the Umeng share SDK (not served by any registry): lets the app build its share board; nothing is shared. */
package com.umeng.socialize;

public class Config {
    public static boolean DEBUG;
}
