/*
 * Hosts the fault diagnosis fragment under the title bar and lets that fragment handle key presses
 * first.
 */
package com.welvivik.motorcade.modules.fault;

import android.os.Bundle;
import android.view.KeyEvent;

import com.welvivik.motorcade.framework.base.TitlebarActivity;

/**
 * <pre>
 * 故障诊断
 * </pre>
 */

public class FaultActivity extends TitlebarActivity {

    private FaultFragment mFaultFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only a fresh start adds the fragment. After a restore the system brings the fragment
        // back, but mFaultFragment stays null, so key presses then go to super.
        if (savedInstanceState == null) {
            mFaultFragment = new FaultFragment();
            showFragment(mFaultFragment, false);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mFaultFragment != null && mFaultFragment.isAdded()) {
            return mFaultFragment.onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}
