/*
 * Supplies the my-classes pager with its pages. Position 0 is the upcoming list.
 */
package com.daltenex.variopass.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.daltenex.variopass.fragment.UpcomingClassesFragment;
import com.daltenex.variopass.fragment.PastClassesFragment;

/**
 * The UPCOMING CLASSES and PAST CLASSES tabs.
 */
public class MyClassesPagerAdapter extends AttachedPagerAdapter {

    public MyClassesPagerAdapter(FragmentManager fm, int tabCount) {
        super(fm, tabCount);
    }

    @Override
    public Fragment getItem(int position) {
        // Every position after 0 gives PastClassesFragment. The tab count passed in decides how
        // many positions exist.
        return position == 0 ? UpcomingClassesFragment.newInstance() : PastClassesFragment.newInstance();
    }
}
