/*
 * FragmentPagerAdapter backed by a fragment list the caller owns, with optional page titles looked
 * up by the same index.
 */
package com.zenvirix.opendoor.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Fragment分页适配器，titles为各页的标题
 */
public class CommonPSTAdapter extends FragmentPagerAdapter {
    /**
     * The caller's list is kept as given, so changes to it show in the count only after
     * notifyDataSetChanged.
     */
    private final List<Fragment> fragments;
    private final String[] titles;

    public CommonPSTAdapter(FragmentManager fm, Context context, List<Fragment> fragments) {
        this(fm, context, fragments, null);
    }

    public CommonPSTAdapter(FragmentManager fm, Context context, List<Fragment> fragments, String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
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
        // Without titles every page title is null; with titles, the array must be at least as long
        // as the fragment list.
        return titles == null ? null : titles[position];
    }
}
