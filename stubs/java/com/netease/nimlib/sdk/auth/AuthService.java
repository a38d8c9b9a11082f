/*
 * Stand-in for the NetEase IM SDK's AuthService (com.netease.nimlib.sdk.auth), which is not served:
 * logging an account in while the app runs, as the home screen does after a log-in (see NimSession).
 */
package com.netease.nimlib.sdk.auth;

public interface AuthService {
    void login(LoginInfo info);
}
