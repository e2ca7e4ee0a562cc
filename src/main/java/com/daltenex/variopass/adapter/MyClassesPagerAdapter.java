package com.daltenex.variopass.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.daltenex.variopass.fragment.PastClassesFragment;
import com.daltenex.variopass.fragment.UpcomingClassesFragment;

/**
 * The upcoming and past classes tabs.
 */
public class MyClassesPagerAdapter extends AttachedPagerAdapter {

    int mNumOfTabs;

    public MyClassesPagerAdapter(FragmentManager fm, int tabCount) {
        super(fm);
        this.mNumOfTabs = tabCount;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = UpcomingClassesFragment.newInstance();
                break;
            case 1:
                fragment = PastClassesFragment.newInstance();
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
