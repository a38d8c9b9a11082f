/*
 * Hosts an EditCarLongFragment, creating it only when there is no saved state and passing the
 * launching intent's extras (or null when there is no intent) to showFragment.
 */
package com.welvivik.motorcade.modules.authentication;

import android.os.Bundle;

import com.welvivik.motorcade.framework.base.TitlebarActivity;

/**
 * 车长
 */
public class EditCarLongActivity extends TitlebarActivity {
    private EditCarLongFragment mEditCarLongFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            mEditCarLongFragment = new EditCarLongFragment();
            showFragment(mEditCarLongFragment, false, getIntent() == null ? null : getIntent().getExtras());
        }
    }
}
