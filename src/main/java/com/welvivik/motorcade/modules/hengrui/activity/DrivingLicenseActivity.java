/*
 * Shows DrivingLicenseFragment on first creation only, passing the launching intent's extras, or
 * null without an intent, to showFragment with it.
 */
package com.welvivik.motorcade.modules.hengrui.activity;

import android.os.Bundle;

import com.welvivik.motorcade.modules.hengrui.TitlebarActivity;

public class DrivingLicenseActivity extends TitlebarActivity {

    private DrivingLicenseFragment mInsuranceFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(savedInstanceState==null){
            mInsuranceFragment = new DrivingLicenseFragment();
            showFragment(mInsuranceFragment,false,getIntent()==null? null :getIntent().getExtras());

        }
    }
}
