/*
 * Hosts a TransferFragment and hands it this activity's intent extras, from which the fragment
 * reads its "token".
 */
package com.welvivik.motorcade.modules.hengrui.activity;

import android.os.Bundle;

import com.welvivik.motorcade.modules.hengrui.TitlebarActivity;

public class TransferActivity extends TitlebarActivity {
    private TransferFragment mInsuranceFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is shown only on first creation; after recreation showFragment is skipped,
        // and mInsuranceFragment stays null.
        if (savedInstanceState == null) {
            mInsuranceFragment =  new TransferFragment();
            showFragment(mInsuranceFragment, false,
                    getIntent() == null ? null : getIntent().getExtras());
        }
    }
}
