/*
 * Web view fragment that opens the fuel ranking page under a fixed base address, passing the
 * logged-in user's token as a query parameter.
 */
package com.welvivik.motorcade.modules.analysis;

import android.os.Bundle;

import com.welvivik.motorcade.framework.base.MyAppliation;
import com.welvivik.motorcade.modules.common.WebviewFragment;
import com.welvivik.motorcade.utils.UrlHelper;

public class OilRankingFragment extends WebviewFragment {
    @Override
    protected String onConfigURL(Bundle savedInstanceState) {
        // The token is URL-encoded so that reserved characters survive as a query value.
        String token = UrlHelper.UrlEncode(MyAppliation.getApplication().getUserInfo().getToken());

        String format_url="%s/fuel/fuel.html?token=%s";

        String url = String.format(format_url, "https://www.fleet-h5.example/ni_h5_web",token);
        return url;
    }

}
