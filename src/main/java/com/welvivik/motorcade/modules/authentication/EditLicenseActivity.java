/*
 * Hosts EditLicenseFragment and hands it the launching intent's extras, or null when there is no
 * intent. The fragment is created only when there is no saved state.
 */
package com.welvivik.motorcade.modules.authentication;

import android.os.Bundle;

import com.welvivik.motorcade.framework.base.TitlebarActivity;

public class EditLicenseActivity extends TitlebarActivity {
    private EditLicenseFragment mEditLicenseFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            mEditLicenseFragment = new EditLicenseFragment();
            showFragment(mEditLicenseFragment, false, getIntent() == null ? null : this.getIntent().getExtras());
        }

    }

}
