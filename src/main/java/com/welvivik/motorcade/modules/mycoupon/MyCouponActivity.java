/*
 * Hosts three coupon tabs in a ViewPager linked to a TabLayout, each one a MyCouponFragment told
 * its status through the "status" argument. The layout is inflated into the container1 view found
 * in the activity's content, then titleList and fragments, which line up by index, supply the tab
 * labels and the pages.
 */
package com.welvivik.motorcade.modules.mycoupon;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.welvivik.foundation.base.BaseFragment;
import com.welvivik.motorcade.R;
import com.welvivik.motorcade.framework.base.TitlebarActivity;

import java.util.ArrayList;

public class MyCouponActivity extends TitlebarActivity {

    private TabLayout tab_mycoupon;
    private ViewPager vp_mycoupon;
    private ArrayList<String> titleList;
    private ArrayList<BaseFragment> fragments;
    private LinearLayout rootView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = (FrameLayout) findViewById(R.id.container1);
        rootView = (LinearLayout) View.inflate(this, R.layout.activity_mycoupon, null);
        container.addView(rootView);
        initView();
    }

    private void initView() {
        tab_mycoupon = (TabLayout) rootView.findViewById(R.id.tab_mycoupon);
        vp_mycoupon = (ViewPager) rootView.findViewById(R.id.vp_mycoupon);

        titleList = new ArrayList<>();
        titleList.add("待使用");
        titleList.add("已使用");
        titleList.add("已过期");
        fragments = new ArrayList<>();
        // status is the 1-based tab position
        for (int i = 0; i < titleList.size(); i++) {
            MyCouponFragment newInstance = new MyCouponFragment();
            Bundle bundle = new Bundle();
            // The status is passed as a string, so the third tab (i = 2) gets "3".
            bundle.putString("status",String.valueOf(i+1));
            newInstance.setArguments(bundle);
            fragments.add(newInstance);
        }

        vp_mycoupon.setAdapter(new MyAdapter(getSupportFragmentManager()));

        // Tab labels come from the adapter's getPageTitle, so their order follows titleList.
        tab_mycoupon.setupWithViewPager(vp_mycoupon);
    }

    /**
     * Returns the prebuilt fragments and takes labels from titleList, so both lists must stay the
     * same length or getPageTitle goes out of bounds.
     */
    class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager supportFragmentManager) {
            super(supportFragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titleList.get(position);
        }
    }
}
