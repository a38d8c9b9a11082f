/*
 * Stand-in for the NetEase IM SDK's UserInfoProvider (com.netease.nimlib.sdk.uinfo), which is not
 * served: the type of SDKOptions.userInfoProvider. The stand-in shows no user names or avatars, so it
 * asks nothing of it.
 */
package com.netease.nimlib.sdk.uinfo;

public interface UserInfoProvider {
}
