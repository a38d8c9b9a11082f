/*
 * Hosts the add-driver screen: on first creation it builds an AddDriverFragment, forwards the
 * caller's driver list to it and shows it.
 */
package com.welvivik.motorcade.modules.drivers;

import android.os.Bundle;

import com.welvivik.motorcade.framework.base.TitlebarActivity;
import com.welvivik.motorcade.modules.drivers.entity.DriversBean;

import java.util.ArrayList;

public class AddDriverActivity extends TitlebarActivity {

    private AddDriverFragment addDriverFragment;
    private ArrayList<DriversBean> myDrivers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skipped on recreation, so the fragment restored by the framework is reused and a second
        // one is not added.
        if (savedInstanceState == null) {
            addDriverFragment = new AddDriverFragment();
            if (getIntent() != null && getIntent().getExtras() != null) {
                myDrivers = (ArrayList<DriversBean>) getIntent().getSerializableExtra("driver_list");
                Bundle bundle = new Bundle();
                // Only the "driver_list" extra is forwarded, so other intent extras do not reach
                // the fragment.
                bundle.putSerializable("driver_list", myDrivers);
                addDriverFragment.setArguments(bundle);
            }
            showFragment(addDriverFragment, false);
        }
    }
}
