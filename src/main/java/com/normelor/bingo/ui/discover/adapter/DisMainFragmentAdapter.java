/*
 * Pages are the fragments given at construction, in list order, with optional titles; the list
 * reference is kept rather than copied.
 */
package com.normelor.bingo.ui.discover.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pager over a fixed list of fragments, one page each, in list order. The titled form also
 * serves TabLayout.setupWithViewPager through getPageTitle.
 */
public class DisMainFragmentAdapter extends FragmentPagerAdapter {

    /**
     * This is the caller's own list. Changing it later changes the pages, but the pager sees the
     * change only after notifyDataSetChanged.
     */
    private List<? extends Fragment> fragmentList;
    private List<String> titles;

    public DisMainFragmentAdapter(FragmentManager fm, List<? extends Fragment> fragmentList) {
        this(fm, fragmentList, null);
    }

    public DisMainFragmentAdapter(FragmentManager fm, List<? extends Fragment> fragmentList, List<String> titles) {
        super(fm);
        this.fragmentList = fragmentList;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter asks for a fragment only when none is stored yet for the position,
        // so the same instance is reused after that.
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        // A null list gives zero pages instead of failing.
        return fragmentList == null ? 0 : fragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // No title list, or a shorter one, gives no title for that page.
        if (titles == null || position >= titles.size()) {
            return null;
        }
        return titles.get(position);
    }
}
