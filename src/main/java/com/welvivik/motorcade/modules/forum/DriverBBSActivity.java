/*
 * Hosts the forum screen: on first creation it hides the title bar and shows one
 * DriverBBSFragment. Key presses are routed to that fragment, and activity results are passed to
 * ShareHelper before the default handling.
 */
package com.welvivik.motorcade.modules.forum;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.welvivik.foundation.umeng.ShareHelper;
import com.welvivik.motorcade.framework.base.TitlebarActivity;

public class DriverBBSActivity extends TitlebarActivity {

    private DriverBBSFragment driverBBSFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a fresh start builds the fragment. After a restore the field stays null, so
        // onKeyDown falls back to the default handling.
        if (savedInstanceState == null) {
            getTitleBarView().setVisibility(View.GONE);
            driverBBSFragment = new DriverBBSFragment();
            showFragment(driverBBSFragment, false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the fragment is attached, its answer is returned as is, so keys other than back
        // report false without reaching super.
        if (driverBBSFragment != null && driverBBSFragment.isAdded()) {
            return driverBBSFragment.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ShareHelper.onActivityResult(getActivity(), requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

}
