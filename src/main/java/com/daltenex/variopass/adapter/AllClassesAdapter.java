/*
 * Binds a list of classes to RecyclerView cards showing the business, class name, area, gender
 * label, distance from the user's saved location and photo, plus a spinner of the class's
 * unreserved time slots. Picking a slot sets the reserve button to RESERVE, FULL or OVER,
 * depending on AppConstants.isOver, the slot count and the schedule time. Tapping reserve or the
 * card copies the chosen schedule's ids into static AppConstants fields, which the details screen
 * and reserveClass read later. Reserving may first show a confirm dialog. reserveClass then sends
 * a Retrofit request and shows the result in a dialog, and on success the class list is reloaded
 * through the map or list fragment.
 */
package com.daltenex.variopass.adapter;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.location.Location;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.daltenex.variopass.AllClassDetailsActivity;
import com.daltenex.variopass.LoginActivity;
import com.daltenex.variopass.MyApplication;
import com.daltenex.variopass.R;
import com.daltenex.variopass.bean.AllClassesBean;
import com.daltenex.variopass.bean.CommonSuccMsgBean;
import com.daltenex.variopass.bean.ScheduledClassBean;
import com.daltenex.variopass.fragment.AllClassesFragment;
import com.daltenex.variopass.fragment.MapsFragment;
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

public class AllClassesAdapter extends RecyclerView.Adapter<AllClassesAdapter.ContactViewHolder> {

    /**
     * The adapter reads this list by reference on every bind and in every click handler.
     * getItemCount treats a null list as empty.
     */
    private List<AllClassesBean> items;
    private Context context;
    public static String notifyCount = "0";
    /**
     * Both fields are replaced on every bind, so afterwards they point to the most recently bound
     * row. Each spinner keeps the adapter it was given at its own last bind.
     */
    ArrayList<String> slot_arraylist;
    ArrayAdapter<String> slotAdapter;

    public AllClassesAdapter(Context context, List<AllClassesBean> items) {
        this.items = items;
        this.context = context;
    }

    /**
     * Looks up each child view once per inflated row so that binding a recycled row only sets
     * values. The ids must exist in row_item_all_classes or the fields are null.
     */
    public static class ContactViewHolder extends RecyclerView.ViewHolder {
        protected TextView txt_bsns_name, txt_class_name, txt_area_name;
        protected ImageView img_class;
        protected LinearLayout layout;
        protected ProgressBar progress_img;
        protected Spinner spinner_slots;
        protected Button img_reserve;
        protected CardView cv;
        protected RelativeLayout reltv_spinner;
        protected TextView txt_distance, txt_gender;

        public ContactViewHolder(View v) {
            super(v);
            txt_bsns_name = (TextView) v.findViewById(R.id.txt_bsns_name);
            txt_class_name = (TextView) v.findViewById(R.id.txt_class_name);
            txt_area_name = (TextView) v.findViewById(R.id.txt_area_name);
            img_class = (ImageView) v.findViewById(R.id.img_class);
            layout = (LinearLayout) v.findViewById(R.id.layout);
            progress_img = (ProgressBar) v.findViewById(R.id.progress_img);
            spinner_slots = (Spinner) v.findViewById(R.id.spinner_slots);
            img_reserve = (Button) v.findViewById(R.id.img_reserve);
            cv = (CardView) v.findViewById(R.id.cv);
            reltv_spinner = (RelativeLayout) v.findViewById(R.id.reltv_spinner);

            txt_distance = (TextView) v.findViewById(R.id.txt_distance);
            txt_gender = (TextView) v.findViewById(R.id.txt_gender);
        }
    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The parent is passed only for layout params. With attachToRoot false, RecyclerView
        // attaches the row itself.
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.row_item_all_classes, viewGroup, false);

