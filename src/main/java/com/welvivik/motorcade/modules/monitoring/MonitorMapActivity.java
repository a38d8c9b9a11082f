/*
 * A titled activity that hosts the monitoring map fragment and passes on its launch extras. It
 * implements the car-list view callback so that it can swap in the no-cars fragment when asked to
 * show an empty view.
 */
package com.welvivik.motorcade.modules.monitoring;

import android.os.Bundle;

import com.welvivik.motorcade.framework.base.TitlebarActivity;
import com.welvivik.motorcade.modules.cars.IMyCarListView;
import com.welvivik.motorcade.modules.cars.MyCarNoneFragment;

public class MonitorMapActivity extends TitlebarActivity implements IMyCarListView {

    private MonitorMapFragment mMonitorMapFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The map fragment is only created on a fresh start. On recreation, the fragment manager
        // restores the existing fragment, so adding one here would show a second copy.
        if(savedInstanceState == null) {
            mMonitorMapFragment = new MonitorMapFragment();
            showFragment(mMonitorMapFragment, false, getIntent() == null ? null : getIntent().getExtras());
        }
    }

    @Override
    public void showEmptyView() {
        showFragment(new MyCarNoneFragment(), false);
    }
}
