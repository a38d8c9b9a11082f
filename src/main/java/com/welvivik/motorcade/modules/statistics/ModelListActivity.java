/*
 * Hosts the ModelListFragment. It is created only on a fresh start and passed the intent's extras
 * as arguments. Key presses keep the default activity handling.
 */
package com.welvivik.motorcade.modules.statistics;

import android.os.Bundle;

import com.welvivik.motorcade.framework.base.TitlebarActivity;

/**
 * 统计车辆 选择车型页面
 */

public class ModelListActivity extends TitlebarActivity {
    private ModelListFragment mModelListFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null){
            mModelListFragment = new ModelListFragment();
            showFragment(mModelListFragment,false,getIntent() == null ? null:getIntent().getExtras());
        }
    }
}
