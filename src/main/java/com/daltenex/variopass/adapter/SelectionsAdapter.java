/*
 * Lists categories as rows with a name and a picture. A tap stores the row's category name and id
 * in AppConstants fields and then starts SelectedMainCategoryActivity through Utilities, so those
 * fields already hold the tapped category when the start call runs. Pictures load through Picasso
 * while a spinner shows. The load callback hides the spinner whether the load works or fails.
 */
package com.daltenex.variopass.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daltenex.variopass.R;
import com.daltenex.variopass.SelectedMainCategoryActivity;
import com.daltenex.variopass.bean.SelectionsDetailsBean;
import com.daltenex.variopass.utils.AppConstants;
import com.daltenex.variopass.utils.Utilities;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SelectionsAdapter extends RecyclerView.Adapter<SelectionsAdapter.ContactViewHolder>{
    public static String notifyCount = "0";

    private List<SelectionsDetailsBean> items;
    private Context context;

    public SelectionsAdapter(Context context, List<SelectionsDetailsBean> items) {
        this.items = items;
        this.context = context;
    }

    /**
     * items must be a mutable list; the whole list is refreshed rather than only the new row.
     */
    public void add(SelectionsDetailsBean detailsBean) {
        items.add(detailsBean);
        notifyDataSetChanged();
    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_item_selections, parent, false);

        return new ContactViewHolder(itemView);

    }

    @Override
    public void onBindViewHolder(final ContactViewHolder holder, int position)
    {

        SelectionsDetailsBean selectionsDetailsBean = items.get(position);

        // Both branches set the label; for a missing name it gets the checkNullity value, clearing
        // a recycled row's old text.
        if(Utilities.getInstance().checkNullity(selectionsDetailsBean.getCat_name()).equals("")){

            holder.txt_selections.setText(Utilities.getInstance().checkNullity(selectionsDetailsBean.getCat_name()));

        }else  {
            holder.txt_selections.setText(selectionsDetailsBean.getCat_name());
        }
        // A new listener replaces the old one on each bind. It reads holder.getPosition() at click
        // time, so it uses the row's position at that moment, not the position it was bound at.
        holder.reltv_selections.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppConstants.SELECTION_CATEGORY_NAME = items.get(holder.getPosition()).getCat_name();
                AppConstants.SELECTION_CATEGORY_ID = items.get(holder.getPosition()).getCat_id();

                 Utilities.getInstance().startIntent(context,SelectedMainCategoryActivity.class);

            }
        });


        // With no picture, a load still pending for the row is cancelled, the spinner is hidden and
        // the default image is set, so a recycled row keeps neither a spinner nor an old image.
        if(Utilities.getInstance().checkNullity(selectionsDetailsBean.getCat_pic()).equals("")){
            Picasso.with(context).cancelRequest(holder.img_selections);
            holder.progress_img.setVisibility(View.GONE);
            holder.img_selections.setImageResource(R.drawable.default_image);

        }else {
            // The spinner is shown before the request starts; only the callback below hides it
            // again.
            holder.progress_img.setVisibility(View.VISIBLE);

            // Backslashes are removed and spaces encoded as %20 first. fit() scales the image to
            // the ImageView's size, which makes Picasso wait until the view has been measured.
            Picasso.with(context)
                    .load(selectionsDetailsBean.getCat_pic().replace("\\", "").replaceAll(" ", "%20"))
                    .fit()
                    .error(R.drawable.default_image)
                    .into(holder.img_selections, new Callback() {
                                @Override
                                public void onSuccess() {
                                    holder.progress_img.setVisibility(View.GONE);
                                }

                                @Override
                                public void onError() {

                                    holder.progress_img.setVisibility(View.GONE);
                                }
                            }

                    );

        }

    }

    @Override
    public int getItemCount() {

        // The list passed to the constructor is kept by reference and must be non-null.
        return items.size();
    }

    /**
     * Looks up the row's views once per inflated row, so binding needs no findViewById calls.
     */
    public static class ContactViewHolder extends RecyclerView.ViewHolder {

        protected TextView txt_selections;
        protected ImageView img_selections;
        protected RelativeLayout reltv_selections;
        protected LinearLayout linr_parent;
        protected ProgressBar progress_img;




        public ContactViewHolder(View v) {
            super(v);

            reltv_selections=(RelativeLayout)v.findViewById(R.id.reltv_selections);
            txt_selections=(TextView)v.findViewById(R.id.txt_selections);
            linr_parent=(LinearLayout) v.findViewById(R.id.linr_parent);
            progress_img=(ProgressBar) v.findViewById(R.id.progress_img);
            img_selections=(ImageView)v.findViewById(R.id.img_selections);


        }
    }


}
