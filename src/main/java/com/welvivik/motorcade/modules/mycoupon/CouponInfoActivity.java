/*
 * Hosts CouponInfoFragment under the title bar. On a fresh start it copies the intent extras into
 * a new Bundle and sets that as the fragment's arguments. When there are no extras the arguments
 * stay unset, and the fragment is shown either way.
 */
package com.welvivik.motorcade.modules.mycoupon;

import android.os.Bundle;

import com.welvivik.motorcade.framework.base.TitlebarActivity;

/**
 * 描述：优惠券详情页activity
 */

public class CouponInfoActivity extends TitlebarActivity {
    private CouponInfoFragment couponInfoFragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(savedInstanceState==null) {
            couponInfoFragment = new CouponInfoFragment();
            if (getIntent() != null && getIntent().getExtras() != null) {
                Bundle bundle = new Bundle(getIntent().getExtras());
                couponInfoFragment.setArguments(bundle);
            }
            showFragment(couponInfoFragment,false);
        }
    }
}
