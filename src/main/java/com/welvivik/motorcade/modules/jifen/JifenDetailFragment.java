/*
 * Builds the URL that the inherited web view page loads: a fixed detail page address with the
 * signed-in user's token and user id appended as query parameters.
 */
package com.welvivik.motorcade.modules.jifen;

import android.os.Bundle;

import com.welvivik.motorcade.modules.common.WebviewFragment;
import com.welvivik.motorcade.modules.common.logic.UserInfoManager;
import com.welvivik.motorcade.utils.UrlHelper;

public class JifenDetailFragment extends WebviewFragment {
    private static final String URL_JIFENDETAIL = "http://www.h5-service.example/ni_h5_web/hys-Integral/integralDetails.html";

    @Override
    protected String onConfigURL(Bundle bundle) {
        // With no signed-in user the method returns null instead of a URL.
        if (UserInfoManager.getCurrentUserBaseInfo() == null) {
            return null;
        }

        String token = UserInfoManager.getCurrentUserBaseInfo()
                .getToken();
        // Only the token goes through UrlHelper.UrlEncode; the user id is inserted unchanged.
        token = UrlHelper.UrlEncode(token);

        return String.format("%s?token=%s&userId=%s", URL_JIFENDETAIL,
                token, UserInfoManager.getCurrentUserBaseInfo().getUserId());
    }

}
