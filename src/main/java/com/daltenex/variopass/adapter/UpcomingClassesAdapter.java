/*
 * Shows the user's upcoming class reservations as cards with business, area and class name, a
 * formatted time and date, and a photo loaded by Picasso. Tapping a card copies the reservation's
 * schedule, class, week and reservation ids into static AppConstants fields and opens
 * AllClassDetailsActivity. The cancel button writes the same fields and opens a two-button dialog.
 * Its yes handler reads them back to send the cancelClass request through Retrofit and removes the
 * row on success. Those static fields are the only link between the tap and the request, so
 * anything writing them in between changes which reservation is cancelled.
 */
package com.daltenex.variopass.adapter;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daltenex.variopass.AllClassDetailsActivity;
import com.daltenex.variopass.MyApplication;
import com.daltenex.variopass.R;
import com.daltenex.variopass.bean.CommonSuccMsgBean;
import com.daltenex.variopass.bean.MyClassesBean;
import com.daltenex.variopass.utils.AppConstants;
import com.daltenex.variopass.utils.CustomProgressBar;
import com.daltenex.variopass.utils.Utilities;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

import retrofit.Call;
import retrofit.Response;
import retrofit.Retrofit;

public class UpcomingClassesAdapter extends RecyclerView.Adapter<UpcomingClassesAdapter.ContactViewHolder> {
    /**
     * Reassigned on every bind to the row being drawn, so it holds whichever row was bound last;
     * the click handlers below read items by holder position instead.
     */
    MyClassesBean bean;

    public static class ContactViewHolder extends RecyclerView.ViewHolder {
        protected TextView txt_bsns_name;
        protected TextView txt_class_name;
        protected TextView txt_area_name;
        protected ImageView img_class;
        protected ProgressBar progress_img;
        protected TextView txt_time;
        protected Button img_cancel;
        protected CardView cv;
        protected TextView txt_date;

        public ContactViewHolder(View v) {
            super(v);
            txt_bsns_name = (TextView) v.findViewById(R.id.txt_bsns_name);
            txt_class_name = (TextView) v.findViewById(R.id.txt_class_name);
            txt_area_name = (TextView) v.findViewById(R.id.txt_area_name);
            img_class = (ImageView) v.findViewById(R.id.img_class);
            progress_img = (ProgressBar) v.findViewById(R.id.progress_img);
            txt_time = (TextView) v.findViewById(R.id.txt_time);
            img_cancel = (Button) v.findViewById(R.id.img_cancel);
            cv = (CardView) v.findViewById(R.id.cv);
            txt_date = (TextView) v.findViewById(R.id.txt_date);
        }

    }

    public static String notifyCount = "0";

    private List<MyClassesBean> items;
    private Context context;

    public UpcomingClassesAdapter(Context context, List<MyClassesBean> items) {

        this.items = items;
        this.context = context;
    }

