/*
 * Points WebviewFragment at a report page whose query carries the current user's URL-encoded
 * token.
 */
package com.welvivik.motorcade.modules.statistics;

import android.os.Bundle;

import com.welvivik.motorcade.framework.base.MyAppliation;
import com.welvivik.motorcade.modules.common.WebviewFragment;
import com.welvivik.motorcade.utils.UrlHelper;

public class OilExceptionStatisticFragment extends WebviewFragment {
    private String url;

    @Override
    protected void onInitData(Bundle arguments) {
         String token = MyAppliation.getApplication().getUserInfo().getToken();
        // Encoding keeps token characters such as & or = from ending the query value early.
        String token1 = UrlHelper.UrlEncode(token);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("https://www.fleet-portal.example/ni_h5_web");
        stringBuilder.append("/travelDetails/details.html");
        stringBuilder.append("?token=").append(token1);
        url = stringBuilder.toString();
    }

    @Override
    protected String onConfigURL(Bundle arguments) {
        // Holds an address only after onInitData has run; the arguments bundle is not read.
        return url;
    }
}
