/*
 * Stand-in for the Umeng share SDK's UMImage (com.umeng.socialize.media), which is not served: a share
 * thumbnail, from a drawable resource or an image URL.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    private final int resource;
    private final String url;

    public UMImage(Context context, int resource) {
        this.resource = resource;
        this.url = null;
    }

    public UMImage(Context context, String url) {
        this.resource = 0;
        this.url = url;
    }
}
