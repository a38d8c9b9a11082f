/*
 * Opens an AddOrModifyRouteFragment on a fresh start and hands it a copy of the launching intent's
 * extras as its arguments.
 */
package com.welvivik.motorcade.modules.routes;

import android.os.Bundle;

import com.welvivik.motorcade.framework.base.CanbackTitleBarActivity;

public class AddOrModifyRouteActivity extends CanbackTitleBarActivity {
    private AddOrModifyRouteFragment addOrModifyRouteFragment;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(savedInstanceState==null){
            addOrModifyRouteFragment=new AddOrModifyRouteFragment();
            // MyRoutesFragment's add button starts this screen without extras, while a tapped row
            // passes a "route" extra, so the fragment has arguments only when there is a route to
            // show.
            if (getIntent()!=null&&getIntent().getExtras()!=null){
                addOrModifyRouteFragment.setArguments(new Bundle(getIntent().getExtras()));
            }

            showFragment(addOrModifyRouteFragment,false);
        }

    }
}
