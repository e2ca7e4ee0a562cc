/*
 * Binds a list of class beans to card rows in a RecyclerView, each showing business, area and
 * class names, a Picasso-loaded photo, and a spinner of the class's unreserved times. Choosing a
 * time sets the reserve button to RESERVE, FULL or OVER, based on the shared AppConstants.isOver
 * mode, the slot count and the schedule date. Tapping reserve, for a user whose stored status is
 * "1" and who is online, writes the class, schedule and week ids into AppConstants and sends a
 * Retrofit reserveClass call. The result is shown in a one-button dialog, and on success its OK
 * button reloads the gym's classes. Tapping the card stores the same ids and opens class details.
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
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.daltenex.variopass.AllClassDetailsActivity;
import com.daltenex.variopass.MyApplication;
import com.daltenex.variopass.R;
import com.daltenex.variopass.ViewClassesAtGymActivity;
import com.daltenex.variopass.bean.AllClassesBean;
import com.daltenex.variopass.bean.CommonSuccMsgBean;
import com.daltenex.variopass.bean.ScheduledClassBean;
import com.daltenex.variopass.utils.AppConstants;
import com.daltenex.variopass.utils.CustomProgressBar;
import com.daltenex.variopass.utils.Utilities;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * Rows are created from one layout and filled in onBindViewHolder, which also installs the
 * spinner, button and card listeners for that row. The listeners resolve the row through the
 * holder's current position when they fire, not through the position passed at bind time.
 */
public class ViewClassAtGymAdapter extends RecyclerView.Adapter<ViewClassAtGymAdapter.ContactViewHolder> {

    /**
     * Backing list taken by reference from the constructor; getItemCount and every listener read
     * it directly, so changes made elsewhere show up on the next bind or event.
     */
    private List<AllClassesBean> items;
    /**
     * Used for resources, Picasso, preferences, toasts, dialogs and starting the details activity,
     * so it must be able to show dialogs when reserve is tapped.
     */
    private Context context;
    /**
     * Overwritten on every bind with the bean at that position, so after several rows are bound it
     * holds only the most recently bound one; the listeners do not read it.
     */
    AllClassesBean bean = null;

    public static String notifyCount = "0";

    /**
     * Replaced with a fresh list on each bind; the spinner adapter created from it keeps that
     * list, so each row's entries stay separate even though the field itself is shared.
     */
    ArrayList<String> slot_arraylist;

    /**
     * Caches the row's views once per inflated layout so rebinding a recycled row only updates
     * their contents.
     */
    public static class ContactViewHolder extends RecyclerView.ViewHolder {
        protected TextView txt_bsns_name, txt_class_name, txt_area_name;
        protected ImageView img_class;
        protected ProgressBar progress_img;
        protected Spinner spinner_slots;
        protected Button img_reserve;
        protected TextView txt_no_slots;
        CardView cv;

        public ContactViewHolder(View v) {
            super(v);
            txt_bsns_name = (TextView) v.findViewById(R.id.txt_bsns_name);
            txt_class_name = (TextView) v.findViewById(R.id.txt_class_name);
            txt_area_name = (TextView) v.findViewById(R.id.txt_area_name);
            img_class = (ImageView) v.findViewById(R.id.img_class);
            progress_img = (ProgressBar) v.findViewById(R.id.progress_img);
            spinner_slots = (Spinner) v.findViewById(R.id.spinner_slots);
            img_reserve = (Button) v.findViewById(R.id.img_reserve);
            txt_no_slots = (TextView) v.findViewById(R.id.txt_no_slots);
            cv = (CardView) v.findViewById(R.id.cv);
        }
    }