    @Override
    public UpcomingClassesAdapter.ContactViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_item_upcoming_classes, viewGroup, false);
        return new UpcomingClassesAdapter.ContactViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final UpcomingClassesAdapter.ContactViewHolder holder, int position) {

        bean = items.get(position);
        if (Utilities.getInstance().checkNullity(bean.getBusinessName()).equals("")) {
            holder.txt_bsns_name.setText("");
        } else {
            holder.txt_bsns_name.setText(bean.getBusinessName());
        }
        if (Utilities.getInstance().checkNullity(bean.getArea()).equals("")) {
            holder.txt_area_name.setText("");
        } else {
            holder.txt_area_name.setText(bean.getArea());
        }
        if (Utilities.getInstance().checkNullity(bean.getClassName()).equals("")) {
            holder.txt_class_name.setText("");
        } else {
            holder.txt_class_name.setText(bean.getClassName());
        }
        if (Utilities.getInstance().checkNullity(bean.getSchdDate()).equals("")) {
            holder.txt_time.setText("");
            holder.txt_date.setText("");
        } else {
            try {
                // The schedule string is parsed as yyyy-MM-dd HH:mm:ss and shown as a 12-hour time
                // and a day-month-year date; a time part of 18:30:00 becomes 06:30 PM.
                holder.txt_time.setText(new SimpleDateFormat("hh:mm a").format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(bean.getSchdDate())));
                holder.txt_date.setText(new SimpleDateFormat("dd MMM, yyyy").format (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(bean.getSchdDate())));
                // With a duration, the time line is rewritten with the duration appended, e.g.
                // "06:30 PM | 45 mins". Without one, it stays the plain time.
                if (Utilities.getInstance().checkNullity(bean.getClassDuration()).equals("")) {
                    holder.txt_time.setText(new SimpleDateFormat("hh:mm a").format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(bean.getSchdDate())));
                } else {
                    holder.txt_time.setText(new SimpleDateFormat("hh:mm a").format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(bean.getSchdDate()))+" | "+bean.getClassDuration() +" mins");
                }

            } catch (ParseException e) {
                // On a parse failure the exception is only printed, and the time and date views
                // keep whatever text they already had.
                e.printStackTrace();
            }

        }
        if (Utilities.getInstance().checkNullity(bean.getPhoto()).equals("")) {
            Picasso.with(context).cancelRequest(holder.img_class); // a load still pending for the recycled row
            holder.progress_img.setVisibility(View.GONE);
            holder.img_class.setImageResource(R.drawable.default_image);
        } else {
            // The spinner stays visible until Picasso reports success or error; both callbacks
            // hide it, and a failed load falls back to default_image.
            holder.progress_img.setVisibility(View.VISIBLE);
            // Backslashes are stripped and spaces encoded before loading, so a b\/c.jpg becomes
            // a%20b/c.jpg.
            Picasso.with(context).load((bean.getPhoto().replace("\\", "").replaceAll(" ", "%20"))).fit() .error(R.drawable.default_image).into(holder.img_class, new Callback() {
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


        holder.img_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The position is read at click time rather than at bind, so it tracks rows that
                // shifted after earlier removals.
                AppConstants.SCHD_ID = items.get(holder.getPosition()).getSchdIdFk();
                AppConstants.CLASS_ID = items.get(holder.getPosition()).getClassIdFk();
                AppConstants.WEEK_NO = items.get(holder.getPosition()).getWeekNoSch();
                AppConstants.RESERVE_ID = items.get(holder.getPosition()).getResIdPk();
                // The same position is handed to the dialog and later used to remove the row once
                // the server confirms the cancellation.
                createAlertDialogTwoButton(context, "YES", "NO", "Cancel Class. ", "Are you sure you want to cancel this class? ", holder.getPosition());

            }
        });
        holder.cv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The same four ids as the cancel path are stored in AppConstants before
                // AllClassDetailsActivity starts.
                AppConstants.SCHD_ID = items.get(holder.getPosition()).getSchdIdFk();
                AppConstants.CLASS_ID = items.get(holder.getPosition()).getClassIdFk();
                AppConstants.WEEK_NO = items.get(holder.getPosition()).getWeekNoSch();
                AppConstants.RESERVE_ID = items.get(holder.getPosition()).getResIdPk();
                Utilities.getInstance().startIntent(context, AllClassDetailsActivity.class);

            }
        });

    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Builds and shows the confirmation dialog. btn_string1 labels the confirm button and
     * btn_string2 the dismiss button. pos is the adapter position to remove after a successful
     * cancel.
     */
    public void createAlertDialogTwoButton(final Context context, String btn_string1, String btn_string2, String title, String msg, final int pos) {

        final Dialog dialog = new Dialog(context);
        // Drops the window title, so the layout's own txt_title is the only heading.
        dialog.requestWindowFeature(dialog.getWindow().FEATURE_NO_TITLE);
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
                MyApplication.getInstance().trackEvent("Cancel", "Cancel Class", "Cancel Class");

                // The request is sent only when a connection is available; otherwise a toast is
                // the only result. Either way the confirmation dialog closes at the end of this
                // handler, while the progress dialog stays until the callback runs.
                if (Utilities.getInstance().checkInternetConnection(context)) {
                    final ProgressDialog progressDialog = CustomProgressBar.progressDialog(context);
                    progressDialog.show();
                    try {
                        // The request arguments are the static AppConstants ids written by the
                        // cancel tap, plus the user id from stored preferences with an empty
                        // string given as the default.
                        Call<CommonSuccMsgBean> call = Utilities.getInstance().initializeWebServiceCall(context).cancelClass(
                                AppConstants.RESERVE_ID,
                                AppConstants.CLASS_ID,
                                AppConstants.SCHD_ID,
                                AppConstants.WEEK_NO,
                                Utilities.getInstance().getPreferences(context
                                        , context.getResources().getString(R.string.str_pref_main_user_details)
                                        , context.getResources().getString(R.string.str_pref_user_id)
                                        , ""));
                        call.enqueue(new retrofit.Callback<CommonSuccMsgBean>() {
                            @Override
                            public void onResponse(Response<CommonSuccMsgBean> response, Retrofit retrofit) {
                                // A null response or a null body is treated as a service failure.
                                if (response != null && response.body() != null) {

                                    if (Utilities.getInstance().checkNullity(response.body().getSucc()).equals("")) {
                                        progressDialog.dismiss();
                                        Utilities.getInstance().showToast(context, context.getResources().getString(R.string.str_toast_webservice_failure));
                                    } else {
                                        // For succ "1", AppConstants.refreshPage is set, the
                                        // server message is shown and the row at pos is dropped.
                                        // For succ "0", only the server message is shown.
                                        if (response.body().getSucc().equals("1")) {
                                            AppConstants.refreshPage = true;
                                            Utilities.getInstance().showToast(context, response.body().getMsg());
                                            progressDialog.dismiss();
                                            items.remove(pos);
                                            // Notifies the single removal, so later rows shift
                                            // without rebinding the whole list.
                                            notifyItemRemoved(pos);
                                        } else if (response.body().getSucc().equals("0")) {
                                            progressDialog.dismiss();
                                            Utilities.getInstance().showToast(context, response.body().getMsg());
                                        }
                                    }
                                } else {
                                    progressDialog.dismiss();
                                    Utilities.getInstance().showToast(context, context.getResources().getString(R.string.str_toast_webservice_failure));
                                }
                            }

                            @Override
                            public void onFailure(Throwable t) {
                                // A failed call ends here, with the progress dialog closed and the
                                // generic failure toast shown.
                                progressDialog.dismiss();
                                Utilities.getInstance().showToast(context, context.getResources().getString(R.string.str_toast_webservice_failure));
                            }
                        });
                    } catch (Exception e) {
                        // An exception while building or enqueueing the call is only printed.
                        e.printStackTrace();
                    }
                } else {
                    Utilities.getInstance().showToast(context, context.getResources().getString(R.string.str_toast_internet_failure));
                }
                dialog.dismiss();
            }
        });

        // if button is clicked, close the custom dialog
        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }


}
