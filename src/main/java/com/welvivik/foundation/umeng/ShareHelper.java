/*
 * Builds a Umeng share board limited to WeChat chat and WeChat Moments and opens it on demand.
 * Each constructor stores the ShareAction returned by the matching initShareAction overload. When
 * the user taps a platform, the board's callback builds a UMWeb page from the title, description,
 * URL and a thumbnail, which is either a drawable resource or an image URL. A separate ShareAction
 * then shares that page and reports to the given listener. The host activity must forward
 * onActivityResult to the static helper so UMShareAPI can handle returned results, and
 * onConfigurationChanged closes the board.
 */
package com.welvivik.foundation.umeng;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.welvivik.foundation.log.LogUtil;
import com.umeng.socialize.Config;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.UmengTool;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

/**
 * 目前只能分享到微信和微信朋友圈
 */
public class ShareHelper {
    /**
     * Set by the constructor; open and onConfigurationChanged do nothing while it is null.
     */
    private ShareAction mShareAction;

    public ShareHelper(final Activity activity, final String title, final String description, final String mShareUrl, final int iconRes, final CustomShareListener2 customShareListener2) {
        mShareAction = initShareAction(activity, title, description, mShareUrl, iconRes, customShareListener2);
    }

    public ShareHelper(final Activity activity, final String title, final String description, final String mShareUrl, final String iconURL, final CustomShareListener2 customShareListener2) {
        mShareAction = initShareAction(activity, title, description, mShareUrl, iconURL, customShareListener2);
    }

    /**
     * Writes the library-wide Config.DEBUG flag, so it affects every ShareHelper at once.
     */
    public static void setDebug(boolean debug) {
        Config.DEBUG = debug;
    }

    /**
     * Delegates to UmengTool.checkWx for the activity and does not touch mShareAction.
     */
    public void check(Activity activity) {
        UmengTool.checkWx(activity);
    }

    /**
     * Returns only the board. Building the web page is deferred to the click callback, which
     * captures these final arguments and uses them when the user picks a platform.
     */
    public ShareAction initShareAction(final Activity c, final String title, final String description, final String mShareUrl, final int iconRes, final CustomShareListener2 customShareListener2) {
        ShareAction shareAction = new ShareAction(c);
        return shareAction.setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        UMWeb web = new UMWeb(mShareUrl);
                        web.setTitle(title);
                        web.setDescription(description);
                        // Thumbnail comes from the int resource passed in.
                        web.setThumb(new UMImage(c, iconRes));
                        // A new ShareAction is made for each click, so the board object and the
                        // share object are separate; the chosen share_media decides the target and
                        // customShareListener2 gets the outcome.
                        new ShareAction(c).withMedia(web).setPlatform(share_media).setCallback(customShareListener2).share();
                    }
                });
    }

    /**
     * Same as the resource overload, except that the thumbnail is created from iconURL.
     */
    public ShareAction initShareAction(final Activity c, final String title, final String description, final String mShareUrl, final String iconURL, final CustomShareListener2 customShareListener2) {
        ShareAction shareAction = new ShareAction(c);
        return shareAction.setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        UMWeb web = new UMWeb(mShareUrl);
                        web.setTitle(title);
                        web.setDescription(description);
                    /*设置网络图片地址*/
                        web.setThumb(new UMImage(c, iconURL));
                        new ShareAction(c).withMedia(web).setPlatform(share_media).setCallback(customShareListener2).share();
                    }
                });
    }

    public void open() {
        if (mShareAction != null) {
            mShareAction.open();
        }
    }


    /**
     * Call from the host Activity's onActivityResult so UMShareAPI can handle results coming back
     * from the share target.
     */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Closes the open board when the configuration changes; newConfig is not inspected.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        if (mShareAction != null) {
            mShareAction.close();
        }
    }

    /**
     * Called only to obtain and initialise the UMShareAPI instance for the context; the returned
     * value is discarded.
     */
    public static void initContext(Context context) {
        UMShareAPI.get(context);
    }

    /**
     * Public and mutable; print reads it on each call.
     */
    public static String TAG = "ShareHelper";

    private static void print(String msg) {
        LogUtil.d(TAG, msg);
    }

    /**
     * Logs share events and changes no state; pass an instance or a subclass to the constructors
     * to receive results.
     */
    public static class CustomShareListener2 implements UMShareListener {

        @Override
        public void onStart(SHARE_MEDIA platform) {
            print("#onStart");
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            print("onResult");
            // Compares the enum by name, so a favourite gets its own log line and never reaches
            // the success check.
            if (platform.name().equals("WEIXIN_FAVORITE")) {
                print("收藏成功");
            } else {
                // Success is logged for every platform except the twelve listed here; for those
                // twelve only the generic onResult line appears.
                if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS
                        && platform != SHARE_MEDIA.EMAIL
                        && platform != SHARE_MEDIA.FLICKR
                        && platform != SHARE_MEDIA.FOURSQUARE
                        && platform != SHARE_MEDIA.TUMBLR
                        && platform != SHARE_MEDIA.POCKET
                        && platform != SHARE_MEDIA.PINTEREST
                        && platform != SHARE_MEDIA.INSTAGRAM
                        && platform != SHARE_MEDIA.GOOGLEPLUS
                        && platform != SHARE_MEDIA.YNOTE
                        && platform != SHARE_MEDIA.EVERNOTE) {
                    print("分享成功");
                }
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            print("onError");
            // Uses the same twelve-platform exclusion as onResult; for those platforms only the
            // generic onError line is logged.
            if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS
                    && platform != SHARE_MEDIA.EMAIL
                    && platform != SHARE_MEDIA.FLICKR
                    && platform != SHARE_MEDIA.FOURSQUARE
                    && platform != SHARE_MEDIA.TUMBLR
                    && platform != SHARE_MEDIA.POCKET
                    && platform != SHARE_MEDIA.PINTEREST

                    && platform != SHARE_MEDIA.INSTAGRAM
                    && platform != SHARE_MEDIA.GOOGLEPLUS
                    && platform != SHARE_MEDIA.YNOTE
                    && platform != SHARE_MEDIA.EVERNOTE) {
                print("分享失败");
                // The throwable may be null, in which case only the failure line is written.
                if (t != null) {
                    print("throw:" + t.getMessage());
                }
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            print("onCancel分享取消");
        }
    }

}
