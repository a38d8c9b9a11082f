/*
 * Hosts EditIDCardFragment with the launching intent's extras. The fragment is added only when the
 * activity starts without saved state.
 */
package com.welvivik.motorcade.modules.authentication;

import android.os.Bundle;

import com.welvivik.motorcade.framework.base.TitlebarActivity;

public class EditIDCardActivity extends TitlebarActivity {

    private EditIDCardFragment mEditIDCardFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            mEditIDCardFragment = new EditIDCardFragment();
            showFragment(mEditIDCardFragment, false, getIntent() == null ? null : getIntent().getExtras());
        }
    }

}
