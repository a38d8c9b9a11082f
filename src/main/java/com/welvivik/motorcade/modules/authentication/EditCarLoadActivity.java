/*
 * Hosts an EditCarLoadFragment, creating it only when there is no saved state and passing the
 * launching intent's extras (or null when there is no intent) to showFragment.
 */
package com.welvivik.motorcade.modules.authentication;

import android.os.Bundle;

import com.welvivik.motorcade.framework.base.TitlebarActivity;

/**
 * 车辆载重
 */
public class EditCarLoadActivity extends TitlebarActivity {
    private EditCarLoadFragment mEditCarLoadFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            mEditCarLoadFragment = new EditCarLoadFragment();
            showFragment(mEditCarLoadFragment, false, getIntent() == null ? null : getIntent().getExtras());
        }
    }
}
