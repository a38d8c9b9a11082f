/*
 * Stand-in for the NetEase IM UI kit's DefaultUserInfoProvider (com.netease.nim.uikit.custom), which
 * is not served: called members only.
 */
package com.netease.nim.uikit.custom;

import android.content.Context;

import com.netease.nimlib.sdk.uinfo.UserInfoProvider;

public class DefaultUserInfoProvider implements UserInfoProvider {
    public DefaultUserInfoProvider(Context context) {
    }
}
