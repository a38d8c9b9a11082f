/*
 * Opens a titled screen that hosts MonitorStatusListFragment. A non-empty car number from the
 * intent becomes the title, and the intent extras are forwarded to the fragment as arguments.
 */
package com.welvivik.motorcade.modules.monitoring;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.welvivik.motorcade.framework.base.TitlebarActivity;

public class MonitorStatusListActivity extends TitlebarActivity {

    private MonitorStatusListFragment mMonitorStatusListFragment;
    private String carNumber;
    private String flag;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        carNumber = getIntent().getStringExtra("carNumber");
        flag = getIntent().getStringExtra("flag");
        if (!TextUtils.isEmpty(carNumber)) {
            getTitleBarView().setTitle(carNumber);
        }
        // The fragment is added only on a first launch. After recreation with saved state none is
        // added here, and the field stays null.
        if (savedInstanceState == null) {
            mMonitorStatusListFragment = new MonitorStatusListFragment();
            showFragment(mMonitorStatusListFragment, false, getIntent() == null ? null : getIntent().getExtras());
        }
    }

}
