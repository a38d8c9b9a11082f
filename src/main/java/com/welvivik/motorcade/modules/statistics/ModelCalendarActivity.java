/*
 * Hosts a ModelCalendarFragment. It is created only on a fresh start and receives the intent's
 * extras as its arguments. Key presses are not forwarded to it.
 */
package com.welvivik.motorcade.modules.statistics;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.welvivik.motorcade.framework.base.TitlebarActivity;

public class ModelCalendarActivity extends TitlebarActivity {

    private ModelCalendarFragment mModelCalendarFragment;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            mModelCalendarFragment = new ModelCalendarFragment();
            showFragment(mModelCalendarFragment, false, getIntent()==null?null:getIntent().getExtras());
        }
    }
}
