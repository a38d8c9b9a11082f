/*
 * Title-bar screen titled 最高车速 that hosts ModifyMaxSpeedFragment, passing it this activity's
 * intent extras.
 */
package com.welvivik.motorcade.modules.routes;

import android.os.Bundle;

import com.welvivik.motorcade.framework.base.TitlebarActivity;

public class ModifyMaxSpeedActivity extends TitlebarActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTitleBarView().setTitle("最高车速");
        // Only on a fresh start; on recreation the saved state brings the fragment back.
        if (savedInstanceState == null) {
            showFragment(new ModifyMaxSpeedFragment(), false, getIntent().getExtras());
        }
    }
}
