/*
 * Static screen that sets the service-terms title and inflates the terms layout into the title bar
 * host's content area.
 */
package com.welvivik.motorcade.modules.common;

import android.os.Bundle;
import android.view.ViewGroup;

import com.welvivik.motorcade.R;
import com.welvivik.motorcade.framework.base.TitlebarActivity;

/**
 * 服务条款
 */
public class ServiceClauseActivity extends TitlebarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTitleBarView().setTitle(R.string.service_clause_title);
        // Inflates with attachToRoot true, so the terms layout is added straight into the
        // container1 view of the host layout.
        getLayoutInflater().inflate(R.layout.activity_service_clause, (ViewGroup) findViewById(R.id.container1), true);
    }
}
