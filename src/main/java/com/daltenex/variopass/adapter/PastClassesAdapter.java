/*
 * Binds a user's past classes into cards. Each card shows the business, area, class name,
 * formatted date and time with an optional duration, and a photo loaded by Picasso. Tapping the
 * card stores the row's schedule id, class id and week number in AppConstants and opens
 * AllClassDetailsActivity. Tapping the rate button sets AppConstants.CLASS_ID and opens
 * RateClassActivity, asking first when the class is already rated. Both flows read the row through
 * holder.getPosition() at tap time, so they act on the item at that position then.
 */
package com.daltenex.variopass.adapter;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daltenex.variopass.AllClassDetailsActivity;
import com.daltenex.variopass.R;
import com.daltenex.variopass.RateClassActivity;
import com.daltenex.variopass.bean.MyClassesBean;
import com.daltenex.variopass.utils.AppConstants;
import com.daltenex.variopass.utils.Utilities;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class PastClassesAdapter extends RecyclerView.Adapter<PastClassesAdapter.ContactViewHolder> {
    private Context context;
    public static String notifyCount="0";
    private List<MyClassesBean> items;
    /**
     * Overwritten on every bind; the listeners below read items by position instead of this field.
     */
    MyClassesBean bean;

    public PastClassesAdapter(Context context, List<MyClassesBean> items) {
        this.items = items;
        this.context=context;
    }





    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.
                from(viewGroup.getContext()).
                inflate(R.layout.row_item_past_classes, viewGroup, false);

        return new ContactViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ContactViewHolder holder, int i) {
        bean=items.get(i);
        // Each text view is set on every bind, blank when checkNullity gives "", so a recycled
        // card never keeps the previous row's text.
        if(Utilities.getInstance().checkNullity(bean.getBusinessName()).equals("")){holder.txt_bsns_name.setText("");}else {
            holder.txt_bsns_name.setText(bean.getBusinessName());
        }

        if(Utilities.getInstance().checkNullity(bean.getArea()).equals("")){holder.txt_area_name.setText("");}else {
            holder.txt_area_name.setText(bean.getArea());
        }

        if(Utilities.getInstance().checkNullity(bean.getClassName()).equals("")){holder.txt_class_name.setText("");}else {
            holder.txt_class_name.setText(bean.getClassName());
        }

        // The schedule date is parsed as "yyyy-MM-dd HH:mm:ss". The time is then shown as "hh:mm
        // a" and the date as "dd MMM, yyyy".
        if(Utilities.getInstance().checkNullity(bean.getSchdDate()).equals(""))
        {holder.txt_date.setText("");holder.txt_time.setText("");}
        else {
            try {
                holder.txt_time.setText(new SimpleDateFormat("hh:mm a").format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(bean.getSchdDate())));
                holder.txt_date.setText(new SimpleDateFormat("dd MMM, yyyy").format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(bean.getSchdDate())));

                // Sets the time text again, adding the duration when present, e.g. "07:30 PM | 60
                // mins".
                if(Utilities.getInstance().checkNullity(bean.getClassDuration()).equals("")){
                    holder.txt_time.setText(new SimpleDateFormat("hh:mm a").format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(bean.getSchdDate())));
                }else {
                    holder.txt_time.setText(new SimpleDateFormat("hh:mm a").format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(bean.getSchdDate())) + " | "+bean.getClassDuration()+" mins");
                }


            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // With no photo, a pending load for this recycled view is cancelled, so it cannot later
        // replace the default image.
        if (Utilities.getInstance().checkNullity(bean.getPhoto()).equals("")) {
            Picasso.with(context).cancelRequest(holder.img_class); // a load still pending for the recycled row
            holder.progress_img.setVisibility(View.GONE);
            holder.img_class.setImageResource(R.drawable.default_image);
        }else {
            holder.progress_img.setVisibility(View.VISIBLE);
            // Backslashes are removed and spaces are encoded as %20 before loading. The spinner is
            // hidden on both success and error, and a failed load shows the default image.
            Picasso.with(context).load(bean.getPhoto().replace("\\", "").replaceAll(" ", "%20")).fit().error(R.drawable.default_image).into(holder.img_class, new Callback() {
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

        holder.img_rate_class.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyClassesBean clicked = items.get(holder.getPosition());
                // is_rated "1" asks to confirm a re-rating; "0" goes straight to the attendance
                // check. Any other value does nothing.
                if(clicked.getIs_rated().equals("1")){
                    createAlertDialogTwoButton(context,"YES","NO","","Seems like you have already rated this class before, Are you sure you want to update your ratings and review for this class?",holder);
                }else if (clicked.getIs_rated().equals("0")){
                    // With an empty attendance value, CLASS_ID is cleared and no screen opens.
                    // Otherwise CLASS_ID is set before RateClassActivity starts.
                    if(Utilities.getInstance().checkNullity(clicked.getIsAttend()).equals(""))//if the user is attended or not
                    {
                        AppConstants.CLASS_ID="";
                    } else {
                        AppConstants.CLASS_ID=items.get(holder.getPosition()).getClassIdFk();
                        Utilities.getInstance().startIntent(context, RateClassActivity.class);
                    }
                }
            }
        });

        holder.cv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // The three AppConstants ids are set before AllClassDetailsActivity starts.
                AppConstants.isMapClicked=false;
                AppConstants.SCHD_ID =items.get(holder.getPosition()).getSchdIdFk();
                AppConstants.CLASS_ID =items.get(holder.getPosition()).getClassIdFk();
                AppConstants.WEEK_NO =items.get(holder.getPosition()).getWeekNoSch();
                Utilities.getInstance().startIntent(context,AllClassDetailsActivity.class);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Caches the card's views once per inflated layout.
     */
    public static class ContactViewHolder extends RecyclerView.ViewHolder {
        protected TextView txt_bsns_name,txt_class_name,txt_area_name,txt_time,txt_date;
        protected ImageView img_class;
        protected Button img_rate_class;
        protected ProgressBar progress_img;
        CardView cv;
        public ContactViewHolder(View v) {
            super(v);
            txt_bsns_name =  (TextView) v.findViewById(R.id.txt_bsns_name);
            txt_class_name =  (TextView) v.findViewById(R.id.txt_class_name);
            txt_area_name =  (TextView) v.findViewById(R.id.txt_area_name);
            img_class =  (ImageView) v.findViewById(R.id.img_class);
            progress_img =  (ProgressBar) v.findViewById(R.id.progress_img);
            txt_time = (TextView) v.findViewById(R.id.txt_time);
            img_rate_class =  (Button) v.findViewById(R.id.img_rate_class);
            cv =  (CardView)v.findViewById(R.id.cv);
            txt_date =  (TextView) v.findViewById(R.id.txt_date);
        }
    }

    /**
     * The dialog is shown before its listeners are set. Yes repeats the attendance check from the
     * rate button, so a confirmed re-rating still opens nothing when attendance is empty.
     */
    public void createAlertDialogTwoButton(final Context context, String btn_string1, String btn_string2, String title, String msg,final ContactViewHolder holder) {
        final Dialog dialog = new Dialog(context);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_alert_dialog_two);

        TextView txt_title = (TextView) dialog.findViewById(R.id.txt_title);
        txt_title.setText(title);
        TextView txt_msg = (TextView) dialog.findViewById(R.id.txt_msg);
        txt_msg.setText(msg);
        Button btn_yes = (Button) dialog.findViewById(R.id.btn_yes);
        btn_yes.setText(btn_string1);
        Button btn_no = (Button) dialog.findViewById(R.id.btn_no);
        btn_no.setText(btn_string2);

        dialog.show();
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                if(Utilities.getInstance().checkNullity(items.get(holder.getPosition()).getIsAttend()).equals(""))//if the user is attended or not
                {
                    AppConstants.CLASS_ID = "";
                }
                else {
                    AppConstants.CLASS_ID=items.get(holder.getPosition()).getClassIdFk();
                    Utilities.getInstance().startIntent(context, RateClassActivity.class);
                }
            }
        });
        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
