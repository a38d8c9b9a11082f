/*
 * Hosts an OilExceptionStatisticFragment, passes it the Intent extras, and sends key presses to it
 * while it is added.
 */
package com.welvivik.motorcade.modules.statistics;

import android.os.Bundle;
import android.view.KeyEvent;

import com.welvivik.motorcade.framework.base.TitlebarActivity;

/**
 油耗异常统计
 */
public class OilExceptionStatisticActivity extends TitlebarActivity {
    private OilExceptionStatisticFragment mOilExceptionStatisticFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skipped when saved state is being restored, so the fragment field is null after
        // recreation.
        if (savedInstanceState == null) {
            mOilExceptionStatisticFragment = new OilExceptionStatisticFragment();
            showFragment(mOilExceptionStatisticFragment, false, getIntent() == null ? null : getIntent().getExtras());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When the field is null or the fragment is not added, the key goes to the default
        // activity handling instead.
        if (mOilExceptionStatisticFragment != null && mOilExceptionStatisticFragment.isAdded()) {
            return mOilExceptionStatisticFragment.onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
