/*
 * Host activity for renaming a car's plate; it sets the title and passes its launch extras to the
 * editing fragment.
 */
package com.welvivik.motorcade.modules.cars;

import android.os.Bundle;

import com.welvivik.motorcade.framework.base.TitlebarActivity;

/**
 * 修改车牌号
 */
public class MyCarModifyCarNumberActivity extends TitlebarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTitleBarView().setTitle("修改车牌号");
        if (savedInstanceState == null) {
            // Intent extras become the fragment's arguments, so whatever the caller put in the
            // intent reaches the fragment unchanged.
            showFragment(new MyCarModifyCarNumber_Fragment(), false, getIntent().getExtras());
        }
    }
}
