/*
 * Serves a fixed list of Fragments to a ViewPager by position; the page count is the list size, so
 * the list must not be null.
 */
package com.bj.syy.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * ViewPager的Fragment适配器
 */
public class MyViewPageAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragList;

    public MyViewPageAdapter(FragmentManager fm, List<Fragment> fragList) {
        super(fm);
        this.fragList = fragList;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter asks for a fragment here only when none is attached yet for that
        // position.
        return fragList.get(position);
    }

    @Override
    public int getCount() {
        return fragList.size();
    }
}
