/*
 * Shows ServerStationRateFragment as this screen's content and passes a copy of the launching
 * intent's extras as its arguments, which must include woCode, stationId and stationName. When
 * saved state exists, no new fragment is created.
 */
package com.welvivik.motorcade.modules.subscribe;

import android.os.Bundle;

import com.welvivik.motorcade.framework.base.TitlebarActivity;

public class ServerStationRateActivity extends TitlebarActivity {
    private ServerStationRateFragment serverStationRateFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            serverStationRateFragment = new ServerStationRateFragment();
            if (getIntent() != null && getIntent().getExtras() != null) {
                serverStationRateFragment.setArguments(new Bundle(getIntent().getExtras()));
            }

            showFragment(serverStationRateFragment, false);
        }
    }


}
