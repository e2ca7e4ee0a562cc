/*
 * Shows the dates in the shared list AppConstants.items as rows with the two-digit day of month
 * and an abbreviated weekday, and highlights the selected one. The selection is kept in two
 * places: each DateBean's selected flag and the string AppConstants.SELECTED_DATE in yyyy-MM-dd
 * form. Binding reads both. A tap on a date updates both, rebinds every row, calls
 * Utilities.getTimeStatus with the new date and then reloads data. The reload goes to MapsFragment
 * when the map flag is set, otherwise to the screen matching AppConstants.isTabClicked. clickDate
 * is a separate helper that marks the entry matching a date in a list it is given.
 */
package com.daltenex.variopass.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltenex.variopass.R;
import com.daltenex.variopass.SelectedMainCategoryActivity;
import com.daltenex.variopass.ViewClassesAtGymActivity;
import com.daltenex.variopass.bean.DateBean;
import com.daltenex.variopass.fragment.AllClassesFragment;
import com.daltenex.variopass.fragment.CommunitiesFragment;
import com.daltenex.variopass.fragment.LocationsFragment;
import com.daltenex.variopass.fragment.MapsFragment;
import com.daltenex.variopass.utils.AppConstants;
import com.daltenex.variopass.utils.Utilities;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class DateAdapter extends RecyclerView.Adapter<DateAdapter.ContactViewHolder> {

    private Context context;
    public static String notifyCount = "0";
    /**
     * Points at the same list object as AppConstants.items at construction time, so selected flags
     * changed here are also seen through AppConstants.
     */
    List<DateBean> items = AppConstants.items;
    public static ContactViewHolder viewHolder = null;
    LocationsFragment locationsFragment = null;
    AllClassesFragment allClassesFragment = null;
    CommunitiesFragment communitiesFragment = null;
    ViewClassesAtGymActivity viewClassesAtGymActivity = null;

    /**
     * Adapter position of the row last highlighted, or -1 when none. The click handler uses it to
     * clear the previous row's flag before flagging the new one.
     */
    int pos = -1;
    public DateAdapter() {
    }

    /**
     * The context is needed by binding to resolve the text colors and by the click handler to
     * reload data.
     */
    public DateAdapter(Context context) {
        this.context = context;
        allClassesFragment = AllClassesFragment.newInstance();
        locationsFragment = LocationsFragment.newInstance();
        communitiesFragment = CommunitiesFragment.newInstance();
        viewClassesAtGymActivity = new ViewClassesAtGymActivity();
    }

    public List<DateBean> getItems() {
        return items;
    }

    public static class ContactViewHolder extends RecyclerView.ViewHolder {

        protected TextView txt_date;
        protected TextView txt_day;

        public ContactViewHolder(View v) {
            super(v);
            txt_date = (TextView) v.findViewById(R.id.txt_date);
            txt_day = (TextView) v.findViewById(R.id.txt_day);

        }
    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup viewGroup, final int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_item_date, viewGroup, false);
        return new ContactViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ContactViewHolder holder, final int i) {

        final DateBean bean = items.get(i);

        // "dd" gives the two-digit day, so the 5th shows as "05". "EEE" gives the short weekday
        // name in the default locale.
        holder.txt_date.setText(new SimpleDateFormat("dd").format(bean.getDate()));
        holder.txt_day.setText(new SimpleDateFormat("EEE").format(bean.getDate()));

        // Only the day-of-month text is compared, so this matches any row whose day number equals
        // today's. The inner check marks the row selected and refreshes the time status only while
        // SELECTED_DATE is today's full date. The "Today" label is set either way.
        if (holder.txt_date.getText().toString().equals(new SimpleDateFormat("dd").format(new Date()))) {
          if(AppConstants.SELECTED_DATE.equals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()))) {
                pos = holder.getPosition();
                items.get(holder.getPosition()).setIsSelected(true);
                Utilities.getInstance().getTimeStatus(AppConstants.SELECTED_DATE);
            }
            holder.txt_day.setText("Today");
        }

        //For highlighting the date
        if (items.get(holder.getPosition()).isSelected()) {
            holder.txt_date.setTextColor(context.getResources().getColor(R.color.white));
            pos = holder.getPosition();
            holder.txt_date.setBackgroundResource(R.drawable.blue_circle);
        } else {
            holder.txt_date.setTextColor(context.getResources().getColor(R.color.dark_gray));
            holder.txt_date.setBackgroundResource(R.drawable.transparent_circle);
        }

        // For a yyyy-MM-dd value, index 8 onward is the two-digit day. This highlights a row whose
        // day matches the selected day even when its flag is false, overriding the grey styling
        // set just above.
        if (AppConstants.SELECTED_DATE.substring(8, AppConstants.SELECTED_DATE.length()).equals(holder.txt_date.getText().toString())) {
            holder.txt_date.setTextColor(context.getResources().getColor(R.color.white));
            pos = holder.getPosition();
            holder.txt_date.setBackgroundResource(R.drawable.blue_circle);
        }
        holder.txt_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                        // Clears the old flag first, so only one bean stays selected after the
                        // tap.
                        if (pos != -1) {
                            items.get(pos).setIsSelected(false);
                        }

                        items.get(holder.getPosition()).setIsSelected(true);
                        pos = holder.getPosition();
                        AppConstants.SELECTED_DATE = new SimpleDateFormat("yyyy-MM-dd").format(items.get(holder.getPosition()).getDate());
                        AppConstants.items = items;

                        // Rebinds every row, so the old highlight is removed and the new one
                        // drawn.
                        notifyDataSetChanged();

                Utilities.getInstance().getTimeStatus(AppConstants.SELECTED_DATE);
                // The map flag takes precedence. Tab codes "0" to "3" each pick one reload path,
                // and any other value triggers no reload.
                if (AppConstants.isMapClicked) {
                    MapsFragment.getAllClasses(context);
                } else {
                    if (AppConstants.isTabClicked.equals("0")) {
                        SelectedMainCategoryActivity selectedMainCategoryActivity = new SelectedMainCategoryActivity();
                        selectedMainCategoryActivity.getSelectionCategoryClasses(context);
                    } else if (AppConstants.isTabClicked.equals("1")) {
                        LocationsFragment locationsFragment = new LocationsFragment();
                         locationsFragment.getLocations(context);
                    } else if (AppConstants.isTabClicked.equals("2")) {
                        AllClassesFragment allClassesFragment = new AllClassesFragment();
                          allClassesFragment.getAllClasses(context);
                    } else if (AppConstants.isTabClicked.equals("3")) {
                        CommunitiesFragment communitiesFragment = new CommunitiesFragment();
                        communitiesFragment.getCommunities(context);
                    }
                }
            }


        });


    }

    @Override
    public int getItemCount() {
        return items.size();

    }

    /**
     * Compares entries by their yyyy-MM-dd text and stops at the first match. Entries before the
     * match are cleared, the match is set, and entries after it keep their flags; with no match
     * every entry is cleared. The adapter is not notified here.
     */
    public void clickDate(Date date, List<DateBean> dates) {
        System.out.println("got it");
        for (int i = 0; i < dates.size(); i++) {
            String entryDay = new SimpleDateFormat("yyyy-MM-dd").format(dates.get(i).getDate());
            String clickedDay = new SimpleDateFormat("yyyy-MM-dd").format(date);
            if (entryDay.equals(clickedDay)) {
                dates.get(i).setIsSelected(true);
                break;
            }
            dates.get(i).setIsSelected(false);
        }
    }
}
