/*
 * Hosts a ScrapAddFragment and hands it this activity's intent extras, which carry the "token"
 * that ScrapFragment put there.
 */
package com.welvivik.motorcade.modules.hengrui.activity;

import android.os.Bundle;

import com.welvivik.motorcade.modules.hengrui.TitlebarActivity;

public class ScrapAddActivity extends TitlebarActivity {
    private ScrapAddFragment mInsuranceAddFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is shown only on first creation; after recreation showFragment is not
        // called again, and the field stays null.
        if (savedInstanceState == null) {
            mInsuranceAddFragment =  new ScrapAddFragment();
            showFragment(mInsuranceAddFragment, false,
                    getIntent() == null ? null : getIntent().getExtras());
        }
    }
}
