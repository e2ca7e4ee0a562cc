/*
 * Shows one page per image URL in a ViewPager. Each page is an inflated row_item_image view that
 * Picasso loads in the background.
 */
package com.daltenex.variopass.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.daltenex.variopass.R;
import com.squareup.picasso.Picasso;

/**
 * One page per image URL; a failed load shows the default image.
 */
public class ImagesPagerAdapter extends PagerAdapter {

    private String[] images;
    private Context context;

    /**
     * images must not be null, because getCount reads its length. An empty array gives a pager
     * with no pages.
     */
    public ImagesPagerAdapter(String[] images, Context context) {
        this.images = images;
        this.context = context;
    }

    @Override
    public int getCount() {
        return images.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page view itself is the key returned by instantiateItem, so a view matches only its
        // own page.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without attaching, then added once below, so the view is not added to the
        // container twice.
        View itemView = LayoutInflater.from(context).inflate(R.layout.row_item_image, container, false);
        ImageView img_pager = (ImageView) itemView.findViewById(R.id.img_pager);
        // A URL that fails to load shows the default drawable instead.
        Picasso.with(context).load(images[position]).error(R.drawable.default_image).into(img_pager);
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removing the view is all the cleanup a page needs, since the adapter keeps nothing per
        // page.
        container.removeView((View) object);
    }
}
