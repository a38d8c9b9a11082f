/*
 * Hosts the message settings screen: on first creation it shows a MessageSettingFragment through
 * the title-bar base class, and while that fragment is attached every key press is passed to it
 * instead of the activity's own handling.
 */
package com.welvivik.motorcade.modules.message;

import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.welvivik.motorcade.framework.base.TitlebarActivity;

public class MessageSettingActivity extends TitlebarActivity {
    private static final String URL_MESSAGESETTING = "file:///android_asset/www/info_set/index.html";
    private MessageSettingFragment messageSettingFragment;
private String url;
private WebView xWebView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a fresh start creates the fragment; after recreation from saved state the field
        // stays null, so onKeyDown falls back to super.
        if (savedInstanceState == null) {
            messageSettingFragment = new MessageSettingFragment();
            showFragment(messageSettingFragment, false);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (messageSettingFragment != null && messageSettingFragment.isAdded()) {
            return messageSettingFragment.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }
}
