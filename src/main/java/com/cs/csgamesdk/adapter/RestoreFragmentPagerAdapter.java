package com.cs.csgamesdk.adapter;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * Pager adapter over a fixed list of fragments; subclasses give getCount and getItem.
 */
public abstract class RestoreFragmentPagerAdapter extends FragmentPagerAdapter {

    /**
     * The one-argument constructor selects BEHAVIOR_SET_USER_VISIBLE_HINT.
     */
    public RestoreFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }
}
