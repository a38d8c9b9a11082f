/*
 * Title-bar activity that hosts FlowLineDeleteFragment, the screen for managing followed lines.
 */
package com.welvivik.motorcade.modules.source;

import android.os.Bundle;

import com.welvivik.foundation.base.BaseFragment;
import com.welvivik.motorcade.framework.base.TitlebarActivity;

public class FlowlineDeleteActivity extends TitlebarActivity {
    private BaseFragment fragment;
    // 管理关注路线
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skipped when restoring from saved state, so no second fragment is created here.
        if(savedInstanceState == null) {
            fragment = new FlowLineDeleteFragment();
            showFragment(fragment, false);
        }
    }
}
