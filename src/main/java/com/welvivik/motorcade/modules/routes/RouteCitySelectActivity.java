/*
 * Hosts RouteCitySelectFragment, passing on the launching intent's extras; the fragment is created
 * only on a fresh start, not when the activity is recreated from saved state.
 */
package com.welvivik.motorcade.modules.routes;

import android.os.Bundle;

import com.welvivik.foundation.base.BaseFragment;
import com.welvivik.motorcade.framework.base.TitlebarActivity;

public class RouteCitySelectActivity extends TitlebarActivity {
    private BaseFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            fragment = new RouteCitySelectFragment();
            showFragment(fragment, false, getIntent() == null ? null : getIntent().getExtras());
        }
    }
}
