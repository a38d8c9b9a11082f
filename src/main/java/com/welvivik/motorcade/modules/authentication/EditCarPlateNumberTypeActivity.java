/*
 * Hosts EditCarPlateNumberTypeFragment and forwards the launching intent's extras to it. The
 * fragment is added only on first creation, because on recreation the framework restores the
 * existing one.
 */
package com.welvivik.motorcade.modules.authentication;

import android.os.Bundle;

import com.welvivik.motorcade.framework.base.TitlebarActivity;

public class EditCarPlateNumberTypeActivity extends TitlebarActivity {

    private EditCarPlateNumberTypeFragment mEditCarPlateNumberTypeFragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            mEditCarPlateNumberTypeFragment = new EditCarPlateNumberTypeFragment();
            showFragment(mEditCarPlateNumberTypeFragment, false, getIntent() == null ? null : getIntent().getExtras());
        }
    }
}
