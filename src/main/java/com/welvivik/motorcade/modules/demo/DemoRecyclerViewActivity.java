/*
 * Hosts the recycler-view demo fragment under a title bar; the fragment is created only on a fresh
 * start and, when the launching intent has extras, gets a copy of them as its arguments.
 */
package com.welvivik.motorcade.modules.demo;

import android.os.Bundle;

import com.welvivik.foundation.base.BaseFragment;
import com.welvivik.motorcade.framework.base.TitlebarActivity;

public class DemoRecyclerViewActivity extends TitlebarActivity {
    private BaseFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            fragment = new DemoRecyclerViewFragment();
            if (getIntent() != null && getIntent().getExtras() != null) {
                fragment.setArguments(new Bundle(getIntent().getExtras()));
            }
            showFragment(fragment, false);
        }
    }
}
