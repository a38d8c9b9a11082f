/*
 * Hosts a RolloutAddFragment created on first launch and passes it to showFragment together with
 * the launching intent's extras.
 */
package com.welvivik.motorcade.modules.hengrui.activity;

import android.os.Bundle;

import com.welvivik.motorcade.modules.hengrui.TitlebarActivity;

public class RolloutAddActivity extends TitlebarActivity {
    private RolloutAddFragment mInsuranceAddFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skipped when restoring from saved state, so mInsuranceAddFragment then stays null.
        if (savedInstanceState == null) {
            mInsuranceAddFragment = new RolloutAddFragment();
            showFragment(mInsuranceAddFragment, false, getIntent() == null ? null : getIntent().getExtras());
        }
    }

}
