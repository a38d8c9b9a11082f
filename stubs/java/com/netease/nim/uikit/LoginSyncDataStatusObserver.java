/*
 * Stand-in for the NetEase IM UI kit's LoginSyncDataStatusObserver (com.netease.nim.uikit), which is
 * not served: called members only. The stand-in syncs no data at log-in, so there is no state to reset.
 */
package com.netease.nim.uikit;

public class LoginSyncDataStatusObserver {
    private static final LoginSyncDataStatusObserver INSTANCE = new LoginSyncDataStatusObserver();

    public static LoginSyncDataStatusObserver getInstance() {
        return INSTANCE;
    }

    public void reset() {
    }
}
