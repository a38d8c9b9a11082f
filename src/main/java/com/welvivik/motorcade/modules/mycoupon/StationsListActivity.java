/*
 * Hosts StationsListFragment, giving it a copy of the launching intent's extras as arguments, from
 * which it reads lon, lat and activityId. The fragment is added only on first creation; after
 * recreation the restored one is kept.
 */
package com.welvivik.motorcade.modules.mycoupon;

import android.os.Bundle;

import com.welvivik.motorcade.framework.base.TitlebarActivity;

public class StationsListActivity extends TitlebarActivity {
    private StationsListFragment stationsListFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState == null) {
            stationsListFragment = new StationsListFragment();
            if (getIntent() != null && getIntent().getExtras() != null) {
                stationsListFragment.setArguments(new Bundle(getIntent().getExtras()));
            }
            showFragment(stationsListFragment, false);
        }
    }
}
