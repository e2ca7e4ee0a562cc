package com.daltenex.variopass.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.daltenex.variopass.fragment.ContactFragment;
import com.daltenex.variopass.fragment.HelpFragment;

/**
 * The Help and Contact tabs.
 */
public class HelpPagerAdapter extends AttachedPagerAdapter {

    int mNumOfTabs;

    public HelpPagerAdapter(FragmentManager fm, int tabCount) {
        super(fm);
        this.mNumOfTabs = tabCount;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = HelpFragment.newInstance();
                break;
            case 1:
                fragment = ContactFragment.newInstance();
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
