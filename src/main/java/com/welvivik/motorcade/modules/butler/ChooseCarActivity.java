/*
 * Hosts ChooseCarFragment and passes it the intent extras, only on first creation so a restore
 * does not add a second copy.
 */
package com.welvivik.motorcade.modules.butler;

import android.os.Bundle;

import com.welvivik.motorcade.framework.base.TitlebarActivity;

/**
 * 我的车辆列表
 */
public class ChooseCarActivity extends TitlebarActivity {
    private ChooseCarFragment mChooseCarFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            mChooseCarFragment = new ChooseCarFragment();
            showFragment(mChooseCarFragment, false, getIntent() == null ? null : getIntent().getExtras());
        }
    }
}
