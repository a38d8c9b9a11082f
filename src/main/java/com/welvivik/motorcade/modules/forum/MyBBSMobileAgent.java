/*
 * Receives action messages from the forum page's JavaScript and carries them out against the
 * owning DriverBBSFragment. onReceiveMessageFromJs dispatches on the action name: close and back
 * act on the activity and web view, share builds and opens a ShareHelper, image and location
 * answer through the page's callback, and imgSwiper hands image URLs to the zoom handler. Unknown
 * actions are ignored. The fragment is held by weak reference, so messages that arrive after it is
 * collected do nothing.
 */
package com.welvivik.motorcade.modules.forum;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.welvivik.foundation.log.LogUtil;
import com.welvivik.foundation.umeng.ShareHelper;
import com.welvivik.hybrid.BaseInjectJsMobileAgent;
import com.welvivik.hybrid.XJsCallback;
import com.welvivik.motorcade.framework.inverselocation.InverseLocationBean;
import com.welvivik.motorcade.framework.inverselocation.LocationInverseOnceManager;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyBBSMobileAgent extends BaseInjectJsMobileAgent {

    private static final String TAG = MyBBSMobileAgent.class.getSimpleName();
    /**
     * Weak so the web view bridge does not keep the fragment alive.
     */
    private WeakReference<DriverBBSFragment> parent;
    /**
     * Set and cleared by the fragment; imgSwiper does nothing while it is null.
     */
    private ImageZoomPlayerHandler imageZoomPlayerHandler;

    public MyBBSMobileAgent(DriverBBSFragment parent) {
        super();
        this.parent = new WeakReference<>(parent);
    }

    public void setImageZoomPlayerHandler(ImageZoomPlayerHandler imageZoomPlayerHandler) {
        this.imageZoomPlayerHandler = imageZoomPlayerHandler;
    }

    @Override
    protected void onReceiveMessageFromJs(@NonNull String action, @Nullable JSONObject params, @Nullable final XJsCallback callBack, @NonNull String extra) {
        if (parent == null || parent.get() == null) {
            return;
        }
        final DriverBBSFragment driverBBSFragment = parent.get();
        // close finishes the host activity; back moves the web view one step back in its history.
        if ("close".equals(action)) {
            driverBBSFragment.getActivity().finish();
        } else if ("back".equals(action)) {
            driverBBSFragment.getWebView().goBack();
        } else if ("share".equals(action)) {
            // optString yields an empty string for missing keys, so absent share fields are passed
            // on as empty strings.
            String title = params.optString("title");
            String content = params.optString("content");
            String imagePath = params.optString("imagePath");
            String url = params.optString("url");

            // The helper is stored on the fragment before open() so that onConfigurationChanged
            // and getShareHelper can reach it.
            driverBBSFragment.setShareHelper(new ShareHelper(driverBBSFragment.getActivity(), title, content, url, imagePath, new ShareHelper.CustomShareListener2() {
                @Override
                public void onCancel(SHARE_MEDIA share_media) {
                    super.onCancel(share_media);
                    LogUtil.d(TAG, "ShareHelper callback onCancel");
                }

                @Override
                public void onStart(SHARE_MEDIA share_media) {
                    super.onStart(share_media);
                    LogUtil.d(TAG, "ShareHelper callback onStart");
                }

                @Override
                public void onResult(SHARE_MEDIA share_media) {
                    LogUtil.d(TAG, "ShareHelper callback onResult " + share_media);
                    if (driverBBSFragment != null) {
                        driverBBSFragment.alert("分享成功");
                        LogUtil.d(TAG, "ShareHelper callback  分享成功");
                    }
                }

                @Override
                public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                    LogUtil.d(TAG, "ShareHelper callback onError " + share_media + " err=" + throwable);
                    // Errors alert the user only for the three WEIXIN targets, with a separate
                    // message when the error text says the app is not installed; errors on other
                    // platforms are only logged.
                    if (SHARE_MEDIA.WEIXIN.equals(share_media)
                            || SHARE_MEDIA.WEIXIN_CIRCLE.equals(share_media)
                            || SHARE_MEDIA.WEIXIN_FAVORITE.equals(share_media)) {
                        if (!TextUtils.isEmpty(throwable.getMessage()) && throwable.getMessage().contains("没有安装应用")) {
                            driverBBSFragment.alert("未安装微信，无法分享");
                        } else {
                            driverBBSFragment.alert("分享失败," + throwable.getMessage());
                        }
                    }
                }
            }));
            driverBBSFragment.getShareHelper().open();
        } else if ("image".equals(action)) {
            // The page's callback is answered once the picked image is uploaded, with a
            // one-element array such as [{"width":1080,"height":1920,"path":url}]. A null url
            // sends nothing.
            driverBBSFragment.showSelectImageDialog(new DriverBBSFragment.SelectImageListener() {
                @Override
                public void onSelectImage(int width, int height, String url) {
                    if (url != null) {
                        try {
                            JSONArray value = new JSONArray();
                            value.put(new JSONObject().put("width", width).put("height", height).put("path", url));
                            if (callBack != null) {
                                callBack.success(value);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (callBack != null) {
                                callBack.failure(0, "定位失败，json转换异常");
                            }
                        }
                    }
                }
            });
        } else if ("location".equals(action)) {
            // Uses the last known location rather than requesting a new one. A missing latlon or
            // long address becomes an empty string, and no location at all yields a failure.
            InverseLocationBean locationInfo = LocationInverseOnceManager.getLastLocation();

            if (locationInfo != null) {
                String latLng = "";
                if (locationInfo.latlon != null) {
                    latLng = locationInfo.latlon;
                }
                String addressInfo = "";
                String addressInfoLong = locationInfo.toStringLong();
                if (addressInfoLong != null) {
                    addressInfo = addressInfoLong;
                }
                try {
                    JSONObject value = new JSONObject();
                    // The page receives the coordinates under the key lonlat and the address text
                    // under address.
                    value.put("lonlat", latLng);
                    value.put("address", addressInfo);
                    if (callBack != null) {
                        callBack.success(value);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (callBack != null) {
                        callBack.failure(0, "json转换异常");
                    }
                }
            } else {
                if (callBack != null) {
                    callBack.failure(0, "获取地理位置失败");
                }
            }
        } else if ("imgSwiper".equals(action)) {
            // getJSONArray throws when imageArray is missing or not an array; this is caught and
            // only logged. optInt makes a missing selectedIndex 0. For imageArray
            // ["a.jpg","b.jpg"] with selectedIndex 1, the handler gets {"a.jpg","b.jpg"} and 1. An
            // empty array does nothing.
            try {
                JSONArray imageArray = params.getJSONArray("imageArray");
                int selectedIndex = params.optInt("selectedIndex");
                if (imageArray != null && imageArray.length() != 0) {
                    String[] urlList = new String[imageArray.length()];
                    for (int i = 0; i < imageArray.length(); i++) {
                        urlList[i] = imageArray.get(i) == null ? null : imageArray.get(i).toString();
                    }
                    if (imageZoomPlayerHandler != null) {
                        imageZoomPlayerHandler.onImageZoomPlay(urlList, selectedIndex);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
