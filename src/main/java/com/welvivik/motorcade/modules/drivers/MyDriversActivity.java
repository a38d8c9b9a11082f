/*
 * Hosts MyDriversFragment, handing it a copy of every intent extra as arguments when the activity
 * is first created.
 */
package com.welvivik.motorcade.modules.drivers;

import android.os.Bundle;

import com.welvivik.motorcade.framework.base.TitlebarActivity;

public class MyDriversActivity extends TitlebarActivity {

    private MyDriversFragment myDriversFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skipped when restoring state, so a recreated activity does not add a second fragment.
        if (savedInstanceState == null) {
            myDriversFragment = new MyDriversFragment();
            if (getIntent() != null && getIntent().getExtras() != null) {
                myDriversFragment.setArguments(new Bundle(getIntent().getExtras()));
            }
            showFragment(myDriversFragment, false);
        }
    }
}
