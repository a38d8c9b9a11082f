/*
 * Hosts MyCarSpecificationFragment, passing the launching intent's extras to it as arguments.
 */
package com.welvivik.motorcade.modules.cars;

import android.os.Bundle;

import com.welvivik.motorcade.framework.base.TitlebarActivity;

/**
 * 查看车辆规格
 * <p/>
 */
public class MyCarSpecificationActivity extends TitlebarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment is restored by the system, so a new one is only added on
        // first creation to avoid duplicates.
        if (savedInstanceState == null) {
            MyCarSpecificationFragment fragment = new MyCarSpecificationFragment();
            fragment.setArguments(getIntent() == null ? new Bundle() : getIntent().getExtras());
            showFragment(fragment, false);
        }
    }


}
