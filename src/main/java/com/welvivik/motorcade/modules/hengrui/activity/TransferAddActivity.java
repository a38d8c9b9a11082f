/*
 * Hosts a TransferAddFragment and hands it this activity's intent extras, which carry the "token"
 * that TransferFragment put there.
 */
package com.welvivik.motorcade.modules.hengrui.activity;

import android.os.Bundle;

import com.welvivik.motorcade.modules.hengrui.TitlebarActivity;

public class TransferAddActivity extends TitlebarActivity {
    private TransferAddFragment mInsuranceAddFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is shown only on first creation; when savedInstanceState is non-null,
        // showFragment is not called, and the field stays null.
        if (savedInstanceState == null) {
            mInsuranceAddFragment =  new TransferAddFragment();
            showFragment(mInsuranceAddFragment, false,
                    getIntent() == null ? null : getIntent().getExtras());
        }
    }
}
