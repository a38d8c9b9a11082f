/*
 * Hosts EditCarStyleFragment with the launching intent's extras. The fragment is added only when
 * there is no saved state, so a restored instance is not duplicated.
 */
package com.welvivik.motorcade.modules.authentication;

import android.os.Bundle;

import com.welvivik.motorcade.framework.base.TitlebarActivity;

public class EditCarStyleActivity extends TitlebarActivity {

    private EditCarStyleFragment mEditCarStyleFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            mEditCarStyleFragment = new EditCarStyleFragment();
            showFragment(mEditCarStyleFragment, false, getIntent() == null ? null : getIntent().getExtras());
        }
    }
}
