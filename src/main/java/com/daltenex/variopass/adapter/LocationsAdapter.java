/*
 * Binds LocationsBean entries to rows showing the business name, class and location counts with
 * singular or plural labels, and a photo loaded by Picasso. A progress spinner is shown while the
 * photo loads. The row's button stores the row's business id in AppConstants.BUSINESS_ID and then
 * opens ViewLocationsActivity.
 */
package com.daltenex.variopass.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daltenex.variopass.R;
import com.daltenex.variopass.ViewLocationsActivity;
import com.daltenex.variopass.bean.LocationsBean;
import com.daltenex.variopass.utils.AppConstants;
import com.daltenex.variopass.utils.Utilities;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

public class LocationsAdapter extends RecyclerView.Adapter<LocationsAdapter.ContactViewHolder> {

    private List<LocationsBean> items;
    private Context context;
    public static String notifyCount = "0";

    public LocationsAdapter(Context context, List<LocationsBean> items) {
        this.items = items;
        this.context = context;
    }

    public static class ContactViewHolder extends RecyclerView.ViewHolder {
        protected TextView txt_bsns_name;
        protected TextView txt_no_locations;
        protected TextView txt_no_classes;
        protected ImageView img_class;
        protected ProgressBar progress_img;
        protected Button btn_view_classes;

        public ContactViewHolder(View v) {
            super(v);
            txt_bsns_name = (TextView) v.findViewById(R.id.txt_bsns_name);
            txt_no_locations = (TextView) v.findViewById(R.id.txt_no_locations);
            txt_no_classes = (TextView) v.findViewById(R.id.txt_no_classes);
            img_class = (ImageView) v.findViewById(R.id.img_class);
            progress_img = (ProgressBar) v.findViewById(R.id.progress_img);
            btn_view_classes = (Button) v.findViewById(R.id.btn_view_classes);
        }
    }

    @Override
    public LocationsAdapter.ContactViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_item_locations, viewGroup, false);
        return new ContactViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ContactViewHolder holder, final int position) {
        final LocationsBean bean = items.get(position);

        if (Utilities.getInstance().checkNullity(bean.getBusinessName()).equals("")) {
            holder.txt_bsns_name.setText("");
        } else {
            holder.txt_bsns_name.setText(bean.getBusinessName());
        }


        // An empty count shows "0 Class". Otherwise the label is singular only when the value
        // parses to exactly 1, so "3" shows "3 Classes". A value that is not a number throws
        // NumberFormatException here.
        if (Utilities.getInstance().checkNullity(bean.getNo_classes()).equals("")) {
            holder.txt_no_classes.setText("0 Class");
        } else {
            if (Integer.parseInt(bean.getNo_classes()) == 1) {
                holder.txt_no_classes.setText(bean.getNo_classes() + " Class");
            } else {
                holder.txt_no_classes.setText(bean.getNo_classes() + " Classes");
            }
        }


        // Same rule as the class count: empty shows "0 Location", "1" shows "1 Location" and "4"
        // shows "4 Locations".
        if (Utilities.getInstance().checkNullity(bean.getNo_Locations()).equals("")) {
            holder.txt_no_locations.setText("0 Location");
        } else {
            if (Integer.parseInt(bean.getNo_Locations()) == 1) {
                holder.txt_no_locations.setText(bean.getNo_Locations() + " Location");
            } else {
                holder.txt_no_locations.setText(bean.getNo_Locations() + " Locations");
            }
        }

        if (Utilities.getInstance().checkNullity(bean.getPhotoUrl()).equals("")) {
            // With no photo URL no load is started, so the spinner is hidden here directly, and a
            // load still pending for the recycled row is cancelled.
            Picasso.with(context).cancelRequest(holder.img_class);
            holder.progress_img.setVisibility(View.GONE);
            holder.img_class.setImageResource(R.drawable.default_image);
        } else {
            // The spinner is shown before the load starts. Both callbacks hide it, so it
            // disappears after a success and after a failure alike.
            holder.progress_img.setVisibility(View.VISIBLE);
            Picasso.with(context).load(bean.getPhotoUrl().replace("\\", "").replaceAll(" ", "%20"))
                    .error(R.drawable.default_image)
                    .into(holder.img_class, new Callback() {
                        @Override
                        public void onSuccess() {
                            holder.progress_img.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError() {
                            holder.progress_img.setVisibility(View.GONE);
                        }
                    });
        }


        holder.btn_view_classes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the tap happens rather than from the bound position,
                // so a row that has moved since binding still uses its current bean.
                AppConstants.BUSINESS_ID = items.get(holder.getPosition()).getBusi_id_pk();
                Utilities.getInstance().startIntent(context, ViewLocationsActivity.class);
            }
        });
    }


    @Override
    public int getItemCount() {
        return items.size();
    }
}
