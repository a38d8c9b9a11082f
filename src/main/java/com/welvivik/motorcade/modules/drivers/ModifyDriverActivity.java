/*
 * Hosts ModifyDriverFragment, which needs the "driver" extra to open; on first creation all intent
 * extras are copied into its arguments.
 */
package com.welvivik.motorcade.modules.drivers;

import android.os.Bundle;

import com.welvivik.motorcade.framework.base.TitlebarActivity;

public class ModifyDriverActivity extends TitlebarActivity {

    private ModifyDriverFragment modifyDriverFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs only on first creation; after recreation the restored fragment is kept.
        if (savedInstanceState == null) {
            modifyDriverFragment = new ModifyDriverFragment();
            if (getIntent() != null && getIntent().getExtras() != null) {
                modifyDriverFragment.setArguments(new Bundle(getIntent().getExtras()));
            }
            showFragment(modifyDriverFragment, false);
        }
    }
}
