/*
 * Hosts MySubscribeListFragment in a title-bar activity, without arguments.
 */
package com.welvivik.motorcade.modules.subscribe;

import android.os.Bundle;

import com.welvivik.motorcade.framework.base.TitlebarActivity;

/**
 * 我的预约service
 */

public class MySubscribeListActivity extends TitlebarActivity {
    private MySubscribeListFragment subscribeListFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skipped on recreation, where the saved state brings back the earlier fragment.
        if(savedInstanceState==null){
            subscribeListFragment = new MySubscribeListFragment();
            showFragment(subscribeListFragment,false);
        }
    }
}
