/*
 * Hosts a FillAddFragment and passes the launching intent's extras to showFragment, including the
 * token that FillFragment puts there.
 */
package com.welvivik.motorcade.modules.hengrui.activity;

import android.os.Bundle;

import com.welvivik.motorcade.modules.hengrui.TitlebarActivity;

public class FillAddActivity extends TitlebarActivity {
    private FillAddFragment mInsuranceAddFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skipped when restoring from saved state, so mInsuranceAddFragment then stays null.
        if (savedInstanceState == null) {
            mInsuranceAddFragment = new FillAddFragment();
            showFragment(mInsuranceAddFragment, false, getIntent() == null ? null : getIntent().getExtras());
        }
    }
}
