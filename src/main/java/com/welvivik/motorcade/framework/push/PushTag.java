/*
 * Holds push tag constants in a class that cannot be instantiated.
 */
package com.welvivik.motorcade.framework.push;

public class PushTag {
    private PushTag() {
    }

    /**
     * demo
     */
    public static final short DEMO1 = 1_001;
}
