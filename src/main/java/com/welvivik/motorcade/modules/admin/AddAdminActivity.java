/*
 * Hosts an AddAdminFragment under a title bar. The launching intent's extras are copied into the
 * fragment's arguments.
 */
package com.welvivik.motorcade.modules.admin;

import android.os.Bundle;

import com.welvivik.motorcade.framework.base.TitlebarActivity;

public class AddAdminActivity extends TitlebarActivity {

    private AddAdminFragment addAdminFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fragment is built only on first creation, so a restored state does not get a second
        // one.
        if (savedInstanceState == null) {
            addAdminFragment = new AddAdminFragment();
            if (getIntent() != null && getIntent().getExtras() != null) {
                addAdminFragment.setArguments(new Bundle(getIntent().getExtras()));
            }
            showFragment(addAdminFragment, false);
        }

    }
}
