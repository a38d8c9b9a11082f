/*
 * Hosts an AdminsFragment under a title bar. The launching intent's extras are copied into the
 * fragment's arguments.
 */
package com.welvivik.motorcade.modules.admin;

import android.os.Bundle;

import com.welvivik.motorcade.framework.base.TitlebarActivity;

public class AdminsActivity extends TitlebarActivity {

    private AdminsFragment administratorsFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is built only on first creation, so a restored state does not get a second
        // one.
        if (savedInstanceState == null) {
            administratorsFragment = new AdminsFragment();
            if (getIntent() != null && getIntent().getExtras() != null) {
                administratorsFragment.setArguments(new Bundle(getIntent().getExtras()));
            }
            showFragment(administratorsFragment, false);
        }
    }
}
