/*
 * Checks that UrlHelper.toServer leaves a URL untouched while the server property is unset. Once
 * the property is set, the scheme, host and port are replaced, but the path and the still-encoded
 * query are kept. UrlEncode must percent-encode "+" and "=".
 */
package com.welvivik.motorcade.utils;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class UrlHelperTest {

    @Before
    @After
    public void clearSetting() {
        System.clearProperty(UrlHelper.SERVER_PROPERTY);
    }

    @Test
    public void sendsToTheSetServerKeepingPathAndQuery() {
        String url = "https://www.driverapp.example/api/ni/tocapp/getCarList?token=a%2Bb&page=1";
        assertEquals(url, UrlHelper.toServer(url));

        System.setProperty(UrlHelper.SERVER_PROPERTY, "http://127.0.0.1:8080");
        assertEquals("http://127.0.0.1:8080/api/ni/tocapp/getCarList?token=a%2Bb&page=1", UrlHelper.toServer(url));
        assertEquals("a%2Bb%3D", UrlHelper.UrlEncode("a+b="));
    }
}
