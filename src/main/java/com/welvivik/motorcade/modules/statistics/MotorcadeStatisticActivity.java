/*
 * Hosts a MotorcadeStatisticFragment with the Intent extras as its arguments and forwards key
 * presses to it while it is added.
 */
package com.welvivik.motorcade.modules.statistics;

import android.os.Bundle;
import android.view.KeyEvent;

import com.welvivik.motorcade.framework.base.TitlebarActivity;

public class MotorcadeStatisticActivity extends TitlebarActivity {
    private MotorcadeStatisticFragment mMotorcadeStatisticFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is created only on first launch; after recreation the field stays null.
        if (savedInstanceState == null) {
            mMotorcadeStatisticFragment = new MotorcadeStatisticFragment();
            showFragment(mMotorcadeStatisticFragment, false, getIntent() == null ? null : getIntent().getExtras());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // If the field is null or the fragment is not added, keys go to the default handling; for
        // example, after recreation Back uses super.onKeyDown.
        if (mMotorcadeStatisticFragment != null && mMotorcadeStatisticFragment.isAdded()) {
            return mMotorcadeStatisticFragment.onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
