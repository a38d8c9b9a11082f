/*
 * Hosts MonitorTrackFragment and passes the launching intent's extras to it as its arguments.
 */
package com.welvivik.motorcade.modules.monitoring;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.welvivik.motorcade.framework.base.TitlebarActivity;

public class MonitorTrackActivity extends TitlebarActivity {

    private MonitorTrackFragment mMonitorTrackFragment;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is created only on a fresh start; when savedInstanceState is non-null, no
        // new one is shown.
        if (savedInstanceState == null) {
            mMonitorTrackFragment = new MonitorTrackFragment();
            showFragment(mMonitorTrackFragment, false, getIntent() == null ? null : getIntent().getExtras());
        }
    }
}
