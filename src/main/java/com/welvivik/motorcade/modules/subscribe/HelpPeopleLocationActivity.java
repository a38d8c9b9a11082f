/*
 * Hosts HelpPeopleLocationFragment and gives it a copy of the launching intent's extras as its
 * arguments.
 */
package com.welvivik.motorcade.modules.subscribe;

import android.os.Bundle;

import com.welvivik.motorcade.framework.base.TitlebarActivity;

/**
 * 预约救助详情页
 */
public class HelpPeopleLocationActivity extends TitlebarActivity {
    private HelpPeopleLocationFragment helpPeopleLocationFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            helpPeopleLocationFragment = new HelpPeopleLocationFragment();
            if (getIntent() != null && getIntent().getExtras()!=null){
                // The fragment throws in onCreate unless these arguments hold a non-empty "woCode"
                // and a "location" object, so callers must put both on the intent.
                helpPeopleLocationFragment.setArguments(new Bundle(getIntent().getExtras()));
            }
            showFragment(helpPeopleLocationFragment, false);
        }
    }
}
