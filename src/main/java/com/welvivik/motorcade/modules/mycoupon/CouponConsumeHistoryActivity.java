/*
 * Hosts CouponConsumeHistoryFragment under the title bar and creates it only on a fresh start. It
 * hands the fragment the launching intent's extras, whose activityId and vin keys the fragment
 * reads.
 */
package com.welvivik.motorcade.modules.mycoupon;

import android.os.Bundle;

import com.welvivik.motorcade.framework.base.TitlebarActivity;

public class CouponConsumeHistoryActivity extends TitlebarActivity {
    private CouponConsumeHistoryFragment mCouponConsumeHistoryFragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(savedInstanceState==null){
            mCouponConsumeHistoryFragment = new CouponConsumeHistoryFragment();
            showFragment(mCouponConsumeHistoryFragment, false, getIntent() == null ? null : getIntent().getExtras());
        }
    }
}
