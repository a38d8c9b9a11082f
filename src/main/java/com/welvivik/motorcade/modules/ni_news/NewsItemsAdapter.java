/*
 * Supplies the ViewPager pages, one NewsItemsFragment per Category in list order, with the page
 * count taken from the list.
 */
package com.welvivik.motorcade.modules.ni_news;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.welvivik.motorcade.modules.ni_news.wordpress.Category;

import java.util.List;

/**
 * viewPager 适配器
 */
public class NewsItemsAdapter extends FragmentPagerAdapter {

    private List<Category> data;

    public NewsItemsAdapter(FragmentManager fm,List<Category> data) {
        super(fm);
        this.data = data;
    }

    @Override
    public Fragment getItem(int position) {
        Category category = data.get(position);
        Bundle bundle = new Bundle();
        NewsItemsFragment fragment = new NewsItemsFragment();
        // The category travels under the key "category", which NewsItemsFragment reads back in
        // onCreateView; a new fragment is built whenever the pager asks for one.
        bundle.putSerializable("category", category);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        return data.size();
    }
}
