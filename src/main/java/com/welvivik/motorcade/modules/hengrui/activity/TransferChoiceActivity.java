/*
 * Hosts a TransferChoiceFragment and hands it this activity's intent extras, which carry the "url"
 * and "title" that TransferAddFragment set.
 */
package com.welvivik.motorcade.modules.hengrui.activity;

import android.os.Bundle;

import com.welvivik.motorcade.modules.hengrui.TitlebarActivity;

public class TransferChoiceActivity extends TitlebarActivity {
    private TransferFragment mInsuranceFragment;
    private TransferChoiceFragment mTransferChoiceFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is shown only on first creation; after recreation showFragment is not
        // called, and neither field is assigned.
        if (savedInstanceState == null) {
            mTransferChoiceFragment =  new TransferChoiceFragment();
            showFragment(mTransferChoiceFragment, false,
                    getIntent() == null ? null : getIntent().getExtras());
        }
    }
}
