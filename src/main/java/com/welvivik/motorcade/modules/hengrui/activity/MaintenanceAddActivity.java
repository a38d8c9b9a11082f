/*
 * Hosts a MaintenanceAddFragment and passes the launching intent's extras to showFragment,
 * including the token that MaintenanceFragment puts there.
 */
package com.welvivik.motorcade.modules.hengrui.activity;

import android.os.Bundle;

import com.welvivik.motorcade.modules.hengrui.TitlebarActivity;

public class MaintenanceAddActivity extends TitlebarActivity {
    private MaintenanceAddFragment mInsuranceAddFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skipped when restoring from saved state, so mInsuranceAddFragment then stays null.
        if (savedInstanceState == null) {
            mInsuranceAddFragment = new MaintenanceAddFragment();
            showFragment(mInsuranceAddFragment, false, getIntent() == null ? null : getIntent().getExtras());
        }
    }

}
