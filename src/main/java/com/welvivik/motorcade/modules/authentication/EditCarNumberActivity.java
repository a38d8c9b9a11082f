/*
 * Hosts an EditCarNumberFragment, creating it only when there is no saved state and passing the
 * launching intent's extras (or null when there is no intent) to showFragment.
 */
package com.welvivik.motorcade.modules.authentication;

import android.os.Bundle;

import com.welvivik.motorcade.framework.base.TitlebarActivity;

/**
 * 车牌
 */
public class EditCarNumberActivity extends TitlebarActivity {
    private EditCarNumberFragment mCarNumberFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            mCarNumberFragment = new EditCarNumberFragment();
            showFragment(mCarNumberFragment, false, getIntent() == null ? null : getIntent().getExtras());
        }
    }
}
