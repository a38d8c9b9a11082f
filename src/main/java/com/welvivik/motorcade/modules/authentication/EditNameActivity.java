/*
 * Hosts EditNameFragment and hands it the launching intent's extras, or null when there is no
 * intent. The fragment is created only when there is no saved state.
 */
package com.welvivik.motorcade.modules.authentication;

import android.os.Bundle;

import com.welvivik.motorcade.framework.base.TitlebarActivity;

public class EditNameActivity extends TitlebarActivity {
    private EditNameFragment mEditNameFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            mEditNameFragment = new EditNameFragment();
            showFragment(mEditNameFragment, false, getIntent() == null ? null : this.getIntent().getExtras());
        }

    }

}
