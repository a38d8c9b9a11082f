/*
 * Hosts ServerStationInfoFragment and hands it a copy of the launching intent's extras as
 * arguments. The fragment is created only on a fresh start, not when the activity is restored from
 * saved state.
 */
package com.welvivik.motorcade.modules.subscribe;

import android.os.Bundle;

import com.welvivik.motorcade.framework.base.CanbackTitleBarActivity;

public class ServerStationInfoActivity extends CanbackTitleBarActivity{
    private ServerStationInfoFragment serverStationInfoFragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState == null) {
            serverStationInfoFragment = new ServerStationInfoFragment();
            if (getIntent() != null && getIntent().getExtras() != null) {
                serverStationInfoFragment.setArguments(new Bundle(getIntent().getExtras()));
            }
            showFragment(serverStationInfoFragment, false);
        }
    }
}
