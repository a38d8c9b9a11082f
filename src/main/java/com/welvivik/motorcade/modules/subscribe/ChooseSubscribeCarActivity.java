/*
 * Hosts ChooseSubscribeCarFragment in a title-bar activity, with no arguments.
 */
package com.welvivik.motorcade.modules.subscribe;

import android.os.Bundle;

import com.welvivik.motorcade.framework.base.TitlebarActivity;

/**
 * 预约保养(选择车牌号)页
 */

public class ChooseSubscribeCarActivity extends TitlebarActivity {
    private ChooseSubscribeCarFragment chooseSubscribeCarFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null saved state means the framework is restoring the earlier fragment, so a new
        // one is added only on first creation.
        if (savedInstanceState == null) {
            chooseSubscribeCarFragment = new ChooseSubscribeCarFragment();
            showFragment(chooseSubscribeCarFragment, false);
        }
    }
}
