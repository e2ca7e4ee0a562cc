/*
 * Drives a ListView of area filters with a checkbox per row and remembers the checked area ids
 * across sessions. The constructor copies the set saved in the "area_status" preferences file into
 * checkedids. Each checkbox change edits that set and commits it straight back. In getView the
 * listener is attached before the saved state is applied. It looks up its item by the position
 * kept in the checkbox tag, so recycled views refer to the row they currently display.
 */
package com.daltenex.variopass.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltenex.variopass.R;
import com.daltenex.variopass.bean.LocationList;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class SetLocationAdapter extends BaseAdapter {
    public  static  String slctdArea;
    public static  ArrayList<LocationList> area_list = null;
    public static String notifyCount = "0";

    private List<LocationList> items;

    private Context context;
    /**
     * checkedids starts as the saved set and is the set that gets saved and sets the check marks.
     * sleceted_Areas is the saved set as loaded once here.
     */
    HashSet<String> checkedids;
    HashSet<String> sleceted_Areas;

    public SetLocationAdapter(Context ctx, List<LocationList> list) {

        items = list;
        context = ctx;
        checkedids = new HashSet<String>();

        SharedPreferences prefs = context.getSharedPreferences("area_status", Context.MODE_PRIVATE);
        sleceted_Areas = new HashSet<String>();
        // A null result means nothing was saved yet, so checkedids starts empty; otherwise the ids
        // are copied into checkedids, which is the set edited afterwards.
        sleceted_Areas  = (HashSet<String>) prefs.getStringSet("sleceted Areas", null);
        if (sleceted_Areas != null) {
            checkedids.addAll(sleceted_Areas);
        }

    }

    public void add(LocationList areaBean) {
        items.add(areaBean);
        // items must be a mutable list; adding one refreshes the whole list.
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        return items.size();
    }

    @Override
    public LocationList getItem(int pos) {
        return items.get(pos);
    }

    @Override
    public long getItemId(int id) {
        // All rows share id 0.
        return 0L;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(final int position, View view, final ViewGroup parent) {

        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.row_filter_listview, null);
            holder = new ViewHolder();
            holder.txt_list_item_filter = (TextView)view.findViewById(R.id.txt_list_item_filter);
            holder.checkBox_list_filter = (CheckBox)view.findViewById(R.id.checkBox_list_filter);
            holder.linr_parent = (LinearLayout)view.findViewById(R.id.linr_parent);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // area_list is reset to an empty list on each getView call.
        area_list = new ArrayList<>();

        final LocationList item = items.get(position);

        // getAreaName must be non-null; "-1" is shown as the "--area--" placeholder.
        if(!item.getAreaName().equals("-1")) {
            holder.txt_list_item_filter.setText(item.getAreaName());

        }
        else {
            holder.txt_list_item_filter.setText("--area--");
        }

        // The tag holds the position this view now shows, read back by the listener below.
        holder.checkBox_list_filter.setTag(position);
        // This is attached before setChecked below, so restoring a check fires it as well. That
        // finds checkedids already in that state and saves again.
        holder.checkBox_list_filter.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                Integer index = (Integer) buttonView.getTag();
                // A "-1" id is never stored, so that row can look checked yet come back unchecked
                // after a reload.
                if(isChecked && !items.get(index).getAreaIdPk().equals("-1")) {

                    checkedids.add(items.get(index).getAreaIdPk());
                } else if(!isChecked && checkedids.contains(items.get(index).getAreaIdPk())){

                    checkedids.remove(items.get(index).getAreaIdPk());

                }
                // The set is saved after every change event, even when the set did not change.
                PutUpdatedIdsInSharedPrefs();
            }
        });


        if (checkedids.contains(item.getAreaIdPk())) {
            holder.checkBox_list_filter.setChecked(true);
        } else {
            holder.checkBox_list_filter.setChecked(false);

        }
        return view;

    }

    private void PutUpdatedIdsInSharedPrefs() {
        SharedPreferences sharedPreferences = context.getSharedPreferences("area_status", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putStringSet("sleceted Areas", checkedids);
        // commit blocks until the data is written, and its returned result is not checked here.
        editor.commit();
    }

    /**
     * The holder is stored in the row's tag, so reused rows skip findViewById.
     */
    public class ViewHolder {
        TextView txt_list_item_filter;
        LinearLayout linr_parent;
        CheckBox checkBox_list_filter;

    }
}
