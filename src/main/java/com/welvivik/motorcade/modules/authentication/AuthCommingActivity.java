/*
 * Hosts AuthenFragment, forwarding the launching Intent's extras as its arguments, or null when
 * there is no Intent.
 */
package com.welvivik.motorcade.modules.authentication;

import android.os.Bundle;

import com.welvivik.motorcade.framework.base.TitlebarActivity;

public class AuthCommingActivity extends TitlebarActivity {

    private AuthenFragment mAuthenFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on a fresh start; after recreation nothing new is shown.
        if (savedInstanceState == null) {
            mAuthenFragment = new AuthenFragment();
            showFragment(mAuthenFragment,false,getIntent()==null?null:getIntent().getExtras());
        }
    }
}
