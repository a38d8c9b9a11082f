/*
 * Hosts EditUserImgFragment and passes it the launching intent's extras, or null when there is no
 * intent. The fragment is created only when there is no saved state, so recreating the activity
 * does not make another.
 */
package com.welvivik.motorcade.modules.authentication;

import android.os.Bundle;

import com.welvivik.motorcade.framework.base.TitlebarActivity;

public class EditUserImgActivity extends TitlebarActivity {
    private EditUserImgFragment mEditUserImgFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            mEditUserImgFragment = new EditUserImgFragment();
            showFragment(mEditUserImgFragment, false, getIntent() == null ? null : this.getIntent().getExtras());
        }

    }

}
