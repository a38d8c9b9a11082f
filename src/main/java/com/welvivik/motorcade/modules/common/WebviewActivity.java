/*
 * Host activity for a web page; it passes its launch extras (url, title) as the arguments of
 * WebviewFragment.
 */
package com.welvivik.motorcade.modules.common;

import android.os.Bundle;

import com.welvivik.motorcade.framework.base.TitlebarActivity;

/**
 * 显示一个网页，extras: url, title
 */
public class WebviewActivity extends TitlebarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the restored fragment is kept rather than a second one being added.
        if (savedInstanceState == null) {
            showFragment(new WebviewFragment(), false, getIntent().getExtras());
        }
    }
}
