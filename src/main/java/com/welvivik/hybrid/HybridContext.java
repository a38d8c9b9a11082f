/*
 * Holds one process-wide HTTP proxy that the hybrid agents read; it stays null until setHttpProxy
 * is called.
 */
package com.welvivik.hybrid;

import com.welvivik.hybrid.net.IHttpProxy;

public class HybridContext {

    private static IHttpProxy httpProxy;

    public static IHttpProxy getHttpProxy() {
        return httpProxy;
    }

    public static void setHttpProxy(IHttpProxy httpProxy) {
        HybridContext.httpProxy = httpProxy;
    }

}
