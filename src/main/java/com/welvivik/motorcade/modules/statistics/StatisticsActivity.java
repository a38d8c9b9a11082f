/*
 * Hosts StatisticsFragment in a title-bar activity, passing a copy of the launching intent's
 * extras as the fragment's arguments.
 */
package com.welvivik.motorcade.modules.statistics;

import android.os.Bundle;

import com.welvivik.foundation.base.BaseFragment;
import com.welvivik.motorcade.framework.base.TitlebarActivity;

/**
 * 统计
 *
 */
public class StatisticsActivity extends TitlebarActivity {
    private BaseFragment fragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only on first creation; after recreation the saved state already holds the fragment, so
        // it is not shown a second time.
        if (savedInstanceState == null) {
            fragment = new StatisticsFragment();
            if(getIntent() != null && getIntent().getExtras() != null) {
                fragment.setArguments(new Bundle(getIntent().getExtras()));
            }
            showFragment(fragment, false);
        }
    }
}
