/*
 * Hosts AddCustomFragment in a titlebar activity and hands it the launching intent's extras, or
 * null when there is no intent. A new fragment is created only when there is no saved state.
 */
package com.welvivik.motorcade.modules.butler;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.welvivik.motorcade.framework.base.TitlebarActivity;

public class AddCustomActivity extends TitlebarActivity {

    private AddCustomFragment mAddCustomFragment;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState == null) {
            mAddCustomFragment = new AddCustomFragment();
            showFragment(mAddCustomFragment, false, getIntent() == null ? null : getIntent().getExtras());
        }
    }
}
