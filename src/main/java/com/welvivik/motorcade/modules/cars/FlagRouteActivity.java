/*
 * Host activity that, on first creation only, shows a FlagRouteFragment. The fragment's arguments
 * are a copy of the launching intent's extras, which is how route_id reaches it.
 */
package com.welvivik.motorcade.modules.cars;

import android.os.Bundle;

import com.welvivik.motorcade.framework.base.TitlebarActivity;

public class FlagRouteActivity extends TitlebarActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            FlagRouteFragment flagRouteFragment = new FlagRouteFragment();
            Bundle bundle = new Bundle();
            if (getIntent() != null) {
                bundle.putAll(getIntent().getExtras());
            }
            flagRouteFragment.setArguments(bundle);
            showFragment(flagRouteFragment, false);
        }
    }

}
