/*
 * Hosts the hybrid demo fragment under a title bar and passes key presses to it while it is
 * attached, so the back key can step through web history first.
 */
package com.welvivik.motorcade.modules.demo;

import android.os.Bundle;
import android.view.KeyEvent;

import com.welvivik.motorcade.framework.base.TitlebarActivity;

public class DemoHybridActivity extends TitlebarActivity {
    private DemoHybridFragment mDemoFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is created only on a fresh start; after a restore mDemoFragment stays null,
        // so onKeyDown falls back to the superclass.
        if (savedInstanceState==null){
            mDemoFragment = new DemoHybridFragment();
            showFragment(mDemoFragment, false);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mDemoFragment != null && mDemoFragment.isAdded()) {
            return mDemoFragment.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }
}
