/*
 * Hosts an EditCarCardFragment and passes it the launching intent's extras through showFragment.
 */
package com.welvivik.motorcade.modules.authentication;

import android.os.Bundle;

import com.welvivik.motorcade.framework.base.TitlebarActivity;

public class EditCarCardActivity extends TitlebarActivity {
    private EditCarCardFragment mEditCarCardFragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on a fresh start; when recreated from saved state, no new fragment is made here.
        if (savedInstanceState == null) {
            mEditCarCardFragment=new EditCarCardFragment();
            showFragment(mEditCarCardFragment,false,getIntent()==null ? null : getIntent().getExtras());
        }
    }
}
