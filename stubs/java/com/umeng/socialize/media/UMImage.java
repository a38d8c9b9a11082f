/* Stand-in for the Umeng share SDK (not served by any registry): lets the app build its share board; nothing is shared. */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    public UMImage(Context context, int resId) {
    }

    public UMImage(Context context, String url) {
    }
}
