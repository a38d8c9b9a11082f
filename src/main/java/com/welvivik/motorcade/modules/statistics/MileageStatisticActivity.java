/*
 * Shows the mileage statistics page. On a fresh start it creates a MileageStatisticFragment and
 * shows it with the intent's extras as arguments. Key presses go to that fragment while it is
 * attached.
 */
package com.welvivik.motorcade.modules.statistics;

import android.os.Bundle;
import android.view.KeyEvent;

import com.welvivik.motorcade.framework.base.TitlebarActivity;

/**
 * 行驶里程统计页面
 */

public class MileageStatisticActivity extends TitlebarActivity{
    private MileageStatisticFragment mMileageStatisticFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Skipped on recreation, so the field stays null and key presses then take the default
        // activity path.
        if (savedInstanceState == null){
            mMileageStatisticFragment = new MileageStatisticFragment();
            showFragment(mMileageStatisticFragment,false,getIntent() == null ? null:getIntent().getExtras());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mMileageStatisticFragment != null && mMileageStatisticFragment.isAdded()){
            return mMileageStatisticFragment.onKeyDown(keyCode,event);
        }
        return super.onKeyDown(keyCode, event);
    }
}
