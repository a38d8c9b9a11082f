/*
 * Host activity that, on first creation, shows a ModelTrackFragment. It hands over the launching
 * intent's extras (route_id and point names from FlagRouteFragment), or null without an intent.
 */
package com.welvivik.motorcade.modules.cars;

import android.os.Bundle;

import com.welvivik.motorcade.framework.base.TitlebarActivity;

public class ModelTrackActivity extends TitlebarActivity {
    private ModelTrackFragment mModelTrackFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState == null) {
            mModelTrackFragment = new ModelTrackFragment();
            showFragment(mModelTrackFragment, false, getIntent() == null ? null : getIntent().getExtras());
        }
    }
}
