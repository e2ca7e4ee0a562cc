/*
 * Binds a list of venues into RecyclerView rows that show the name, address, an optional
 * classes-at-gym button and a spinner of the venue's unreserved class times with a reserve button.
 * Choosing a time styles that button from the global AppConstants.isOver mode together with the
 * matching class's slot count or schedule date. Tapping reserve checks the stored user status and
 * connectivity, sends the reservation with Retrofit and shows a one-button dialog whose OK, after
 * a success, reloads venues through MapsFragment or ViewLocationsActivity. The fields pos and
 * isVisible are shared by all rows so that at most one row's details are expanded, and ids for
 * other screens travel through static AppConstants fields.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.daltenex.variopass.AllClassDetailsActivity;
import com.daltenex.variopass.MyApplication;
import com.daltenex.variopass.R;
import com.daltenex.variopass.ViewClassesAtGymActivity;
import com.daltenex.variopass.ViewLocationsActivity;
import com.daltenex.variopass.bean.CommonSuccMsgBean;
import com.daltenex.variopass.bean.Venue;
import com.daltenex.variopass.fragment.MapsFragment;
import com.daltenex.variopass.utils.AppConstants;
import com.daltenex.variopass.utils.CustomProgressBar;
import com.daltenex.variopass.utils.Utilities;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class ViewLocationsAdapter extends RecyclerView.Adapter<ViewLocationsAdapter.ContactViewHolder> {
    private List<Venue> items;
    private Context context;
    public static String notifyCount = "0";
    /**
     * isVisible tells whether the row at pos is expanded, and pos is the adapter position last
     * tapped, or -1 before any tap. Both live on the adapter rather than the holder, so the state
     * survives view recycling and is applied again on every bind.
     */
    boolean isVisible = false;
    int pos = -1;
    /**
     * Replaced by a new list on each bind of a venue with classes, so every spinner adapter keeps
     * its own list while this field holds only the latest one.
     */
    ArrayList<String> slot_arraylist;
    /**
     * Caches the views of one row_item_view_locations layout so each bind sets them without
     * searching the view hierarchy again.
     */
    public static class ContactViewHolder extends RecyclerView.ViewHolder {
        protected TextView txt_venue_name, txt_view_details, txt_address, txt_more;
        protected RelativeLayout reltv_details, reltv_venue;
        protected Button img_btn_reserve;
        protected Button btn_classes_at_gym;
        protected Spinner spinner_slots;
        protected LinearLayout linr_parent;
        protected ImageView img_dropdown_blue;
        protected RelativeLayout reltv_spinner;
        protected View view1;

        public ContactViewHolder(View v) {
            super(v);
            txt_venue_name = (TextView) v.findViewById(R.id.txt_venue_name);
            txt_view_details = (TextView) v.findViewById(R.id.txt_view_details);
            txt_address = (TextView) v.findViewById(R.id.txt_address);
            txt_more = (TextView) v.findViewById(R.id.txt_more);
            reltv_details = (RelativeLayout) v.findViewById(R.id.reltv_details);
            reltv_venue = (RelativeLayout) v.findViewById(R.id.reltv_venue);
            img_btn_reserve = (Button) v.findViewById(R.id.img_btn_reserve);
            btn_classes_at_gym = (Button) v.findViewById(R.id.btn_classes_at_gym);
            spinner_slots = (Spinner) v.findViewById(R.id.spinner_slots);
            linr_parent = (LinearLayout) v.findViewById(R.id.linr_parent);
            img_dropdown_blue = (ImageView) v.findViewById(R.id.img_dropdown_blue);
            reltv_spinner = (RelativeLayout) v.findViewById(R.id.reltv_spinner);
            view1 = v.findViewById(R.id.view1);
        }
    }

    public ViewLocationsAdapter(Context context, List<Venue> items) {
        this.items = items;
        this.context = context;
    }
    @Override
    public ViewLocationsAdapter.ContactViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with attachToRoot false because the RecyclerView attaches the row itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_item_view_locations, viewGroup, false);
        return new ViewLocationsAdapter.ContactViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ContactViewHolder holder, int i) {
        // The holder's current position is read rather than the argument. The listeners below read
        // it again at click time, so they act on whatever venue the recycled holder shows when it
        // is tapped.
        Venue venue = items.get(holder.getPosition());
        // VENUE_NAME is overwritten on every bind, so it ends up holding the name of the most
        // recently bound row, not of a row the user picked.
        if (Utilities.getInstance().checkNullity(venue.getVenueName()).equals("")) {
            holder.txt_venue_name.setText(Utilities.getInstance().checkNullity(venue.getVenueName()));
            AppConstants.VENUE_NAME = Utilities.getInstance().checkNullity(venue.getVenueName());
        } else {
            holder.txt_venue_name.setText(venue.getVenueName());
            AppConstants.VENUE_NAME = venue.getVenueName();
        }
        // Only "1" shows the button, and only an empty value or "0" hides it. Any other value
        // keeps the visibility the recycled view already had.
        if (Utilities.getInstance().checkNullity(venue.getVenue_have_class()).equals("")) {
            holder.btn_classes_at_gym.setVisibility(View.GONE);
        } else {
            if (venue.getVenue_have_class().equals("1")) {
                holder.btn_classes_at_gym.setVisibility(View.VISIBLE);
            } else if (venue.getVenue_have_class().equals("0")) {
                holder.btn_classes_at_gym.setVisibility(View.GONE);
            }
        }
        // An empty first address line shows that empty text even if the second line has content.
        // Otherwise both lines are joined with a space.
        if (Utilities.getInstance().checkNullity(venue.getAddress1()).equals("")) {
            holder.txt_address.setText(Utilities.getInstance().checkNullity(venue.getAddress1()));
        } else {
            holder.txt_address.setText(venue.getAddress1() + " " + venue.getAddress2());
        }
        // A venue with at least one class shows the slot spinner, reserve button, divider and
        // "more" link. One with no classes hides all four. slot_classes keeps the classes of the
        // spinner's entries in the same order, so a spinner position picks its own class.
        final List<com.daltenex.variopass.bean.Class> slot_classes = new ArrayList<>();
        if (items.get(holder.getPosition()).getClasses().size() > 0) {
            holder.reltv_spinner.setVisibility(View.VISIBLE);
            holder.img_btn_reserve.setVisibility(View.VISIBLE);
            holder.view1.setVisibility(View.VISIBLE);
            holder.txt_more.setVisibility(View.VISIBLE);
            slot_arraylist = new ArrayList<String>();
            if (slot_arraylist.size() > 0) {
                slot_arraylist.clear();
            }
            // Only classes whose is_reserved is "0" become entries. For classes A (reserved "1"),
            // B and C (both "0"), the spinner lists the times of B and C and slot_classes holds
            // [B, C], so position 1 means C.
            for (int k = 0; k < items.get(holder.getPosition()).getClasses().size(); k++) {
                if (items.get(holder.getPosition()).getClasses().get(k).getIs_reserved().equals("0")) {
                    slot_arraylist.add(items.get(holder.getPosition()).getClasses().get(k).getSchdTime());
                    slot_classes.add(items.get(holder.getPosition()).getClasses().get(k));
                }
            }
            // When the list is non-empty the spinner selects its first entry and calls the
            // listener set below, which styles the reserve button for that time.
            ArrayAdapter<String> slotAdapter = new ArrayAdapter<String>(context, R.layout.custom_spinner, slot_arraylist);
            holder.spinner_slots.setAdapter(slotAdapter);
            // With every class reserved the spinner selects nothing and no selection event fires,
            // so the button is turned off here instead of keeping an earlier row's state.
            if (slot_arraylist.size() == 0) {
                holder.img_btn_reserve.setText("RESERVE");
                holder.img_btn_reserve.setTextColor(context.getResources().getColor(R.color.dark_gray));
                holder.img_btn_reserve.setBackgroundColor(context.getResources().getColor(R.color.light_gray));
                holder.img_btn_reserve.setEnabled(false);
            }
        } else {
            // No classes: the spinner and button are hidden, so their earlier state from a
            // recycled row does not show.
            holder.reltv_spinner.setVisibility(View.GONE);
            holder.img_btn_reserve.setVisibility(View.GONE);
            holder.txt_more.setVisibility(View.GONE);
            holder.view1.setVisibility(View.GONE);
        }
        holder.btn_classes_at_gym.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set here and is not cleared anywhere in this adapter.
                AppConstants.isClassAtGymClicked = true;
                // The venue id and name are passed through AppConstants rather than as intent extras.
                AppConstants.VENUE_ID = items.get(holder.getPosition()).getVenueId();
                AppConstants.VENUE_NAME = items.get(holder.getPosition()).getVenueName();
                Utilities.getInstance().startIntent(context, ViewClassesAtGymActivity.class);
            }
        });
        // Updates the reserve button state for the first class matching the selected time slot
        holder.spinner_slots.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                if (items.get(holder.getPosition()).getClasses().size() > 0) {
                    for (int i = 0; i < items.get(holder.getPosition()).getClasses().size(); i++) {
                        // The selected entry's text is compared with the times of all the venue's
                        // classes, reserved ones included, not only those in slot_classes.
                        if (holder.spinner_slots.getItemAtPosition(pos).toString().equals(items.get(holder.getPosition()).getClasses().get(i).getSchdTime())) {
                            // isOver is a global mode. "0" marks every slot OVER, "1" decides by
                            // free slots alone, and "2" first checks whether the schedule time has
                            // passed.
                            if (AppConstants.isOver.equals("0")) {
                                holder.img_btn_reserve.setText("OVER");
                                holder.img_btn_reserve.setTextColor(context.getResources().getColor(R.color.dark_gray));
                                holder.img_btn_reserve.setBackgroundColor(context.getResources().getColor(R.color.light_gray));
                                holder.img_btn_reserve.setEnabled(false);
                                break;
                            } else if (AppConstants.isOver.equals("1")) {
                                // getSlot is parsed as a count of free places. "3" gives an
                                // orange, enabled RESERVE, while "0" gives a grey, disabled FULL.
                                if (Integer.parseInt(items.get(holder.getPosition()).getClasses().get(i).getSlot()) > 0) {
                                    holder.img_btn_reserve.setText("RESERVE");
                                    holder.img_btn_reserve.setTextColor(context.getResources().getColor(R.color.white));
                                    holder.img_btn_reserve.setBackgroundColor(context.getResources().getColor(R.color.orange));
                                    holder.img_btn_reserve.setEnabled(true);
                                    break;
                                } else {
                                    holder.img_btn_reserve.setText("FULL");
                                    holder.img_btn_reserve.setTextColor(context.getResources().getColor(R.color.dark_gray));
                                    holder.img_btn_reserve.setBackgroundColor(context.getResources().getColor(R.color.light_gray));
                                    holder.img_btn_reserve.setEnabled(false);
                                    break;
                                }
                            } else if (AppConstants.isOver.equals("2")) {
                                Date date = new Date();
                                try {
                                    // schdDate is parsed as yyyy-MM-dd HH:mm:ss in the device's
                                    // default time zone. A current time later than it gives OVER;
                                    // otherwise the slot count decides as in mode "1".
                                    if (date.compareTo(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(items.get(holder.getPosition()).getClasses().get(i).getSchdDate())) > 0) {
                                        holder.img_btn_reserve.setText("OVER");
                                        holder.img_btn_reserve.setTextColor(context.getResources().getColor(R.color.dark_gray));
                                        holder.img_btn_reserve.setBackgroundColor(context.getResources().getColor(R.color.light_gray));
                                        holder.img_btn_reserve.setEnabled(false);
                                        break;
                                    } else {
                                        if (Integer.parseInt(items.get(holder.getPosition()).getClasses().get(i).getSlot()) > 0) {
                                            holder.img_btn_reserve.setText("RESERVE");
                                            holder.img_btn_reserve.setTextColor(context.getResources().getColor(R.color.white));
                                            holder.img_btn_reserve.setBackgroundColor(context.getResources().getColor(R.color.orange));
                                            holder.img_btn_reserve.setEnabled(true);
                                            break;
                                        } else {
                                            holder.img_btn_reserve.setText("FULL");
                                            holder.img_btn_reserve.setTextColor(context.getResources().getColor(R.color.dark_gray));
                                            holder.img_btn_reserve.setBackgroundColor(context.getResources().getColor(R.color.light_gray));
                                            holder.img_btn_reserve.setEnabled(false);
                                            break;
                                        }
                                    }
                                } catch (ParseException e) {
                                    // A date in another format is only logged, and the button
                                    // keeps the state it had before this selection.
                                    e.printStackTrace();
                                }
                            }
                            // This line is also reached when isOver matches none of the three
                            // codes, which leaves the button unchanged. Either way the search
                            // stops at the first matching time.
                            break;
                        }
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        holder.img_btn_reserve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every tap is tracked, including taps that the checks below then reject.
                MyApplication.getInstance().trackEvent("Reserve", "Reserve Class", "Reserve Class");
                // Only a stored user status of "1" may reserve. A missing preference falls through
                // to the login toast.
                if (Utilities.getInstance().getPreferences(context, context.getResources().getString(R.string.str_pref_main_user_details), context.getResources().getString(R.string.str_pref_user_status), "").equals("1")) {
                    if (Utilities.getInstance().checkInternetConnection(context)) {
                        // The callback branches below dismiss this dialog before they report the
                        // outcome.
                        final ProgressDialog progressDialog = CustomProgressBar.progressDialog(context);
                        progressDialog.show();
                        try {
                            // The class is the one of the spinner's selected entry. These ids
                            // are also stored in AppConstants before being sent.
                            AppConstants.SCHD_ID = slot_classes.get(holder.spinner_slots.getSelectedItemPosition()).getSchdId();
                            AppConstants.CLASS_ID = slot_classes.get(holder.spinner_slots.getSelectedItemPosition()).getClassIdFk();
                            AppConstants.WEEK_NO = slot_classes.get(holder.spinner_slots.getSelectedItemPosition()).getWeek_no();
                            // Sends the class id, schedule id, week number and stored user id as
                            // an asynchronous call. The result arrives in the callback, not here.
                            Call<CommonSuccMsgBean> call = Utilities.getInstance().initializeWebServiceCall(context).reserveClass(AppConstants.CLASS_ID, AppConstants.SCHD_ID, AppConstants.WEEK_NO, Utilities.getInstance().getPreferences(context, context.getResources().getString(R.string.str_pref_main_user_details), context.getResources().getString(R.string.str_pref_user_id), ""));
                            call.enqueue(new Callback<CommonSuccMsgBean>() {
                                @Override
                                public void onResponse(Response<CommonSuccMsgBean> response, Retrofit retrofitInstance) {
                                    // A null response or body, or an empty succ, is treated like a
                                    // network failure and shows the same toast.
                                    if (response != null && response.body() != null) {
                                        if (Utilities.getInstance().checkNullity(response.body().getSucc()).equals("")) {
                                            progressDialog.dismiss();
                                            Utilities.getInstance().showToast(context, AppConstants.WEBSERVICE_FAILURE);
                                        } else {
                                            // succ "1" shows the success dialog, whose OK reloads
                                            // the venue list, and it disables this button so the
                                            // holder cannot send again straight away. "0" shows
                                            // the same dialog with no reload.
                                            if (response.body().getSucc().equals("1")) {
                                                progressDialog.dismiss();
                                                createAlertDialogOneButton(context, "OK", "Success. ", response.body().getMsg(), true);
                                                holder.img_btn_reserve.setEnabled(false);
                                            } else if (response.body().getSucc().equals("0")) {
                                                progressDialog.dismiss();
                                                createAlertDialogOneButton(context, "OK", "Failure. ", response.body().getMsg(), false);
                                            }
                                        }
                                    } else {
                                        progressDialog.dismiss();
                                        Utilities.getInstance().showToast(context, AppConstants.WEBSERVICE_FAILURE);
                                    }
                                }

                                @Override
                                public void onFailure(Throwable t) {
                                    // Called when the request cannot complete, for example with no
                                    // network.
                                    progressDialog.dismiss();
                                    Utilities.getInstance().showToast(context, AppConstants.WEBSERVICE_FAILURE);
                                }
                            });
                        } catch (Exception e) {
                            // Exceptions thrown while preparing or enqueuing the call are only
                            // logged.
                            e.printStackTrace();
                        }
                    } else {
                        Utilities.getInstance().showToast(context, context.getResources().getString(R.string.str_toast_internet_failure));
                    }
                } else {
                    Utilities.getInstance().showToast(context, "You need to login & subcribe for reserving any class.");
                }
            }
        });
        // Rows are recycled, so each bind resets the expansion. Only the row at pos, with
        // isVisible true, shows details and the blue dropdown icon, and every other row is
        // collapsed with the go icon.
        if (holder.getPosition() == pos) {
            if (isVisible) {
                holder.img_dropdown_blue.setImageResource(R.mipmap.dropdown_blue);
                holder.reltv_details.setVisibility(View.VISIBLE);
            } else {
                holder.img_dropdown_blue.setImageResource(R.mipmap.go);
                holder.reltv_details.setVisibility(View.GONE);
            }
        } else {
            holder.img_dropdown_blue.setImageResource(R.mipmap.go);
            holder.reltv_details.setVisibility(View.GONE);
        }

        holder.reltv_venue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the expanded row again collapses it, and tapping another row collapses
                // the previous one by rebinding it and expands the new one. Example: with row 2
                // open, tapping row 5 notifies row 2, sets pos to 5 and notifies row 5. The later
                // rebind of row 2 finds pos is 5 and collapses it.
                if (pos == holder.getPosition()) {
                    isVisible = !isVisible;
                } else {
                    if (pos != -1) {
                        isVisible = false;
                        notifyItemChanged(pos);
                    }
                    isVisible = true;
                }
                pos = holder.getPosition();
                notifyItemChanged(pos);
            }
        });

        holder.txt_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the selected class's ids in AppConstants for AllClassDetailsActivity,
                // using the same index rule as the reserve button. With every class reserved
                // nothing is selected and nothing opens.
                if (holder.spinner_slots.getSelectedItemPosition() < 0) {
                    return;
                }
                AppConstants.SCHD_ID = slot_classes.get(holder.spinner_slots.getSelectedItemPosition()).getSchdId();
                AppConstants.CLASS_ID = slot_classes.get(holder.spinner_slots.getSelectedItemPosition()).getClassIdFk();
                AppConstants.WEEK_NO = slot_classes.get(holder.spinner_slots.getSelectedItemPosition()).getWeek_no();
                Utilities.getInstance().startIntent(context, AllClassDetailsActivity.class);
            }
        });

    }

    @Override
    public int getItemCount() {
        // The list is held by reference, so whoever changes it must notify this adapter.
        return items.size();
    }

    /**
     * Shows a one-button dialog with no title bar, the given message and the given button text.
     * After a success its OK reloads data through static calls, using MapsFragment when
     * AppConstants.isMapClicked is set and ViewLocationsActivity otherwise.
     */
    public void createAlertDialogOneButton(final Context context, String btn_string, String title, String msg, final boolean isSuccess) {
        final Dialog dialog = new Dialog(context);
        // Must come before setContentView, or Android throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_alert_dialog_one);
        TextView txt_msg = (TextView) dialog.findViewById(R.id.txt_msg);
        txt_msg.setText(msg);
        Button btn_ok = (Button) dialog.findViewById(R.id.btn_ok);
        btn_ok.setText(btn_string);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes first on both outcomes, and only a success triggers a reload.
                dialog.dismiss();
                if (isSuccess) {
                    if (AppConstants.isMapClicked) {
                        MapsFragment.getAllClasses(context);
                    } else {
                        new ViewLocationsActivity();
                        ViewLocationsActivity.getViewLocations(context);
                    }
                }
            }
        });
        dialog.show();
    }
}
