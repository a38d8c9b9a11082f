/*
 * Supplies the WebView URL for the message settings page: a bundled asset page with the current
 * user's token as a query parameter, or null when no user info is available.
 */
package com.welvivik.motorcade.modules.message;

import android.os.Bundle;

import com.welvivik.motorcade.modules.common.WebviewFragment;
import com.welvivik.motorcade.modules.common.logic.UserInfoManager;

public class MessageSettingFragment extends WebviewFragment {
    private static final String URL_MESSAGESETTING = "file:///android_asset/www/infoSet/index.html";
    @Override
    protected String onConfigURL(Bundle savedInstanceState) {
        String url=null;
        if (UserInfoManager.getCurrentUserBaseInfo() == null) {
         url = null;
        } else {
         String token = UserInfoManager.getCurrentUserBaseInfo().getToken();
         // The token is inserted as is, so a token abc gives .../infoSet/index.html?token=abc.
         url = String.format("%s?token=%s",URL_MESSAGESETTING,token);
        }
        return url;
    }
}
