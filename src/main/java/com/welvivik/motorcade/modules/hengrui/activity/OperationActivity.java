/*
 * Hosts an OperationFragment and hands it to showFragment with the launching intent's extras, or
 * with null when there is no intent.
 */
package com.welvivik.motorcade.modules.hengrui.activity;

import android.os.Bundle;

import com.welvivik.motorcade.modules.hengrui.TitlebarActivity;

public class OperationActivity extends TitlebarActivity {
    private OperationFragment mInsuranceFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs only on first creation; after a restore from saved state, mInsuranceFragment stays
        // null.
        if (savedInstanceState == null) {
            mInsuranceFragment = new OperationFragment();
            showFragment(mInsuranceFragment, false, getIntent() == null ? null : getIntent().getExtras());
        }
    }
}
