/*
 * Hosts PhoneContractsFragment, copying the launching intent's extras into its arguments, but only
 * when savedInstanceState is null, so a restored activity skips this setup.
 */
package com.welvivik.motorcade.modules.drivers;

import android.os.Bundle;

import com.welvivik.motorcade.framework.base.TitlebarActivity;

/**
 * 描述: 通讯录
 */
public class PhoneContractsActivity extends TitlebarActivity {
    private PhoneContractsFragment phoneContractsFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            phoneContractsFragment = new PhoneContractsFragment();
            if (getIntent() != null && getIntent().getExtras() != null) {
                // The extras are copied into a new Bundle that becomes the fragment's arguments.
                phoneContractsFragment.setArguments(new Bundle(getIntent().getExtras()));
            }
            showFragment(phoneContractsFragment, false);
        }
    }
}