    /**
     * Keeps the given list and context without copying.
     */
    public ViewClassAtGymAdapter(Context context, List<AllClassesBean> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Passing the parent with attachToRoot false applies the layout's own parameters while
        // leaving the RecyclerView to attach the row.
        View itemView = LayoutInflater.
                from(viewGroup.getContext()).
                inflate(R.layout.row_item_all_classes, viewGroup, false);

        return new ContactViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ContactViewHolder holder, int position) {
        // A recycled holder still carries the spinner, button and image state of its previous row,
        // so each visible field below is set again on every bind.
        bean = items.get(position);

        // Only when checkNullity yields an empty string is that empty result shown; otherwise the
        // raw getter value is used. The same pattern follows for area and class name.
        if (Utilities.getInstance().checkNullity(bean.getBusiness_name()).equals("")) {
            holder.txt_bsns_name.setText(Utilities.getInstance().checkNullity(bean.getBusiness_name()));
        } else {
            holder.txt_bsns_name.setText(bean.getBusiness_name());
        }

        if (Utilities.getInstance().checkNullity(bean.getArea_name()).equals("")) {
            holder.txt_area_name.setText(Utilities.getInstance().checkNullity(bean.getArea_name()));
        } else {
            holder.txt_area_name.setText(bean.getArea_name());
        }

        if (Utilities.getInstance().checkNullity(bean.getClass_name()).equals("")) {
            holder.txt_class_name.setText(Utilities.getInstance().checkNullity(bean.getClass_name()));
        } else {
            holder.txt_class_name.setText(bean.getClass_name());
        }

        // A photo URL that checkNullity reports as empty shows the bundled default image and hides
        // the spinner-style progress bar at once.
        if (Utilities.getInstance().checkNullity(bean.getPhoto_url()).equals("")) {
            Picasso.with(context).cancelRequest(holder.img_class); // a load still pending for the recycled row
            holder.progress_img.setVisibility(View.GONE);
            holder.img_class.setImageResource(R.drawable.default_image);
        } else {
            // The progress bar is shown while loading and hidden in both success and error
            // callbacks. Backslashes are removed and spaces encoded before loading, so "\/img\/a
            // b.jpg" becomes "/img/a%20b.jpg". The image is fitted to 250 by 250 with the default
            // image on error.
            holder.progress_img.setVisibility(View.VISIBLE);
            Picasso.with(context).load(bean.getPhoto_url().replace("\\", "").replaceAll(" ", "%20"))
                    .resize(250, 250).centerCrop().centerCrop().error(R.drawable.default_image)
                    .into(holder.img_class, new com.squareup.picasso.Callback() {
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

        slot_arraylist = new ArrayList<>();

        if (slot_arraylist.size() > 0) {
            slot_arraylist.clear();
        }
        // Only schedules whose is_reserved is "0" are offered as spinner entries, listed by their
        // display time; slot_schedules keeps those schedules in the same order, so a spinner
        // position picks its own schedule.
        final List<ScheduledClassBean> slot_schedules = new ArrayList<>();
        for (int i = 0; i < items.get(position).getSchd().size(); i++) {
            if (items.get(position).getSchd().get(i).getIs_reserved().equals("0")) {
                slot_arraylist.add(items.get(position).getSchd().get(i).getSchd_other_time());
                slot_schedules.add(items.get(position).getSchd().get(i));
            }
        }

        // Spinner entries are the display-time strings only; the matching schedule objects stay in
        // slot_schedules at the same index.
        ArrayAdapter<String> slotAdapter = new ArrayAdapter<String>(context, R.layout.custom_spinner, slot_arraylist);
        holder.spinner_slots.setAdapter(slotAdapter);
        // With no unreserved time the spinner selects nothing and no selection event fires, so the
        // no-slots label and a turned-off button are set here instead of an earlier row's state.
        holder.txt_no_slots.setVisibility(slot_arraylist.size() == 0 ? View.VISIBLE : View.GONE);
        if (slot_arraylist.size() == 0) {
            holder.img_reserve.setText("RESERVE");
            holder.img_reserve.setTextColor(context.getResources().getColor(R.color.dark_gray));
            holder.img_reserve.setBackgroundColor(context.getResources().getColor(R.color.light_gray));
            holder.img_reserve.setEnabled(false);
        }
        // For a row with at least one unreserved time, the button's look and enabled state are set
        // only here, when the spinner reports a selection, including its first one after the
        // adapter is set.
        holder.spinner_slots.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
                // The selected text is matched against every schedule of the row, reserved or not,
                // and the first schedule with equal schd_other_time decides the button. The loop
                // then stops at the break.
                if (items.get(holder.getPosition()).getSchd().size() > 0) {
                    for (int i = 0; i < items.get(holder.getPosition()).getSchd().size(); i++) {
                        if (holder.spinner_slots.getItemAtPosition(pos).toString()
                                .equals(items.get(holder.getPosition()).getSchd().get(i).getSchd_other_time())) {
                            // Mode "0" disables every time as OVER regardless of slots. Mode "1"
                            // looks only at the slot count. Mode "2" also checks whether the
                            // schedule has passed. Any other mode leaves the button as it was.
                            if (AppConstants.isOver.equals("0")) {
                                holder.img_reserve.setText("OVER");
                                holder.img_reserve.setTextColor(context.getResources().getColor(R.color.dark_gray));
                                holder.img_reserve.setBackgroundColor(context.getResources().getColor(R.color.light_gray));
                                holder.img_reserve.setEnabled(false);
                            } else if (AppConstants.isOver.equals("1")) {
                                // The slot text is parsed as a decimal integer: "3" gives an
                                // orange, enabled RESERVE, while "0" gives a grey, disabled FULL.
                                if (Integer.parseInt(items.get(holder.getPosition()).getSchd().get(i).getSlot()) > 0) {
                                    holder.img_reserve.setText("RESERVE");
                                    holder.img_reserve.setTextColor(context.getResources().getColor(R.color.white));
                                    holder.img_reserve.setBackgroundColor(context.getResources().getColor(R.color.orange));
                                    holder.img_reserve.setEnabled(true);
                                } else {
                                    holder.img_reserve.setText("FULL");
                                    holder.img_reserve.setTextColor(context.getResources().getColor(R.color.dark_gray));
                                    holder.img_reserve.setBackgroundColor(context.getResources().getColor(R.color.light_gray));
                                    holder.img_reserve.setEnabled(false);
                                }
                            } else if (AppConstants.isOver.equals("2")) {
                                Date date = new Date();
                                try {
                                    // The schedule date must match yyyy-MM-dd HH:mm:ss; a time
                                    // already later than that moment makes it OVER. A date that
                                    // fails to parse only logs the exception, leaving the button
                                    // unchanged.
                                    if (date.compareTo(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(items.get(holder.getPosition()).getSchd().get(i).getSchd_date())) > 0) {
                                        holder.img_reserve.setText("OVER");
                                        holder.img_reserve.setTextColor(context.getResources().getColor(R.color.dark_gray));
                                        holder.img_reserve.setBackgroundColor(context.getResources().getColor(R.color.light_gray));
                                        holder.img_reserve.setEnabled(false);
                                    } else {
                                        if (Integer.parseInt(items.get(holder.getPosition()).getSchd().get(i).getSlot()) > 0) {
                                            holder.img_reserve.setText("RESERVE");
                                            holder.img_reserve.setTextColor(context.getResources().getColor(R.color.white));
                                            holder.img_reserve.setBackgroundColor(context.getResources().getColor(R.color.orange));
                                            holder.img_reserve.setEnabled(true);
                                        } else {
                                            holder.img_reserve.setText("FULL");
                                            holder.img_reserve.setTextColor(context.getResources().getColor(R.color.dark_gray));
                                            holder.img_reserve.setBackgroundColor(context.getResources().getColor(R.color.light_gray));
                                            holder.img_reserve.setEnabled(false);
                                        }
                                    }
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }
                            break;
                        }
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // The reserve button is disabled for FULL, OVER or no slots, so this only runs while the
        // selected time was judged reservable, or before any selection updated a recycled button.
        holder.img_reserve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyApplication.getInstance().trackEvent("Reserve", "Reserve Class", "Reserve Class");
                // Reservation requires the stored user status preference to equal "1"; a missing
                // preference falls back to "" and gets the login-and-subscribe toast.
                if (Utilities.getInstance().getPreferences(context, context.getResources().getString(R.string.str_pref_main_user_details),
                        context.getResources().getString(R.string.str_pref_user_status), "").equals("1")) {
                    if (Utilities.getInstance().checkInternetConnection(context)) {
                        // The progress dialog is shown before the request and dismissed on each
                        // reported path below, so the user cannot start a second reservation from
                        // this screen while one is pending.
                        final ProgressDialog progressDialog = CustomProgressBar.progressDialog(context);
                        progressDialog.show();

                        try {
                            // The selected spinner position indexes slot_schedules, which lists
                            // only unreserved schedules in spinner order. For example, with
                            // schedules reserved "1", "0", "0", spinner position 1 maps to the
                            // third schedule.
                            AppConstants.SCHD_ID = slot_schedules.get(holder.spinner_slots.getSelectedItemPosition()).getSchd_id();
                            AppConstants.WEEK_NO = slot_schedules.get(holder.spinner_slots.getSelectedItemPosition()).getWeek_no();
                            // These AppConstants values are static and shared, so they stay set
                            // after the call and are overwritten by the next reserve or card tap.
                            AppConstants.CLASS_ID = items.get(holder.getPosition()).getClass_id();

                            // The user id comes from the same preferences file as the status,
                            // defaulting to "" when absent.
                            Call<CommonSuccMsgBean> call = Utilities.getInstance().initializeWebServiceCall(context).
                                    reserveClass(AppConstants.CLASS_ID,
                                            AppConstants.SCHD_ID, AppConstants.WEEK_NO,
                                            Utilities.getInstance().getPreferences(context,
                                                    context.getResources().getString(R.string.str_pref_main_user_details),
                                                    context.getResources().getString(R.string.str_pref_user_id), ""));

                            // Retrofit delivers these callbacks asynchronously after the click
                            // handler has returned; the holder they touch may by then be showing
                            // another row.
                            call.enqueue(new Callback<CommonSuccMsgBean>() {
                                @Override
                                public void onResponse(Response<CommonSuccMsgBean> response, Retrofit retrofit) {
                                    // A null response or body counts as a web service failure.
                                    if (response != null && response.body() != null) {
                                        // A success flag that checkNullity reports as empty counts
                                        // as failure and shows the generic failure text rather
                                        // than the server's message.
                                        if (Utilities.getInstance().checkNullity(response.body().getSucc()).equals("")) {
                                            progressDialog.dismiss();
                                            createAlertDialogOneButton(context, "OK", "Failure. ", context.getResources().getString(R.string.str_toast_webservice_failure), false);
                                        } else {
                                            // Success disables this row's button so the same time
                                            // cannot be reserved again from it, and the success
                                            // dialog's OK reloads the class list.
                                            if (response.body().getSucc().equals("1")) {
                                                progressDialog.dismiss();
                                                createAlertDialogOneButton(context, "OK", "Success. ", response.body().getMsg(), true);
                                                holder.img_reserve.setEnabled(false);

                                            } else if (response.body().getSucc().equals("0")) {
                                                progressDialog.dismiss();
                                                createAlertDialogOneButton(context, "OK", "Failure. ", response.body().getMsg(), false);
                                            }
                                        }
                                    } else {
                                        progressDialog.dismiss();
                                        createAlertDialogOneButton(context, "OK", "Failure. ", context.getResources().getString(R.string.str_toast_webservice_failure), false);
                                    }
                                }

                                @Override
                                public void onFailure(Throwable t) {
                                    progressDialog.dismiss();
                                    createAlertDialogOneButton(context, "OK", "Failure. ", context.getResources().getString(R.string.str_toast_webservice_failure), false);
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        Utilities.getInstance()
                                .showToast(context, context.getResources().getString(R.string.str_toast_internet_failure));
                    }
                } else {
                    // Shown when the stored status is anything but "1".
                    Utilities.getInstance().showToast(context, "You need to login & subcribe for reserving any class.");
                }

            }
        });

        // Tapping the card stores the same schedule, class and week in AppConstants before the
        // details activity starts; nothing else is passed with the intent here. With no unreserved
        // time nothing is selected and nothing opens.
        holder.cv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A negative position means the spinner has no selection, which is the case when
                // the row has no unreserved times.
                if (holder.spinner_slots.getSelectedItemPosition() < 0) {
                    return;
                }

                AppConstants.SCHD_ID = slot_schedules.get(holder.spinner_slots.getSelectedItemPosition()).getSchd_id();
                AppConstants.CLASS_ID = items.get(holder.getPosition()).getClass_id();
                AppConstants.WEEK_NO = slot_schedules.get(holder.spinner_slots.getSelectedItemPosition()).getWeek_no();

                // The details activity is expected to read its class, schedule and week from the
                // AppConstants values just written.
                Utilities.getInstance().startIntent(context, AllClassDetailsActivity.class);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Builds a title-less dialog from custom_alert_dialog_one showing msg, with btn_string on its
     * single button. The title argument is not placed anywhere in this method.
     */
    public void createAlertDialogOneButton(final Context context, String btn_string, String title, String msg, final boolean isSuccess) {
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
                // Only a successful reservation triggers a reload through
                // ViewClassesAtGymActivity.getClassesAtGym, which refreshes seat counts and
                // reserved flags; failures just close the dialog.
                if (isSuccess) {
                    ViewClassesAtGymActivity.getClassesAtGym(context);
                }
            }
        });
        dialog.show();
    }
}
