/*
 * Stand-in for the Umeng share SDK's SnsPlatform (com.umeng.socialize.shareboard), which is not
 * served: one entry of the share board.
 */
package com.umeng.socialize.shareboard;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class SnsPlatform {
    public final SHARE_MEDIA mPlatform;
    public final String mShowWord;

    public SnsPlatform(SHARE_MEDIA platform) {
        mPlatform = platform;
        mShowWord = platform == SHARE_MEDIA.WEIXIN ? "微信" : platform == SHARE_MEDIA.WEIXIN_CIRCLE ? "微信朋友圈" : platform.name();
    }
}
