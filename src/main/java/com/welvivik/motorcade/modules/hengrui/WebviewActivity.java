/*
 * Hosts a WebviewFragment that receives this activity's intent extras as its arguments.
 */
package com.welvivik.motorcade.modules.hengrui;

import android.os.Bundle;

/**
 * 挂靠服务的网页，extras: url, title
 */
public class WebviewActivity extends TitlebarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on a fresh start; on recreation the saved state brings the fragment back.
        if (savedInstanceState == null) {
            showFragment(new WebviewFragment(), false, getIntent().getExtras());
        }
    }
}
