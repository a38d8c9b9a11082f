/*
 * Holds the page names a web page may send in a go-page request; JifenTaskFragment compares each
 * one with equals. The private constructor stops instantiation.
 */
package com.welvivik.motorcade.modules.jifen;

public class PageNameConstants {
    public static final String JIFEN_STORE = "JIFEN_STORE";
    public static final String JIFEN_DETAIL = "JIFEN_DETAIL";
    public static final String FORUM = "FORUM";
    public static final String ADD_CAR = "ADD_CAR";
    public static final String SERVICE_SUBSCRIBE = "SERVICE_SUBSCRIBE";
    public static final String SERVICE_RATE = "SERVICE_RATE";
    public static final String AUTHENTICATION = "AUTHENTICATION";

    private PageNameConstants() {
    }
}
