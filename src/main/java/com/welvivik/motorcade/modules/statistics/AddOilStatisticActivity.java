/*
 * Shows the oil detail web page. On a fresh start it creates an AddOilStatisticFragment and shows
 * it with the intent's extras as arguments. While that fragment is attached, key presses go to it
 * first.
 */
package com.welvivik.motorcade.modules.statistics;

import android.os.Bundle;
import android.view.KeyEvent;

import com.welvivik.motorcade.framework.base.TitlebarActivity;

/**
 * 加油车油明细
 */

public class AddOilStatisticActivity extends TitlebarActivity {
    private AddOilStatisticFragment mAddOilStatisticFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation this block is skipped and the field stays null, so onKeyDown falls
        // through to the default handling.
        if (savedInstanceState == null) {
            mAddOilStatisticFragment = new AddOilStatisticFragment();
            showFragment(mAddOilStatisticFragment,false,getIntent() == null ? null:getIntent().getExtras());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mAddOilStatisticFragment != null && mAddOilStatisticFragment.isAdded()){
            return mAddOilStatisticFragment.onKeyDown(keyCode,event);
        }
        return super.onKeyDown(keyCode, event);
    }
}
