/*
 * Hosts AddProjectActivity's fragment in a titlebar activity and forwards the intent extras to it.
 * The fragment is created only on first creation, when no saved state exists.
 */
package com.welvivik.motorcade.modules.butler;

import android.os.Bundle;

import com.welvivik.motorcade.framework.base.TitlebarActivity;

public class AddProjectActivity extends TitlebarActivity{

    private AddProjectFragment mAddProjectFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState == null) {
            mAddProjectFragment = new AddProjectFragment();
            showFragment(mAddProjectFragment, false, getIntent() == null ? null : getIntent().getExtras());
        }
    }
}
