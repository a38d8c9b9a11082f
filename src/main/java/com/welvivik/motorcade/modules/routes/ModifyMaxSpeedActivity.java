package com.welvivik.motorcade.modules.routes;

import android.os.Bundle;

import com.welvivik.motorcade.framework.base.TitlebarActivity;

public class ModifyMaxSpeedActivity extends TitlebarActivity {
    private ModifyMaxSpeedFragment modifyMaxSpeedFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTitleBarView().setTitle("最高车速");
        if (savedInstanceState == null) {
            modifyMaxSpeedFragment = new ModifyMaxSpeedFragment();
            if (getIntent() != null && getIntent().getExtras() != null) {
                modifyMaxSpeedFragment.setArguments(new Bundle(getIntent().getExtras()));
            }
            showFragment(modifyMaxSpeedFragment, false);
        }
    }
}