        return new ContactViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ContactViewHolder holder,final int i) {
        // The row is looked up by the holder's current position rather than the bind argument, and
        // every listener below does the same when it fires later.
        final AllClassesBean allClassesBean = items.get(holder.getPosition());

        slot_arraylist = new ArrayList<>();

        // The spinner adapter wraps slot_arraylist directly, so rows added to that list later
        // appear once notifyDataSetChanged runs.
        slotAdapter = new ArrayAdapter<String>(context, R.layout.custom_spinner, slot_arraylist);
        holder.spinner_slots.setAdapter(slotAdapter);

        ViewTreeObserver vto = holder.cv.getViewTreeObserver();
        // Sizes the card once its real height is known after layout: it keeps the measured height
        // and sets the width to the screen width minus 6 pixels. On a 1080-pixel screen the card
        // becomes 1074 pixels wide.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first so that the setLayoutParams call below, which
                // triggers another layout, does not run it again.
                holder.cv.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                int cardheight = holder.cv.getHeight();

                DisplayMetrics displayMetrics = context.getResources()
                        .getDisplayMetrics();
                int screenWidth = displayMetrics.widthPixels;

                holder.cv.setLayoutParams(new LinearLayout.LayoutParams(screenWidth - 6, cardheight));
            }
        });

        // Each text field is set on both branches because a recycled row still shows the previous
        // class's text. Any value that checkNullity turns into "" clears the field.
        if (Utilities.getInstance().checkNullity(allClassesBean.getBusiness_name()).equals("")) {
            holder.txt_bsns_name.setText("");
        } else {
            holder.txt_bsns_name.setText(allClassesBean.getBusiness_name());
        }

        if (Utilities.getInstance().checkNullity(allClassesBean.getArea_name()).equals("")) {
            holder.txt_area_name.setText("");
        } else {
            holder.txt_area_name.setText(allClassesBean.getArea_name());
        }

        // Gender code 1 shows "Male Only", 2 shows "Female Only", and 3 hides the label. Other
        // codes leave the text as it was. A row recycled from a code-3 class shows the label again.
        if (Utilities.getInstance().checkNullity(String.valueOf(allClassesBean.getClass_gender())).equals("")) {
            holder.txt_gender.setText("");
        } else {
            if(allClassesBean.getClass_gender()==1){
                holder.txt_gender.setVisibility(View.VISIBLE);
                holder.txt_gender.setText("Male Only");
            }else if(allClassesBean.getClass_gender()==2){
                holder.txt_gender.setVisibility(View.VISIBLE);
                holder.txt_gender.setText("Female Only");
            }else if(allClassesBean.getClass_gender()==3){
                holder.txt_gender.setVisibility(View.INVISIBLE);
            }
        }

        if (Utilities.getInstance().checkNullity(allClassesBean.getClass_name()).equals("")) {
            holder.txt_class_name.setText("");
        } else {
            holder.txt_class_name.setText(allClassesBean.getClass_name());
        }

        // Distance is shown only when both coordinates are present and neither contains a comma,
        // which rules out comma-separated values that Double.valueOf would reject.
        if (Utilities.getInstance().checkNullity(allClassesBean.getLat()).equals("") || Utilities.getInstance().checkNullity(allClassesBean.getLng()).equals("")) {
            holder.txt_distance.setText("");
        } else {
            if (!allClassesBean.getLat().contains(",") && !allClassesBean.getLng().contains(",")) {

                Location currentLocation = new Location("CurrentLocation");
                // The user's position comes from saved preferences and defaults to 0.0 when
                // nothing has been stored, so the distance is then measured from that point.
                currentLocation.setLatitude(Utilities.getInstance().getPreferencesLatLong(context, context.getResources().getString(R.string.str_pref_main_user_details), context.getResources().getString(R.string.str_pref_latitude), 0.0f));
                currentLocation.setLongitude(Utilities.getInstance().getPreferencesLatLong(context, context.getResources().getString(R.string.str_pref_main_user_details), context.getResources().getString(R.string.str_pref_longitude), 0.0f));

                Location classLocation = new Location("ClassLocation");
                classLocation.setLatitude(Double.valueOf(allClassesBean.getLat()));
                classLocation.setLongitude(Double.valueOf(allClassesBean.getLng()));

                    // distanceTo returns metres as a float, so dividing by 1000 gives kilometres
                    // rounded to two places. For example, 2345.6 m shows as "~ 2.35 kms".
                    holder.txt_distance.setText("~ " + String.format("%.2f", currentLocation.distanceTo(classLocation) / 1000) + " kms");

            } else {
                holder.txt_distance.setText("");
            }
        }

        if (Utilities.getInstance().checkNullity(allClassesBean.getPhoto_url()).equals("")) {
            Picasso.with(context).cancelRequest(holder.img_class); // a load still pending for the recycled row
            holder.progress_img.setVisibility(View.GONE);
            holder.img_class.setImageResource(R.drawable.default_image);

        } else {
            holder.progress_img.setVisibility(View.VISIBLE);
            // Backslashes are removed and spaces are encoded before loading, so a URL stored as
            // "a\/b c.jpg" is requested as "a/b%20c.jpg". Picasso shows default_image on error,
            // and both callbacks hide the progress bar.
            Picasso.with(context).load(allClassesBean.getPhoto_url().replace("\\", "").replaceAll(" ", "%20")).fit().error(R.drawable.default_image).into(holder.img_class, new com.squareup.picasso.Callback() {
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

        if (slot_arraylist.size() > 0) {
            slot_arraylist.clear();
        }

        // only slots that are not already reserved are offered in the spinner; slot_schedules
        // keeps their schedules in the same order, so a spinner position picks its own schedule
        final List<ScheduledClassBean> slot_schedules = new ArrayList<>();
        // Slots whose is_reserved is "1" are left out. If every slot is reserved, both lists stay
        // empty and the block below disables the button.
        for (int count = 0; count < items.get(holder.getPosition()).getSchd().size(); count++) {
            if (!items.get(holder.getPosition()).getSchd().get(count).getIs_reserved().equals("1")) {
                slot_arraylist.add(items.get(holder.getPosition()).getSchd().get(count).getSchd_other_time());
                slot_schedules.add(items.get(holder.getPosition()).getSchd().get(count));
            }
        }

        // The adapter was attached while the list was still empty, so it must be told about the
        // rows added since, or the spinner would show nothing.
        if (slotAdapter != null) {
            slotAdapter.notifyDataSetChanged();
        }

        // With no slot left the spinner selects nothing and no selection event fires, so the
        // button is turned off here instead of keeping the state of the row bound before.
        if (slot_arraylist.size() == 0) {
            holder.img_reserve.setText("RESERVE");
            holder.img_reserve.setTextColor(context.getResources().getColor(R.color.dark_gray));
            holder.img_reserve.setBackgroundColor(context.getResources().getColor(R.color.light_gray));
            holder.img_reserve.setEnabled(false);
        }

        // Runs when the spinner reports a selection, including the first item after the adapter
        // fills. It sets the button for the chosen slot.
        holder.spinner_slots.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                                           @Override
                                                           public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                                                               if (items.get(holder.getPosition()).getSchd().size() > 0) {
                                                                   for (int i = 0; i < items.get(holder.getPosition()).getSchd().size(); i++) {
                                                                       // Matches the selected text against schd_other_time
                                                                       // across all of the class's schedules, reserved or
                                                                       // not, and uses the first schedule with that time.
                                                                       if (holder.spinner_slots.getItemAtPosition(position).toString().equals(items.get(holder.getPosition()).getSchd().get(i).getSchd_other_time())) {
                                                                           // AppConstants.isOver picks the rule. "0" always
                                                                           // shows OVER, "1" decides by free slot count alone,
                                                                           // and "2" first compares the schedule time with now.
                                                                           // Any other value leaves the button as it was.
                                                                           if (AppConstants.isOver.equals("0")) {
                                                                               holder.img_reserve.setText("OVER");
                                                                               holder.img_reserve.setTextColor(context.getResources().getColor(R.color.dark_gray));
                                                                               holder.img_reserve.setBackgroundColor(context.getResources().getColor(R.color.light_gray));
                                                                               holder.img_reserve.setEnabled(false);
                                                                           } else if (AppConstants.isOver.equals("1")) {
                                                                               // getSlot must hold an integer string or parseInt
                                                                               // throws. Any count above zero enables RESERVE, and
                                                                               // zero or a negative count shows FULL.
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
                                                                               Date currentDate = new Date();
                                                                               try {
                                                                                   String schdDate = items.get(holder.getPosition()).getSchd().get(i).getSchd_date();
                                                                                   // Schedule dates must be in "yyyy-MM-dd HH:mm:ss"
                                                                                   // form and are read in the device's default time
                                                                                   // zone. A schedule at "2000-01-01 09:00:00" is
                                                                                   // already past, so it shows OVER.
                                                                                   SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                                                                   Date schdTime = formatter.parse(schdDate);
                                                                                   // compareTo is positive only when now is strictly
                                                                                   // after the schedule time, so a class starting this
                                                                                   // exact second can still be reserved if it has
                                                                                   // slots.
                                                                                   if (currentDate.compareTo(schdTime) > 0) {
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
                                                                                   // If the date does not parse, the button keeps its
                                                                                   // previous text, colour and enabled state.
                                                                                   e.printStackTrace();
                                                                               }
                                                                           }
                                                                           // Stops at the first matching schedule, so later
                                                                           // schedules with the same display time never affect
                                                                           // the button.
                                                                           break;
                                                                       }
                                                                   }

                                                               }
                                                           }

                                                           @Override
                                                           public void onNothingSelected(AdapterView<?> parent) {

                                                           }
                                                       }
        );

        // The button can only be tapped once a slot selection has enabled it, so the spinner
        // position below points into slot_schedules.
        holder.img_reserve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                MyApplication.getInstance().trackEvent("Reserve", "Reserve Class", "Reserve Class");

                // These static fields carry the chosen schedule to reserveClass, which reads them
                // when the user confirms. They must be set before any dialog opens.
                AppConstants.SCHD_ID = slot_schedules.get(holder.spinner_slots.getSelectedItemPosition()).getSchd_id();
                AppConstants.CLASS_ID = items.get(holder.getPosition()).getClass_id();
                AppConstants.WEEK_NO = slot_schedules.get(holder.spinner_slots.getSelectedItemPosition()).getWeek_no();

                // Only a stored user status of "1" may reserve. Any other value, including no
                // stored value, sends the user to the login screen.
                if (Utilities.getInstance().getPreferences(context, context.getResources().getString(R.string.str_pref_main_user_details), context.getResources().getString(R.string.str_pref_user_status), "").equals("1")) {

                    // Statuses "0", "1" and "3" ask for confirmation before reserving. In each
                    // case the message is looked up in AppConstants.errorMsgBeans by the status
                    // string.
                    if (slot_schedules.get(holder.spinner_slots.getSelectedItemPosition()).getLast_class_res_status().equals("0") ||
                            slot_schedules.get(holder.spinner_slots.getSelectedItemPosition()).getLast_class_res_status().equals("1") ||
                            slot_schedules.get(holder.spinner_slots.getSelectedItemPosition()).getLast_class_res_status().equals("3")) {
                        createDialogForReserveTwoButton(context, "YES", "NO", "Reserve Class", AppConstants.errorMsgBeans.get(slot_schedules.get(holder.spinner_slots.getSelectedItemPosition()).getLast_class_res_status()));

                    } else if (slot_schedules.get(holder.spinner_slots.getSelectedItemPosition()).getLast_class_res_status().equals("2") ||
                            slot_schedules.get(holder.spinner_slots.getSelectedItemPosition()).getLast_class_res_status().equals("4") ||
                            slot_schedules.get(holder.spinner_slots.getSelectedItemPosition()).getLast_class_res_status().equals("5")) {

                        // Statuses "2", "4" and "5" only show the message with an OK button and do
                        // not reserve. Any other status does nothing.
                        createDialogForReserveOneButton(context, "OK", "", AppConstants.errorMsgBeans.get(slot_schedules.get(holder.spinner_slots.getSelectedItemPosition()).getLast_class_res_status()));
                    }
                } else {
                    // Records where the login flow started before the login screen opens.
                    AppConstants.citySelectionFrom = "home";
                    Utilities.getInstance().startIntent(context, LoginActivity.class);
                }
            }
        });

        // Tapping the card stores the same selection as the reserve button, plus RESERVE_STATUS,
        // before the details screen opens. With no free slot nothing is selected and nothing opens.
        holder.cv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (holder.spinner_slots.getSelectedItemPosition() < 0) {
                    return;
                }
                AppConstants.SCHD_ID = slot_schedules.get(holder.spinner_slots.getSelectedItemPosition()).getSchd_id();
                AppConstants.CLASS_ID = items.get(holder.getPosition()).getClass_id();
                AppConstants.WEEK_NO = slot_schedules.get(holder.spinner_slots.getSelectedItemPosition()).getWeek_no();
                AppConstants.RESERVE_STATUS = slot_schedules.get(holder.spinner_slots.getSelectedItemPosition()).getLast_class_res_status();

                Utilities.getInstance().startIntent(context, AllClassDetailsActivity.class);
            }
        });

    }

    /**
     * Shows a one-button message dialog. On OK it dismisses, and when isSuccess is true it reloads
     * the class list so that booked slots drop out of the spinners.
     */
    public void createAlertDialogOneButton(final Context mActivity, String btn_string, String title, String msg, final boolean isSuccess) {
        final Dialog dialog = new Dialog(mActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_alert_dialog_one);
        TextView txt_msg = (TextView) dialog.findViewById(R.id.txt_msg);
        txt_msg.setText(msg);

        Button btn_ok = (Button) dialog.findViewById(R.id.btn_ok);
        btn_ok.setText(btn_string);

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

                // refresh the class list after a successful reservation
                if (isSuccess) {
                    // AppConstants.isMapClicked chooses which screen is reloaded: the static
                    // MapsFragment loader, or the loader on a new AllClassesFragment instance that
                    // is not attached to any screen.
                    if (AppConstants.isMapClicked) {
                        MapsFragment.getAllClasses(mActivity);
                    } else {
                        AllClassesFragment allClassesFragment = new AllClassesFragment();
                        allClassesFragment.getAllClasses(mActivity);
                    }
                }
            }
        });
        dialog.show();
    }


    /**
     * Shows a message with a single button that only closes the dialog. It is used for reservation
     * statuses that cannot be booked.
     */
    public void createDialogForReserveOneButton(final Context mActivity, String btn_string, String title, String msg) {
        final Dialog dialog = new Dialog(mActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_alert_dialog_one);
        TextView txt_msg = (TextView) dialog.findViewById(R.id.txt_msg);
        txt_msg.setText(msg);

        Button btn_ok = (Button) dialog.findViewById(R.id.btn_ok);
        btn_ok.setText(btn_string);

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

            }
        });
        dialog.show();
    }

    /**
     * Builds a titled confirm dialog from custom_alert_dialog_two. Only the first button goes on
     * to reserve, and both buttons close the dialog first.
     */
    public void createDialogForReserveTwoButton(final Context mActivity, String btn_string1, String btn_string2, String title, String msg) {
        final Dialog dialog = new Dialog(mActivity);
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
            public void onClick(View view) {
                dialog.dismiss();
                // Reserves the schedule whose ids the reserve button stored in AppConstants just
                // before this dialog opened.
                reserveClass(mActivity);
            }
        });

        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Sends the reservation for the class, schedule and week held in AppConstants, together with
     * the user id from preferences, and reports the outcome in a one-button dialog.
     */
    public void reserveClass(final Context mActivity) {
        // Without a connection only a toast is shown, and no progress dialog or request is
        // started.
        if (Utilities.getInstance().checkInternetConnection(mActivity)) {
            // The progress dialog is shown before the request is queued. Each response or failure
            // branch below dismisses it before showing its own dialog.
            final ProgressDialog progressDialog = CustomProgressBar.progressDialog(mActivity);
            progressDialog.show();
            try {
                // The user id comes from preferences and defaults to "" when none is stored.
                Call<CommonSuccMsgBean> call = Utilities.getInstance().initializeWebServiceCall(mActivity).reserveClass(AppConstants.CLASS_ID, AppConstants.SCHD_ID, AppConstants.WEEK_NO, Utilities.getInstance().getPreferences(mActivity, mActivity.getResources().getString(R.string.str_pref_main_user_details), mActivity.getResources().getString(R.string.str_pref_user_id), ""));

                // enqueue runs the request in the background, and Retrofit delivers onResponse or
                // onFailure back to the caller.
                call.enqueue(new Callback<CommonSuccMsgBean>() {
                    @Override
                    public void onResponse(Response<CommonSuccMsgBean> response, Retrofit retrofit) {
                        // A missing response or body counts as a service failure and shows the
                        // generic failure message.
                        if (response != null && response.body() != null) {
                            // An empty or null succ field also counts as a failure. Otherwise "1"
                            // shows the server message and triggers the reload, while "0" shows
                            // the message without reloading.
                            if (Utilities.getInstance().checkNullity(response.body().getSucc()).equals("")) {
                                progressDialog.dismiss();
                                createAlertDialogOneButton(mActivity, "OK", "", mActivity.getResources().getString(R.string.str_toast_webservice_failure), false);
                            } else {
                                if (response.body().getSucc().equals("1")) {
                                    progressDialog.dismiss();
                                    createAlertDialogOneButton(mActivity, "OK", "", response.body().getMsg(), true);

                                } else if (response.body().getSucc().equals("0")) {
                                    progressDialog.dismiss();
                                    createAlertDialogOneButton(mActivity, "OK", "", response.body().getMsg(), false);
                                }
                            }
                        } else {
                            progressDialog.dismiss();
                            createAlertDialogOneButton(mActivity, "OK", "", mActivity.getResources().getString(R.string.str_toast_webservice_failure), false);
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        // Network or conversion errors show the same generic failure message, and
                        // isSuccess is false, so the list is not reloaded.
                        progressDialog.dismiss();
                        createAlertDialogOneButton(mActivity, "OK", "", mActivity.getResources().getString(R.string.str_toast_webservice_failure), false);
                    }
                });
            } catch (Exception e) {
                // An exception while building or queuing the call is only printed.
                e.printStackTrace();
            }
        } else {
            Utilities.getInstance().showToast(mActivity, mActivity.getResources().getString(R.string.str_toast_internet_failure));
        }
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so RecyclerView never calls onBindViewHolder for it.
        return (null != items ? items.size() : 0);
    }

}
