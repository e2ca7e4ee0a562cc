/*
 * Binds a list of FacilityDataBean to rows showing each facility's name and its image, which
 * Picasso loads from the bean's URL. When the bean has no image URL, a default image is shown in
 * its place.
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
import com.daltenex.variopass.bean.FacilityDataBean;
import com.daltenex.variopass.utils.Utilities;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class FacilityAdapter extends RecyclerView.Adapter<FacilityAdapter.ContactViewHolder> {

    private List<FacilityDataBean> items;
    private Context context;
    public static String notifyCount = "0";
    String[] slot_array = null;
    ArrayList<String> slot_arraylist;
    String schd_id = "", week_no = "", class_id = "";
    public FacilityAdapter(Context context, List<FacilityDataBean> items) {
        this.items = items;
        this.context = context;

    }

    public static class ContactViewHolder extends RecyclerView.ViewHolder {
        protected TextView txt_facility;
        protected ImageView img_facility;

        public ContactViewHolder(View v) {
            super(v);
            txt_facility = (TextView) v.findViewById(R.id.txt_facility);
            img_facility = (ImageView) v.findViewById(R.id.img_facility);

        }
    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_item_facilities, viewGroup, false);
        return new ContactViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ContactViewHolder holder, final int position) {
        // A missing name shows as empty text, so a recycled row does not keep the previous row's
        // name.
        FacilityDataBean bean = items.get(position);

        if (Utilities.getInstance().checkNullity(bean.getFacility_name()).equals("")) {
            holder.txt_facility.setText("");
        } else {
            holder.txt_facility.setText(bean.getFacility_name());
        }
        // Without an image URL the placeholder is set explicitly, after cancelling any load still
        // pending for the recycled row. This replaces whatever image the recycled row was last
        // showing.
        if (Utilities.getInstance().checkNullity(bean.getFacility_image()).equals("")) {
            Picasso.with(context).cancelRequest(holder.img_facility);
            holder.img_facility.setImageResource(R.drawable.default_image);
        } else {
            // Loading into the same ImageView replaces any request Picasso still has pending for
            // it, so a recycled row does not receive an older row's image.
            Picasso.with(context).load(bean.getFacility_image()).into(holder.img_facility);
        }
    }


    @Override
    public int getItemCount() {
        return items.size();
    }
}
