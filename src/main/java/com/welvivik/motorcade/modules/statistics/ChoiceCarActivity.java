/*
 * Hosts ChoiceCarFragment, created only on a fresh start and given the intent's extras as
 * arguments. Unlike the statistic screens, it does not forward key presses.
 */
package com.welvivik.motorcade.modules.statistics;

import android.os.Bundle;

import com.welvivik.motorcade.framework.base.TitlebarActivity;

public class ChoiceCarActivity extends TitlebarActivity {
    private ChoiceCarFragment mChoiceCarFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState == null) {
            mChoiceCarFragment = new ChoiceCarFragment();
            showFragment(mChoiceCarFragment,false,getIntent() == null?null:getIntent().getExtras());
        }
    }
}
