/*
 * Hosts a ButlerFragment and passes it the intent extras, which carry the car id and number it
 * reads; this happens only on first creation, leaving restores to the fragment manager.
 */
package com.welvivik.motorcade.modules.butler;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.welvivik.motorcade.framework.base.TitlebarActivity;

/**
 * 行车管家的详情页
 *
 */
public class BulterDetailActivity extends TitlebarActivity {
    private ButlerFragment mButlerFragment;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            mButlerFragment = new ButlerFragment();
            showFragment(mButlerFragment, false, getIntent() == null ? null : getIntent().getExtras());
        }
    }
}
