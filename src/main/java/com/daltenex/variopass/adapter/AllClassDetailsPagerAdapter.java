/*
 * Supplies a class's details pager with its pages. The page count comes from the caller; only the
 * first position gives the class page.
 */
package com.daltenex.variopass.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.daltenex.variopass.fragment.ClassFragment;
import com.daltenex.variopass.fragment.VenueFragment;

/**
 * The CLASS and VENUE tabs of a class's details.
 */
public class AllClassDetailsPagerAdapter extends AttachedPagerAdapter {

    public AllClassDetailsPagerAdapter(FragmentManager fm, int tabCount) {
        super(fm, tabCount);
    }

    @Override
    public Fragment getItem(int position) {
        // Position 0 gives ClassFragment and any other position gives VenueFragment. With a
        // tabCount of 3, positions 1 and 2 would both be venue pages.
        return position == 0 ? ClassFragment.newInstance() : VenueFragment.newInstance();
    }
}
