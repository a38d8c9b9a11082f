/*
 * Stand-in for the NetEase IM SDK's SDKOptions (com.netease.nimlib.sdk), which is not served: the
 * options the app sets. The stand-in keeps no local files, so it reads none of them.
 */
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.uinfo.UserInfoProvider;

public class SDKOptions {
    public String sdkStorageRootPath;
    public String databaseEncryptKey;
    public boolean preloadAttach;
    public int thumbnailSize;
    public UserInfoProvider userInfoProvider;
    public boolean sessionReadAck;
}
