/*
 * Title-bar screen titled 总油耗限制 that hosts ModifyOilLimitFragment, passing it this activity's
 * intent extras.
 */
package com.welvivik.motorcade.modules.routes;

import android.os.Bundle;

import com.welvivik.motorcade.framework.base.TitlebarActivity;

public class ModifyOilLimitActivity extends TitlebarActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTitleBarView().setTitle("总油耗限制");
        // Only on a fresh start; on recreation the saved state brings the fragment back.
        if (savedInstanceState == null) {
            showFragment(new ModifyOilLimitFragment(), false, getIntent().getExtras());
        }
    }
}
