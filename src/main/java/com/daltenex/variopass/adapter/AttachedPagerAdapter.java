package com.daltenex.variopass.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

/**
 * A FragmentStatePagerAdapter that adds its new pages before it tells one that it is shown, so a
 * page's setUserVisibleHint(true) finds it attached, with its views, and can load into them.
 */
public abstract class AttachedPagerAdapter extends FragmentStatePagerAdapter {

    public AttachedPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        finishUpdate(container);
        super.setPrimaryItem(container, position, object);
    }
}
