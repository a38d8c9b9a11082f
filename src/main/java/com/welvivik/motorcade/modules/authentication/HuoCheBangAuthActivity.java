/*
 * Hosts the vehicle-owner authentication screen by creating one HuoCheBangAuthFragment_NI and
 * showing it when the activity is created.
 */
package com.welvivik.motorcade.modules.authentication;

import android.os.Bundle;

import com.welvivik.motorcade.framework.base.TitlebarActivity;

/**
 * 车主认证
 */
public class HuoCheBangAuthActivity extends TitlebarActivity {

    private HuoCheBangAuthFragment_NI mHuoCheAuthFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mHuoCheAuthFragment = new HuoCheBangAuthFragment_NI();
        showFragment(mHuoCheAuthFragment, false);
    }
}
