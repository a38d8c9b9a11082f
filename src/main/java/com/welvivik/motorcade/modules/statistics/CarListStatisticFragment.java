/*
 * Builds the vehicle list page address from the signed-in user's URL-encoded token in onInitData.
 * It returns that address from onConfigURL, which yields null until onInitData has run.
 */
package com.welvivik.motorcade.modules.statistics;

import android.os.Bundle;

import com.welvivik.foundation.log.LogUtil;
import com.welvivik.motorcade.framework.base.MyAppliation;
import com.welvivik.motorcade.modules.common.WebviewFragment;
import com.welvivik.motorcade.utils.UrlHelper;

public class CarListStatisticFragment extends WebviewFragment{
    private String url;

    @Override
    protected void onInitData(Bundle bundle) {
        String token = MyAppliation.getApplication().getUserInfo().getToken();
        token = UrlHelper.UrlEncode(token);

        StringBuilder sb = new StringBuilder();
        sb.append("http://www.h5host.example/ni_h5_web");
        sb.append("/car-carlist/index.html");
        sb.append("?token=").append(token);

        // Logs only that the token was read, never its value.
        LogUtil.i("CarListStatisticFragment","token loaded");

        url = sb.toString();
    }

    @Override
    protected String onConfigURL(Bundle bundle) {
        return url;
    }
}
