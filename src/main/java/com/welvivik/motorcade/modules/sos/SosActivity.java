/*
 * Shows emergency phone numbers on three tabs, each backed by its own SosFragment. The fragment
 * for tab index i gets the "type" argument i+1, so the tabs request types "1", "2" and "3" in
 * order. The layout is inflated into the base activity's container1 frame. The TabLayout takes its
 * labels from the adapter's page titles.
 */
package com.welvivik.motorcade.modules.sos;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.welvivik.motorcade.R;
import com.welvivik.motorcade.framework.base.TitlebarActivity;

import java.util.ArrayList;

public class SosActivity extends TitlebarActivity {
    private LinearLayout rootView;
    private TabLayout tab_sos;
    private ViewPager vp_sos;
    private ArrayList<String> titleList;
    private ArrayList<SosFragment> fragments;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    /**
     * Adds the layout to the container1 frame provided by the title-bar base activity instead of
     * calling setContentView.
     */
    private void initView(){
        FrameLayout container = (FrameLayout)findViewById(R.id.container1);
        rootView =(LinearLayout)View.inflate(this,R.layout.activity_sos,null);
        container.addView(rootView);

        tab_sos = (TabLayout)rootView.findViewById(R.id.tab_sos);
        vp_sos =(ViewPager)rootView.findViewById(R.id.vp_sos);
        titleList =new ArrayList<String>();
        titleList.add("常用");
        titleList.add("救援");
        titleList.add("保险公司");
        fragments =new ArrayList<>();
        // For i = 0, 1, 2 this stores type "1", "2", "3". titleList and fragments keep the same
        // length and order, and MyAdapter relies on that when it indexes both lists by position.
        for(int i=0;i<titleList.size();i++){
            SosFragment sosFragment =new SosFragment();
            Bundle bundle =new Bundle();
            bundle.putString("type",String.valueOf(i+1));
            sosFragment.setArguments(bundle);
            fragments.add(sosFragment);
        }
        vp_sos.setAdapter(new MyAdapter(getSupportFragmentManager()));
        // setupWithViewPager reads the adapter's page titles, so it has to run after the adapter
        // is set.
        tab_sos.setupWithViewPager(vp_sos);
    }
    /**
     * Serves the prebuilt fragments and their titles by page position from the outer activity's
     * lists.
     */
    class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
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
