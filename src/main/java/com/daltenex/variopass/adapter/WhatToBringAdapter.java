/*
 * Binds a list of what-to-bring items into RecyclerView rows, each showing a name and an image
 * that Picasso loads from the item's URL, or a bundled default when there is no URL.
 */
package com.daltenex.variopass.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltenex.variopass.R;
import com.daltenex.variopass.bean.WhatToBringDataBean;
import com.daltenex.variopass.utils.Utilities;
import com.squareup.picasso.Picasso;

import java.util.List;

public class WhatToBringAdapter extends RecyclerView.Adapter<WhatToBringAdapter.ContactViewHolder> {
    private List<WhatToBringDataBean> items;
    private Context context;
    public static String notifyCount = "0";
    /**
     * Holds the name and image views of one row_item_facilities layout, looked up once per
     * inflated view.
     */
    public static class ContactViewHolder extends RecyclerView.ViewHolder {
        protected TextView txt_facility;
        protected ImageView img_facility;

        public ContactViewHolder(View v) {
            super(v);
            txt_facility =  (TextView) v.findViewById(R.id.txt_facility);
            img_facility =  (ImageView) v.findViewById(R.id.img_facility);
        }
    }

    public WhatToBringAdapter(Context context, List<WhatToBringDataBean> items) {
        this.items = items;
        this.context = context;
    }
    @Override
    public WhatToBringAdapter.ContactViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_item_facilities, viewGroup, false);
        return new WhatToBringAdapter.ContactViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ContactViewHolder holder, int i) {
        // The position passed to this bind indexes the list directly.
        WhatToBringDataBean whatToBringData = items.get(i);
        // A name that is empty after checkNullity is shown as that empty text; otherwise the raw
        // name is set.
        if (Utilities.getInstance().checkNullity(whatToBringData.getName()).equals("")) {
            holder.txt_facility.setText(Utilities.getInstance().checkNullity(whatToBringData.getName()));
        } else {
            holder.txt_facility.setText(whatToBringData.getName());
        }
        // A row without an image URL shows the bundled default drawable, and a load still pending
        // for the recycled view is cancelled. Otherwise Picasso loads the URL asynchronously into
        // the recycled ImageView.
        if (Utilities.getInstance().checkNullity(whatToBringData.getWhat_image()).equals("")) {
            Picasso.with(context).cancelRequest(holder.img_facility);
            holder.img_facility.setImageResource(R.drawable.default_image);
        } else {
            // Picasso cancels any earlier request for this ImageView before it starts, so a fast
            // scroll does not leave an older image in the row.
            Picasso.with(context).load(whatToBringData.getWhat_image()).into(holder.img_facility);
        }
    }

    @Override
    public int getItemCount() {
        // Counts the list passed to the constructor, which is held by reference.
        return items.size();
    }
}
