/*
 * Binds review entries to card rows: commenter name, a short date, star rating, review text and
 * profile photo. Each field first passes through checkNullity, which folds null, "" and "-1" into
 * "". Every empty case then gets a fixed fallback such as "Anonymous", a blank, zero stars or the
 * default image. Setting a value in both branches matters because RecyclerView reuses holders and
 * would otherwise show an earlier row's data.
 */
package com.daltenex.variopass.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.daltenex.variopass.R;
import com.daltenex.variopass.bean.RateReviewBean;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class RateReviewAdapter extends RecyclerView.Adapter<RateReviewAdapter.ContactViewHolder> {

    private List<RateReviewBean> items=null;
    Context context=null;

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_item_rating, viewGroup, false);
        return new ContactViewHolder(v);

    }

    @Override
    public void onBindViewHolder(ContactViewHolder holder, int i) {

        final RateReviewBean item = items.get(i);
        if(!checkNullity(item.getNameCommentor()).equals("")){

            holder.Username.setText(item.getNameCommentor());
        }else  {

            holder.Username.setText("Anonymous");
        }

        if(!checkNullity(item.getReviewTime()).equals("")){

            // The stored form holds date and time, while the shown form keeps only the month
            // abbreviation and day of month, so the time of day is dropped.
            SimpleDateFormat spf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat newSpf = new SimpleDateFormat("MMM dd");
            Date date = null;
            try {
                date = spf.parse(item.getReviewTime());
                holder.Date.setText(newSpf.format(date));

            } catch (ParseException e) {
                e.printStackTrace();
            }

        }else  {

            holder.Date.setText("");
        }



        if(!checkNullity(item.getRating()).equals("")){

            // The rating must be numeric text; parseFloat throws NumberFormatException otherwise,
            // and nothing here catches it.
            Float rate=Float.parseFloat(item.getRating());
            holder.UserRate.setRating(rate);

        }else  {

            // Zero clears stars a recycled row may still show from an earlier review.
            holder.UserRate.setRating(0);
        }


        if(!checkNullity(item.getReviewCom()).equals("")){

            holder.TxtUserReview.setText(item.getReviewCom());
        }else  {

            holder.TxtUserReview.setText("");
        }

        if(!checkNullity(item.getPhoto()).equals("")){

            // Backslashes are stripped and spaces become %20 before loading; a failed load shows
            // the default image.
            Picasso.with(context)
                    .load(item.getPhoto().replace("\\", "").replaceAll(" ", "%20"))
                    .error(R.drawable.default_image)
                    .into(holder.Userprofilepic);

        }else
        {

            Picasso.with(context).cancelRequest(holder.Userprofilepic); // a load still pending for the recycled row
            holder.Userprofilepic.setImageResource(R.drawable.default_image);
        }
    }

    /**
     * Returns "" for null, "" or "-1" and the input unchanged otherwise, so "-1" counts as a
     * missing value.
     */
    public String checkNullity(String responseString) {

        if(responseString == null || responseString.equals("")|| responseString.equals("-1") || responseString.equals(null)) {
            return "";
        }
        return responseString;
    }

    /**
     * Inner class, so each holder keeps a reference to its adapter.
     */
    public class ContactViewHolder extends RecyclerView.ViewHolder {

        protected CardView cv;
        protected TextView Username;
        protected TextView Date;
        protected ImageView Userprofilepic;
        protected RatingBar UserRate;
        protected TextView TxtUserReview;
        protected LinearLayout linr_parent;

        public ContactViewHolder(View itemView) {
            super(itemView);
            cv = (CardView)itemView.findViewById(R.id.cv);
            Username = (TextView)itemView.findViewById(R.id.TXTUserName);
            Date = (TextView)itemView.findViewById(R.id.txtDate);
            Userprofilepic=(ImageView) itemView.findViewById(R.id.Userprofilepic);
            UserRate=(RatingBar) itemView.findViewById(R.id.ratingBarSecondclass);
            TxtUserReview=(TextView)itemView.findViewById(R.id.TxtUserReview);
            linr_parent=(LinearLayout) itemView.findViewById(R.id.linr_parent);
        }
    }

        /**
         * The list is kept by reference, not copied, so later changes to it appear only after a
         * notify call.
         */
        public RateReviewAdapter(Context context, List<RateReviewBean> items){
            this.items = items;
            this.context = context;
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
        }

}
