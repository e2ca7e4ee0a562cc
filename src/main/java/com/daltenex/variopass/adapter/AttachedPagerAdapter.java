package com.daltenex.variopass.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

/**
 * A FragmentStatePagerAdapter that adds its new pages before it tells one that it is shown, so a
 * page's setUserVisibleHint(true) finds it attached, with its views, and can load into them.
 */
public abstract class AttachedPagerAdapter extends FragmentStatePagerAdapter {

    int mNumOfTabs;

    public AttachedPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /** A pager of tabCount tabs. */
    public AttachedPagerAdapter(FragmentManager fm, int tabCount) {
        super(fm);
        this.mNumOfTabs = tabCount;
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        finishUpdate(container);
        super.setPrimaryItem(container, position, object);
    }
}
