/*
 * Hosts a ModifyAdminFragment under a title bar. The launching intent's extras, including the
 * "admin" bean, are copied into the fragment's arguments.
 */
package com.welvivik.motorcade.modules.admin;

import android.os.Bundle;

import com.welvivik.motorcade.framework.base.TitlebarActivity;

public class ModifyAdminActivity extends TitlebarActivity {

    private ModifyAdminFragment modifyAdminFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fragment is built only on first creation, so a restored state does not get a second
        // one.
        if(savedInstanceState==null){
            modifyAdminFragment=new ModifyAdminFragment();
            if(getIntent()!=null && getIntent().getExtras()!=null){
                modifyAdminFragment.setArguments(new Bundle(getIntent().getExtras()));
            }
            showFragment(modifyAdminFragment,false);
        }
    }
}
