/*
 * Shows ServerStationLocationFragment2 as this screen's content and gives it a copy of the
 * launching intent's extras as its arguments.
 */
package com.welvivik.motorcade.modules.subscribe;

import android.os.Bundle;

import com.welvivik.motorcade.framework.base.CanbackTitleBarActivity;

public class ServerStationLocationActivity extends CanbackTitleBarActivity {
    private ServerStationLocationFragment2 serverStationLocationFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With saved state no new fragment is made, and the field stays null.
        if (savedInstanceState == null) {
            serverStationLocationFragment = new ServerStationLocationFragment2();
            if (getIntent() != null && getIntent().getExtras() != null) {
                serverStationLocationFragment.setArguments(new Bundle(getIntent().getExtras()));
            }

            showFragment(serverStationLocationFragment, false);
        }
    }
}
