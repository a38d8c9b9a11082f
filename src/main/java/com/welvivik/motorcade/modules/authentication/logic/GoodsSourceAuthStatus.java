/*
 * Holds a parsed status code and reports success only when it equals 3.
 */
package com.welvivik.motorcade.modules.authentication.logic;

public class GoodsSourceAuthStatus {
    public int status;

    public boolean isAuthSuccess() {
        return status == 3;
    }
}
