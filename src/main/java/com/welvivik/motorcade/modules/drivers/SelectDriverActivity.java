/*
 * Hosts SelectDriverFragment, copying the launching intent's extras into its arguments when there
 * is no saved state. It also defines the int codes for the two driver roles.
 */
package com.welvivik.motorcade.modules.drivers;

import android.os.Bundle;

import com.welvivik.motorcade.framework.base.TitlebarActivity;

/**
 * 描述: 选择主副驾驶
 */
public class SelectDriverActivity extends TitlebarActivity {
    private SelectDriverFragment selectDriverFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            selectDriverFragment = new SelectDriverFragment();
            if (getIntent() != null && getIntent().getExtras() != null) {
                selectDriverFragment.setArguments(new Bundle(getIntent().getExtras()));
            }
            showFragment(selectDriverFragment, false);
        }
    }

    /**
     * Codes 1 and 2 for the main and secondary driver, as their trailing comments label them.
     */
    public static final int KEY_DRIVER_TYPE_MAIN = 1;  // 主司机
    public static final int KEY_DRIVER_TYPE_SUB = 2; // 副司机
}
