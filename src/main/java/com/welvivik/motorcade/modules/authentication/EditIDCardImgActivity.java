/*
 * Hosts EditIDCardImgFragment and passes it the launching intent's extras. The fragment is added
 * only on a fresh start, not when the activity is restored from saved state.
 */
package com.welvivik.motorcade.modules.authentication;

import android.os.Bundle;

import com.welvivik.motorcade.framework.base.TitlebarActivity;

public class EditIDCardImgActivity extends TitlebarActivity {

    private EditIDCardImgFragment mEditIDCardImgFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            mEditIDCardImgFragment = new EditIDCardImgFragment();
            showFragment(mEditIDCardImgFragment, false, getIntent() == null ? null : getIntent().getExtras());
        }
    }
}
