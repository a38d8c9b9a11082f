/*
 * Hosts SelectRouteFragment for choosing a route, copying the launching intent's extras into a new
 * Bundle as its arguments. This happens only on a fresh start, not when the activity is recreated
 * from saved state.
 */
package com.welvivik.motorcade.modules.routes;

import android.os.Bundle;

import com.welvivik.motorcade.framework.base.TitlebarActivity;

/**
 * 选择线路
 */
public class SelectRouteActivity extends TitlebarActivity {
    private SelectRouteFragment selectRouteFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            selectRouteFragment = new SelectRouteFragment();
            if(getIntent()!=null&&getIntent().getExtras()!=null){
                selectRouteFragment.setArguments(new Bundle(getIntent().getExtras()));
            }
            showFragment(selectRouteFragment, false);
        }
    }
}
