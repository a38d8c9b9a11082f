/*
 * Shows the vehicle list statistics page. On a fresh start it creates a CarListStatisticFragment
 * and shows it with the intent's extras as arguments. Key presses go to that fragment while it is
 * attached.
 */
package com.welvivik.motorcade.modules.statistics;

import android.os.Bundle;
import android.view.KeyEvent;

import com.welvivik.motorcade.framework.base.TitlebarActivity;

/**
 * 统计 车辆列表页面
 */

public class CarListStatisticActivity extends TitlebarActivity {
    private CarListStatisticFragment mCarListStatisticFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skipped on recreation, leaving the field null so key presses then use the default
        // activity handling.
        if (savedInstanceState == null) {
            mCarListStatisticFragment = new CarListStatisticFragment();

            showFragment(mCarListStatisticFragment,false,getIntent() == null ? null:getIntent().getExtras());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mCarListStatisticFragment != null && mCarListStatisticFragment.isAdded()){
            return mCarListStatisticFragment.onKeyDown(keyCode,event);
        }
        return super.onKeyDown(keyCode, event);
    }
}
