/*
 * Shows AuthenBenefitFragment, passing along the Intent's extras. Both AuthenFragment and
 * AuthenCommonFragment open it from their tv_auth_good link.
 */
package com.welvivik.motorcade.modules.authentication;

import android.os.Bundle;

import com.welvivik.motorcade.framework.base.TitlebarActivity;

public class AuthenBenefitActivity extends TitlebarActivity {
    private AuthenBenefitFragment mAuthenBenefitFragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null savedInstanceState means recreation, so no second fragment is created.
        if (savedInstanceState == null) {
            mAuthenBenefitFragment = new AuthenBenefitFragment();
            showFragment(mAuthenBenefitFragment,false,getIntent()==null?null:getIntent().getExtras());
        }
    }

}
