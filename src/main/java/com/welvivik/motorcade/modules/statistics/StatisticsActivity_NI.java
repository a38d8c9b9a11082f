/*
 * Builds a three-tab statistics screen for fuel, mileage and driving duration, with one fragment
 * per tab in a ViewPager. onCreate inflates the layout, finds the views, fills the title and
 * fragment lists, and only then builds the pager adapter from them, so the lists must be filled
 * before setListen runs. Titles and fragments are matched by index.
 */
package com.welvivik.motorcade.modules.statistics;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.welvivik.foundation.umeng.UmengAgent;
import com.welvivik.motorcade.R;
import com.welvivik.motorcade.framework.base.TitlebarActivity;
import com.welvivik.motorcade.modules.statistics.adapter.MyFragmentPagerAdapter;
import com.welvivik.motorcade.widget.TitleBarView;

import java.util.ArrayList;
import java.util.List;

public class StatisticsActivity_NI extends TitlebarActivity{
    TitleBarView titlebarview1;
    private List<String> mTitle = new ArrayList<>();
    private List<Fragment> mFragment = new ArrayList<>();
    private TabLayout tab_statistic;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statistics);
        initView();
        ininData();
        setListen();
        UmengAgent.onEvent(getActivity(), "tongji");
    }

    private void initView() {
        tab_statistic=(TabLayout)findViewById(R.id.tab_statistic);
        viewPager=(ViewPager)findViewById(R.id.vp_statistic);
        titlebarview1 = (TitleBarView) findViewById(R.id.titlebarview1);
        titlebarview1.setTitle("统计分析");
    }

    private void ininData() {
        // Titles line up by index with the fragments added below, so both lists must keep the same
        // order and length.
        mTitle.add("油耗");
        mTitle.add("行驶里程");
        mTitle.add("行驶时长");
        mFragment.add(new OilStatisticFragment());
        mFragment.add(new MileageStatisticFragment());
        mFragment.add(new DrivingDurationStatisticFragment());
    }

    private void setListen() {
        MyFragmentPagerAdapter myFragmentPagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), mTitle, mFragment);
        viewPager.setAdapter(myFragmentPagerAdapter);
        // Links tab selection and page swipes so that each follows the other.
        tab_statistic.setupWithViewPager(viewPager);
        tab_statistic.setTabsFromPagerAdapter(myFragmentPagerAdapter);
    }
}
