/*
 * Builds the oil detail page address once in onInitData and hands it to the base web view fragment
 * through onConfigURL, which returns null if called before onInitData.
 */
package com.welvivik.motorcade.modules.statistics;

import android.os.Bundle;

import com.welvivik.motorcade.framework.base.MyAppliation;
import com.welvivik.motorcade.modules.common.WebviewFragment;
import com.welvivik.motorcade.utils.UrlHelper;

public class AddOilStatisticFragment extends WebviewFragment {
    private String url;

    @Override
    protected void onInitData(Bundle bundle) {
        // The token is URL-encoded because it becomes a query value, so characters such as & or =
        // cannot split the query string.
        String token = UrlHelper.UrlEncode(MyAppliation.getApplication().getUserInfo().getToken());

        StringBuilder sb = new StringBuilder();
        sb.append("https://www.h5host.example/ni_h5_web");
        sb.append("/travelDetails/details.html");
        sb.append("?token=").append(token);

        url = sb.toString();
    }

    @Override
    protected String onConfigURL(Bundle bundle) {
        return url;
    }
}
