/*
 * Hosts an OilStatisticFragment with the Intent extras as its arguments and passes key presses on
 * to it.
 */
package com.welvivik.motorcade.modules.statistics;

import android.os.Bundle;
import android.view.KeyEvent;

import com.welvivik.motorcade.framework.base.TitlebarActivity;

/**
 * 油耗统计
 */
public class OilStatisticActivity extends TitlebarActivity {
    private OilStatisticFragment mOilStatisticFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created only on a fresh start; on recreation the field stays null.
        if (savedInstanceState == null) {
            mOilStatisticFragment = new OilStatisticFragment();
            showFragment(mOilStatisticFragment, false, getIntent() == null ? null : getIntent().getExtras());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // If the fragment is missing or not added, the key falls back to super.onKeyDown and its
        // result is returned.
        if (mOilStatisticFragment != null && mOilStatisticFragment.isAdded()) {
            return mOilStatisticFragment.onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
