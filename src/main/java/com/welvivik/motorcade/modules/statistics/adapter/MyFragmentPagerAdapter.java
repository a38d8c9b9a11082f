/*
 * Pager adapter backed by two parallel lists held by reference, not copied. The page count comes
 * from the fragment list, and each title is read at the same position from the title list, so that
 * list must be at least as long.
 */
package com.welvivik.motorcade.modules.statistics.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 统计页的标签页：每页一个 Fragment，标题与之一一对应
 */
public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
    private List<String> mTitle;
    private List<Fragment> mFragment;

    public MyFragmentPagerAdapter(FragmentManager fm, List<String> title, List<Fragment> fragment) {
        super(fm);
        mTitle = title;
        mFragment = fragment;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragment.get(position);
    }

    @Override
    public int getCount() {
        return mFragment.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitle.get(position);
    }
}
