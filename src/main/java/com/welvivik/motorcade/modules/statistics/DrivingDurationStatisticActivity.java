/*
 * Shows the driving duration statistics page. On a fresh start it creates a
 * DrivingDurationStatisticFragment and shows it with the intent's extras as arguments. While that
 * fragment is attached, key presses go to it first so the page can use them.
 */
package com.welvivik.motorcade.modules.statistics;

import android.os.Bundle;
import android.view.KeyEvent;

import com.welvivik.motorcade.framework.base.TitlebarActivity;

/**
 * 行驶时长统计页面
 */

public class DrivingDurationStatisticActivity extends TitlebarActivity{
    private DrivingDurationStatisticFragment mDrivingDurationStatisticFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On recreation the field stays null, so onKeyDown falls back to the default handling.
        if (savedInstanceState == null){
            mDrivingDurationStatisticFragment = new DrivingDurationStatisticFragment();
            showFragment(mDrivingDurationStatisticFragment,false,getIntent() == null ? null:getIntent().getExtras());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mDrivingDurationStatisticFragment != null && mDrivingDurationStatisticFragment.isAdded()){
            return mDrivingDurationStatisticFragment.onKeyDown(keyCode,event);
        }
        return super.onKeyDown(keyCode, event);
    }
}
