/*
 * Shows the consume QR code screen by creating a ViewConsumeQRcondeFragment and handing it the
 * launching intent's extras as its arguments.
 */
package com.welvivik.motorcade.modules.mycoupon;

import android.os.Bundle;

import com.welvivik.motorcade.framework.base.TitlebarActivity;

public class ViewConsumeQRcodeActvity extends TitlebarActivity   {

    private ViewConsumeQRcondeFragment mViewConsumeQRcondeFragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on first creation; on recreation from saved state no new fragment is made here, and
        // the field stays null.
        if (savedInstanceState == null){
            mViewConsumeQRcondeFragment = new ViewConsumeQRcondeFragment();
            showFragment(mViewConsumeQRcondeFragment,false,getIntent() == null ? null : getIntent().getExtras());
        }
    }
}
