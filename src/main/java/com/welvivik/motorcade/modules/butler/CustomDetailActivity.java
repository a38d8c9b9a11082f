/*
 * Hosts a CustomDetailFragment and passes the launching intent's extras to it, or null when there
 * is no intent.
 */
package com.welvivik.motorcade.modules.butler;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.welvivik.motorcade.framework.base.TitlebarActivity;

public class CustomDetailActivity extends TitlebarActivity {
    private CustomDetailFragment mCustomDetailFragment;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the framework restores the fragment itself, so adding it again would stack
        // a second copy; the field then stays null.
        if (savedInstanceState == null) {
            mCustomDetailFragment = new CustomDetailFragment();
            showFragment(mCustomDetailFragment,false, getIntent() == null ? null : getIntent().getExtras());
        }
    }
}
