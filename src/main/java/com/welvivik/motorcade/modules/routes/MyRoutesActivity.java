/*
 * Opens a MyRoutesFragment on a fresh start and passes it a copy of the launching intent's extras
 * as its arguments.
 */
package com.welvivik.motorcade.modules.routes;

import android.os.Bundle;

import com.welvivik.motorcade.framework.base.TitlebarActivity;

public class MyRoutesActivity extends TitlebarActivity {
    private MyRoutesFragment myRoutesFragment;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(savedInstanceState==null){
            myRoutesFragment=new MyRoutesFragment();
            if (getIntent()!=null&&getIntent().getExtras()!=null){
                myRoutesFragment.setArguments(new Bundle(getIntent().getExtras()));
            }
            showFragment(myRoutesFragment,false);
        }

    }
}
