/*
 * Web view fragment that shows a trip's detail page: onInitData builds the URL from the user's
 * encoded token and the tripId and tripDate arguments, and onConfigURL returns that stored string.
 */
package com.welvivik.motorcade.modules.analysis;

import android.os.Bundle;

import com.welvivik.motorcade.framework.base.MyAppliation;
import com.welvivik.motorcade.modules.common.WebviewFragment;
import com.welvivik.motorcade.utils.UrlHelper;

public class TripDataFragment extends WebviewFragment {
    private String url;
    @Override
    protected void onInitData(Bundle savedInstanceState) {
        String token = UrlHelper.UrlEncode(MyAppliation.getApplication().getUserInfo().getToken());
        getArguments().getString("data");
        String tripId = getArguments().getString("tripId");
        String tripDate = getArguments().getString("tripDate");
        StringBuilder sb=new StringBuilder();
        sb.append("http://www.fleet-h5.example/ni_h5_web");
        sb.append("/travelDetails/details.html");
        sb.append("?token="+ token);
        sb.append("&tripId="+tripId);
        sb.append("&tripDate="+tripDate);
        url=sb.toString();
    }

    @Override
    protected String onConfigURL(Bundle savedInstanceState) {
        // Returns only what onInitData stored, so this is null if onInitData has not run yet.
        return url;
    }

}
