/*
 * Binds a list of alternative schedule slots for one class into rows. Each row shows the date, the
 * time, an optional duration and the remaining slots, plus a reserve button whose label and
 * enabled state come from the shared time status and the slot count. Tapping the button checks a
 * stored user-status preference. Users without status "1" are sent to the login screen; the rest
 * see a dialog chosen by the item's last reservation status. Confirming the yes/no dialog calls
 * reserveClass, which sends a Retrofit request built from the AppConstants class id and week
 * number plus the row's schedule id. A success dialog, once confirmed, removes that row from the
 * list.
 */
package com.daltenex.variopass.adapter;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltenex.variopass.AllClassDetailsActivity;
import com.daltenex.variopass.LoginActivity;
import com.daltenex.variopass.MyApplication;
import com.daltenex.variopass.R;
import com.daltenex.variopass.bean.CommonSuccMsgBean;
import com.daltenex.variopass.bean.OtherTiming;
import com.daltenex.variopass.utils.AppConstants;
import com.daltenex.variopass.utils.CustomProgressBar;
import com.daltenex.variopass.utils.Utilities;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class OtherTimingsAdapter extends RecyclerView.Adapter<OtherTimingsAdapter.ContactViewHolder> {
    private Context context;
    public static String notifyCount="0";
    private List<OtherTiming> items;
    /**
     * Overwritten on every bind, so it holds whichever row was bound last, not a particular row;
     * click handling below reads items by the holder's current position instead.
     */
    OtherTiming otherTiming=null;

    public OtherTimingsAdapter(Context context, List<OtherTiming> items) {
        this.items = items;
        this.context=context;
    }

    /**
     * Appends to the shared list and refreshes every row, not just the new one.
     */
    public void add(OtherTiming bean) {
        items.add(bean);
        notifyDataSetChanged();
    }



    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.
                from(viewGroup.getContext()).
                inflate(R.layout.row_item_other_timing , viewGroup, false);

        return new ContactViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ContactViewHolder holder, final int i) {
        // The listener set further down does not use this field, since by tap time it may hold a
        // different row.
        otherTiming=items.get(i);
        // The divider view is hidden only on the last row; every other row sets it back to
        // visible, because a recycled holder may come from a last row.
        if(i==getItemCount()-1) {
            holder.view.setVisibility(View.GONE);
        }else {
            holder.view.setVisibility(View.VISIBLE);
        }

        // An empty time gives blank text. Otherwise the schedule date is parsed as "yyyy-MM-dd
        // HH:mm:ss", reformatted to "dd MMM" and joined with the time. With time 07:00 and
        // duration 45 this gives "<day> <month>, 07:00 | 45 mins".
        if(Utilities.getInstance().checkNullity(otherTiming.getOtherSchdTime()).equals(""))
        {
            holder.txt_tm.setText("");
        }
        else {
            // The duration comes from a static field on AllClassDetailsActivity, so every row
            // shows the same value.
            if(Utilities.getInstance().checkNullity(AllClassDetailsActivity.str_duration).equals("")){
                try {
                    holder.txt_tm.setText(new SimpleDateFormat("dd MMM").format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(otherTiming.getOtherSchdDate()))+
                            ", "+otherTiming.getOtherSchdTime());
                } catch (ParseException e) {e.printStackTrace();}
            }else {
                try {
                    holder.txt_tm.setText(new SimpleDateFormat("dd MMM").format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(otherTiming.getOtherSchdDate()))+
                            ", "+otherTiming.getOtherSchdTime()+" | "+AllClassDetailsActivity.str_duration+" mins");
                } catch (ParseException e) { e.printStackTrace();}
            }
        }


        // An empty count shows "0 SLOTS REMAINING". A count of "1" uses the singular word and any
        // other number the plural, so "3" shows "3 SLOTS REMAINING".
        if(Utilities.getInstance().checkNullity(otherTiming.getOtherRemSlot()).equals(""))
        {
            holder.txt_rem_slots.setText("0 SLOTS REMAINING");
        }
        else {
            if(Integer.parseInt(otherTiming.getOtherRemSlot())==1){
                holder.txt_rem_slots.setText(otherTiming.getOtherRemSlot()+" SLOT REMAINING");
            }else {holder.txt_rem_slots.setText(otherTiming.getOtherRemSlot()+" SLOTS REMAINING");}
        }

        // Runs on every bind so a recycled button gets its label, colours and enabled flag reset
        // for this row.
        placeImageInReserveButton(otherTiming.getOtherSchdDate(),otherTiming.getOtherRemSlot(),holder);

        holder.img_btn_reserve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //tracker
                MyApplication.getInstance().trackEvent("Reserve", "Reserve Class", "Other Timings Reserve");

                // Only a stored status of "1" goes on; anything else, including a missing value
                // (default ""), sets citySelectionFrom and hands off to LoginActivity through
                // finishAndStartIntent.
                if(Utilities.getInstance().getPreferences(context,context.getResources().getString(R.string.str_pref_main_user_details)
                        ,context.getResources().getString(R.string.str_pref_user_status),"").equals("1"))
                {
                    // Statuses "0", "1" and "3" open a yes/no confirmation, and "2", "4" and "5"
                    // open an OK-only notice. In both cases the message is looked up in
                    // AppConstants.errorMsgBeans under that status. Any other status does nothing.
                    if(items.get(holder.getPosition()).getLast_class_res_status().equals("0") ||
                            items.get(holder.getPosition()).getLast_class_res_status().equals("1") ||
                            items.get(holder.getPosition()).getLast_class_res_status().equals("3") ){
                        createDialogForReserveTwoButton(context,"YES","NO","Reserve Class",AppConstants.errorMsgBeans.get(items.get(holder.getPosition()).getLast_class_res_status()),holder);
                    }else if(items.get(holder.getPosition()).getLast_class_res_status().equals("2") ||
                            items.get(holder.getPosition()).getLast_class_res_status().equals("4") ||
                            items.get(holder.getPosition()).getLast_class_res_status().equals("5") ){
                        createDialogForReserveOneButton(context,"OK","",AppConstants.errorMsgBeans.get(items.get(holder.getPosition()).getLast_class_res_status()));
                    }
                }
                else {
                    AppConstants.citySelectionFrom="allclassdetails";
                    Utilities.getInstance().finishAndStartIntent(context, LoginActivity.class);
                }
            }
        });

    }

    /**
     * Picks one of three button states, OVER, RESERVE or FULL. Only RESERVE leaves the button
     * enabled.
     */
    private void placeImageInReserveButton(String schdDate, String remSlot,ContactViewHolder holder) {
        // The value returned by getTimeStatus is not kept; the branch below is chosen from the
        // shared AppConstants.isOver.
        Utilities.getInstance().getTimeStatus(schdDate);
        // An empty count is shown as 0 slots remaining, and is taken as 0 here too.
        if(Utilities.getInstance().checkNullity(remSlot).equals("")) remSlot="0";
        // Status "0" always gives OVER, "1" checks only the slot count, and "2" also compares the
        // current time with the schedule date. Any other status leaves the button as the recycled
        // view had it.
        if(AppConstants.isOver.equals("0")){
            holder.img_btn_reserve.setText("OVER");
            holder.img_btn_reserve.setTextColor(context.getResources().getColor(R.color.dark_gray));
            holder.img_btn_reserve.setBackgroundResource(R.color.light_gray);
            holder.img_btn_reserve.setEnabled(false);
        }else if(AppConstants.isOver.equals("1")){
            // For example, remSlot "3" gives an enabled orange RESERVE, while "0" gives a disabled
            // grey FULL.
            if(Integer.parseInt(remSlot)>0){
                holder.img_btn_reserve.setText("RESERVE");
                holder.img_btn_reserve.setTextColor(context.getResources().getColor(R.color.white));
                holder.img_btn_reserve.setBackgroundResource(R.color.orange);
                holder.img_btn_reserve.setEnabled(true);
            }else {
                holder.img_btn_reserve.setText("FULL");
                holder.img_btn_reserve.setTextColor(context.getResources().getColor(R.color.dark_gray));
                holder.img_btn_reserve.setBackgroundResource(R.color.light_gray);
                holder.img_btn_reserve.setEnabled(false);
            }
        }else if(AppConstants.isOver.equals("2")){
            Date currentDate=new Date();
            try {
                // compareTo returns a positive value when now is after the parsed schedule start,
                // which marks the slot OVER. If the date does not parse, the exception is caught
                // and the button is left unchanged.
                if(currentDate.compareTo(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(schdDate))>0){
                    holder.img_btn_reserve.setText("OVER");
                    holder.img_btn_reserve.setTextColor(context.getResources().getColor(R.color.dark_gray));
                    holder.img_btn_reserve.setBackgroundResource(R.color.light_gray);
                    holder.img_btn_reserve.setEnabled(false);
                }else {
                    if(Integer.parseInt(remSlot)>0){
                        holder.img_btn_reserve.setText("RESERVE");
                        holder.img_btn_reserve.setTextColor(context.getResources().getColor(R.color.white));
                        holder.img_btn_reserve.setBackgroundResource(R.color.orange);
                        holder.img_btn_reserve.setEnabled(true);
                    }else {
                        holder.img_btn_reserve.setText("FULL");
                        holder.img_btn_reserve.setTextColor(context.getResources().getColor(R.color.dark_gray));
                        holder.img_btn_reserve.setBackgroundResource(R.color.light_gray);
                        holder.img_btn_reserve.setEnabled(false);
                    }
                }
            } catch (ParseException e) { e.printStackTrace();}
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Caches the row's views once per inflated layout so binding does not repeat findViewById.
     */
    public static class ContactViewHolder extends RecyclerView.ViewHolder {
        protected TextView txt_tm,txt_rem_slots;
        protected View view;
        protected LinearLayout linr_parent;
        protected Button img_btn_reserve;


        public ContactViewHolder(View v) {
            super(v);
            txt_tm =  (TextView) v.findViewById(R.id.txt_tm);
            txt_rem_slots =  (TextView) v.findViewById(R.id.txt_rem_slots);
            // The divider whose visibility onBindViewHolder toggles for the last row.
            view =  v.findViewById(R.id.view);
            linr_parent =  (LinearLayout) v.findViewById(R.id.linr_parent);
            img_btn_reserve =  (Button) v.findViewById(R.id.img_btn_reserve);
        }
    }

    /**
     * Needs a network connection; without one it only shows a toast and sends nothing.
     */
    public void reserveClass(final Context context, final ContactViewHolder holder)
    {
        if(Utilities.getInstance().checkInternetConnection(context))
        {
            final ProgressDialog progressDialog= CustomProgressBar.progressDialog(context);
            progressDialog.show();
            try {
                // The request sends the AppConstants class id, the schedule id of the row at the
                // holder's current position, the AppConstants week number and the stored user id.
                Call<CommonSuccMsgBean> call=Utilities.getInstance().initializeWebServiceCall(context).reserveClass(AppConstants.CLASS_ID,
                        items.get(holder.getPosition()).getOtherSchdIdPk(), AppConstants.WEEK_NO, Utilities.getInstance().getPreferences(context,context.getResources().getString(R.string.str_pref_main_user_details),context.getResources().getString(R.string.str_pref_user_id),""));
                call.enqueue(new Callback<CommonSuccMsgBean>() {
                    @Override
                    public void onResponse(Response<CommonSuccMsgBean> response, Retrofit retrofit) {
                        // A missing response or body, or an empty succ, shows the generic failure
                        // text. A succ of "1" shows the server message as a success and "0" shows
                        // it as a failure. Any other succ shows no dialog, though the progress
                        // dialog is still closed.
                        if (response != null && response.body() != null) {
                            if (Utilities.getInstance().checkNullity(response.body().getSucc()).equals(""))
                            {
                                // holder.getPosition() is read when the response arrives, so the
                                // position passed on is the row's position at that moment.
                                createAlertDialogOneButton(context, "OK", "Failure. ", context.getResources().getString(R.string.str_toast_webservice_failure), false,holder.getPosition());
                            }
                            else if (response.body().getSucc().equals("1")) {
                                // the row is removed when the success dialog is confirmed
                                createAlertDialogOneButton(context, "OK", "Success. ", response.body().getMsg(), true,holder.getPosition());

                            } else if (response.body().getSucc().equals("0")) {
                                createAlertDialogOneButton(context, "OK", "Failure. ", response.body().getMsg(), false,holder.getPosition());
                            }
                        } else {
                            createAlertDialogOneButton(context, "OK", "Failure. ", context.getResources().getString(R.string.str_toast_webservice_failure), false,holder.getPosition());

                        }
                        // The progress dialog is dismissed only after the result dialog has been
                        // created.
                        progressDialog.dismiss();
                    }


                    @Override
                    public void onFailure(Throwable t) {
                        // Network or conversion errors reach here; the progress dialog is closed
                        // before the failure dialog opens.
                        progressDialog.dismiss();
                        createAlertDialogOneButton(context, "OK", "Failure. ", context.getResources().getString(R.string.str_toast_webservice_failure), false,holder.getPosition());
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        }else {
            Utilities.getInstance().showToast(context, context.getResources().getString(R.string.str_toast_internet_failure));
        }
    }

    /**
     * A single-button notice; its button only dismisses and changes no list state.
     */
    public void createDialogForReserveOneButton(Context context, String btn_string, String title, String msg) {
        final Dialog dialog = new Dialog(context);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_alert_dialog_one);

        TextView txt_msg = (TextView) dialog.findViewById(R.id.txt_msg);
        txt_msg.setText(msg);
        Button btn_ok = (Button) dialog.findViewById(R.id.btn_ok);
        btn_ok.setText(btn_string);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * The row is removed only when the user taps OK on a dialog built with isSuccess true; failure
     * dialogs just close.
     */
    public void createAlertDialogOneButton(Context context, String btn_string, String title, String msg,boolean isSuccess,final int pos) {
        final Dialog dialog = new Dialog(context);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_alert_dialog_one);

        TextView txt_msg = (TextView) dialog.findViewById(R.id.txt_msg);
        txt_msg.setText(msg);
        Button btn_ok = (Button) dialog.findViewById(R.id.btn_ok);
        btn_ok.setText(btn_string);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if(isSuccess){
                    // Removal uses the position captured when the dialog was built.
                    // notifyItemRemoved then animates just that row instead of refreshing the
                    // whole list.
                    items.remove(pos);
                    notifyItemRemoved(pos);
                }
            }
        });
        dialog.show();
    }

    /**
     * Sets both title and message. Yes closes the dialog and starts reserveClass for the same
     * holder; No only closes it.
     */
    public void createDialogForReserveTwoButton(final Context context, String btn_string1, String btn_string2, String title, String msg, final ContactViewHolder holder) {
        final Dialog dialog = new Dialog(context);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_alert_dialog_two);

        TextView txt_msg = (TextView) dialog.findViewById(R.id.txt_msg);
        txt_msg.setText(msg);
        TextView txt_title = (TextView) dialog.findViewById(R.id.txt_title);
        txt_title.setText(title);

        Button btn_yes = (Button) dialog.findViewById(R.id.btn_yes);
        btn_yes.setText(btn_string1);
        Button btn_no = (Button) dialog.findViewById(R.id.btn_no);
        btn_no.setText(btn_string2);

        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                reserveClass(context,holder);
            }
        });
        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

}
