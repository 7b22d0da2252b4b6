package com.melneria.smallbee.ui.adapter.scroll;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/** Pages of fragments with a tab title each (titles and fragments index-aligned). */
public class MyTabFragmentPagerAdapter extends MyFragmentPagerAdapter {
    private final List<String> titles;

    public MyTabFragmentPagerAdapter(FragmentManager fm, List<String> titles, List<Fragment> fragments) {
        super(fm, fragments);
        this.titles = titles;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
