/*
 * Hosts NewSubscribeFragment and passes it a copy of the launching intent's extras as its
 * arguments. When the activity is restored from saved state, no new fragment is created.
 */
package com.welvivik.motorcade.modules.subscribe;

import android.os.Bundle;

import com.welvivik.motorcade.framework.base.TitlebarActivity;

public class NewSubscribeActivity extends TitlebarActivity {
    private NewSubscribeFragment newSubscribeFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState == null) {
            newSubscribeFragment = new NewSubscribeFragment();
            if (getIntent() != null && getIntent().getExtras() != null) {
                newSubscribeFragment.setArguments(new Bundle(getIntent().getExtras()));
            }
            showFragment(newSubscribeFragment, false);
        }

    }
}
