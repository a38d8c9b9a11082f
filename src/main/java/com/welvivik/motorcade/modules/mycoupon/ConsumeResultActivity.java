/*
 * Hosts ConsumeResultFragment under the title bar, creating it only on a fresh start and handing
 * it the launching intent's extras, or null when there is no intent.
 */
package com.welvivik.motorcade.modules.mycoupon;

import android.os.Bundle;

import com.welvivik.motorcade.framework.base.TitlebarActivity;

public class ConsumeResultActivity extends TitlebarActivity {
    private ConsumeResultFragment mConsumeResultFragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(savedInstanceState==null) {
            mConsumeResultFragment = new ConsumeResultFragment();
            showFragment(mConsumeResultFragment, false, getIntent() == null ? null : getIntent().getExtras());
        }
    }
}
