/*
 * Hosts a ModelTrackFragment and hands it the launching Intent's extras as its arguments.
 */
package com.welvivik.motorcade.modules.statistics;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.welvivik.motorcade.framework.base.TitlebarActivity;

public class ModelTrackActivity extends TitlebarActivity {
    private ModelTrackFragment mModelTrackFragment;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation savedInstanceState is non-null, so no new fragment is created and the
        // field stays null.
        if (savedInstanceState == null) {
            mModelTrackFragment = new ModelTrackFragment();
            showFragment(mModelTrackFragment, false, getIntent() == null ? null : getIntent().getExtras());
        }
    }

}
