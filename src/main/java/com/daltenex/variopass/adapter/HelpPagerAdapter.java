/*
 * Supplies the help pager with its pages. The caller's tabCount sets how many there are.
 */
package com.daltenex.variopass.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.daltenex.variopass.fragment.HelpFragment;
import com.daltenex.variopass.fragment.ContactFragment;

/**
 * The Help and Contact tabs.
 */
public class HelpPagerAdapter extends AttachedPagerAdapter {

    public HelpPagerAdapter(FragmentManager fm, int tabCount) {
        super(fm, tabCount);
    }

    @Override
    public Fragment getItem(int position) {
        // Any position but 0 gives ContactFragment. A new instance is made each time the adapter
        // asks for a page.
        return position == 0 ? HelpFragment.newInstance() : ContactFragment.newInstance();
    }
}
