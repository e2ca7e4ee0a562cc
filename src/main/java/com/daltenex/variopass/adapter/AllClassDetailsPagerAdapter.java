package com.daltenex.variopass.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.daltenex.variopass.fragment.ClassFragment;
import com.daltenex.variopass.fragment.VenueFragment;

/**
 * The CLASS and VENUE tabs of a class's details.
 */
public class AllClassDetailsPagerAdapter extends AttachedPagerAdapter {

    int mNumOfTabs;

    public AllClassDetailsPagerAdapter(FragmentManager fm, int tabCount) {
        super(fm);
        this.mNumOfTabs = tabCount;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = ClassFragment.newInstance();
                break;
            case 1:
                fragment = VenueFragment.newInstance();
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
