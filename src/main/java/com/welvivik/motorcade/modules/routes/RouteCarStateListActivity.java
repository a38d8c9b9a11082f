/*
 * Opens a RouteCarStateListFragment on a fresh start and hands it a copy of the launching intent's
 * extras as arguments.
 */
package com.welvivik.motorcade.modules.routes;

import android.os.Bundle;

import com.welvivik.motorcade.framework.base.TitlebarActivity;

public class   RouteCarStateListActivity extends TitlebarActivity {
    private RouteCarStateListFragment routeCarStateListFragment;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a restore from saved state no new fragment is added, so a second copy is not
        // stacked on the one already restored.
        if(savedInstanceState==null){
            routeCarStateListFragment=new RouteCarStateListFragment();
            if (getIntent()!=null&&getIntent().getExtras()!=null){
                routeCarStateListFragment.setArguments(new Bundle(getIntent().getExtras()));
            }
            showFragment(routeCarStateListFragment,false);
        }
    }
}
