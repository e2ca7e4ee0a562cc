/*
 * Supplies the view pager's pages by position (selections, all classes and communities), with the
 * page count taken from the tab count the caller gives.
 */
package com.daltenex.variopass.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.daltenex.variopass.fragment.AllClassesFragment;
import com.daltenex.variopass.fragment.CommunitiesFragment;
import com.daltenex.variopass.fragment.SelectionsFragment;

public class ViewPagerAdapter extends AttachedPagerAdapter {

    //integer to count number of tabs
    int mNumOfTabs;
    boolean isCommUser = false;
    int mCurrentPosition = -1;

    //Constructor to the class
    public ViewPagerAdapter(FragmentManager fm, int tabCount, boolean isCommUser) {
        super(fm);
        //Initializing tab count
        this.mNumOfTabs = tabCount;
        this.isCommUser = isCommUser;

    }

    //Overriding method getItem
    @Override
    public Fragment getItem(int position) {
        // Positions 0 to 2 each get a new fragment, and any other position returns null, so the
        // tab count must not exceed three.
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = SelectionsFragment.newInstance();
                break;
            case 1:
                fragment = AllClassesFragment.newInstance();
                break;
            case 2:
                fragment = CommunitiesFragment.newInstance();
                break;
        }
        return fragment;
    }

    //Overriden method getCount to get the number of tabs
    @Override
    public int getCount() {
        return mNumOfTabs;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Leaves page titles to the superclass.
        return super.getPageTitle(position);
    }

}
