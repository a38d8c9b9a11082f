package com.welvivik.motorcade.modules.routes;

import android.os.Bundle;

import com.welvivik.motorcade.framework.base.TitlebarActivity;

public class ModifyOilLimitActivity extends TitlebarActivity {
    private ModifyOilLimitFragment modifyOilLimitFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTitleBarView().setTitle("总油耗限制");
        if (savedInstanceState == null) {
            modifyOilLimitFragment = new ModifyOilLimitFragment();
            if (getIntent() != null && getIntent().getExtras() != null) {
                modifyOilLimitFragment.setArguments(new Bundle(getIntent().getExtras()));
            }
            showFragment(modifyOilLimitFragment, false);
        }
    }
}
