/*
 * Backs a ListView of intensity filters where each row has a checkbox, and keeps the checked ids
 * in a set. The constructor loads that set from the "Intensity_status" preferences file, and every
 * check change writes it back at once. getView inflates or reuses a row, labels it, attaches the
 * listener and only then sets the check. The listener finds its row through the position stored in
 * the checkbox tag, so reused views act on the row they now show.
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
import com.daltenex.variopass.bean.IntensityBean;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class SetIntensityAdapter extends BaseAdapter {
    public  static  String slctdIntensity;
    public static  ArrayList<IntensityBean> intensity_list = null;
    public static String notifyCount = "0";

    private List<IntensityBean> items;
    private Context context;
    /**
     * checkedidsIntensity starts as the saved set and is the set that gets saved and decides the
     * check marks. sleceted_Intensity is the saved set as read once here.
     */
    HashSet<String> checkedidsIntensity;
    HashSet<String> sleceted_Intensity;

    public SetIntensityAdapter(Context ctx, ArrayList<IntensityBean> list) {

        items = list;
        context = ctx;
        checkedidsIntensity = new HashSet<String>();

        SharedPreferences prefs = context.getSharedPreferences("Intensity_status", Context.MODE_PRIVATE);
        sleceted_Intensity = new HashSet<String>();
        // getStringSet gives null when the key was never saved, leaving checkedidsIntensity empty;
        // otherwise the ids are copied into checkedidsIntensity, which is the set later edited.
        sleceted_Intensity  = (HashSet<String>) prefs.getStringSet("sleceted Intensity", null);
        if (sleceted_Intensity != null) {
            checkedidsIntensity.addAll(sleceted_Intensity);
        }

    }

    public void add(IntensityBean intensityBean) {
        items.add(intensityBean);
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        return items.size();
    }

    @Override
    public IntensityBean getItem(int pos) {
        return items.get(pos);
    }

    @Override
    public long getItemId(int id) {
        // Every row reports id 0.
        return 0L;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(final int position, View view, final ViewGroup parent) {

        ViewHolder holder;
        if (view == null) {
            // Inflated with no parent, so the row root's layout parameters from XML are not
            // applied.
            view = LayoutInflater.from(context).inflate(R.layout.row_filter_listview, null);
            holder = new ViewHolder();
            holder.linr_parent = (LinearLayout)view.findViewById(R.id.linr_parent);
            holder.txt_list_item_filter=(TextView)view.findViewById(R.id.txt_list_item_filter);
            holder.checkBox_list_filter=(CheckBox)view.findViewById(R.id.checkBox_list_filter);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Replaced with a new empty list on every getView call.
        intensity_list = new ArrayList<>();

        final IntensityBean item = items.get(position);

        // getName must be non-null; a name of "-1" shows the placeholder "--area--".
        if(!item.getName().equals("-1")){
            holder.txt_list_item_filter.setText(item.getName());

        }
        else {
            holder.txt_list_item_filter.setText("--area--");
        }

        // The tag holds the position this view currently shows, and the listener reads it back.
        holder.checkBox_list_filter.setTag(position);
        // This listener is attached before setChecked below. Restoring a check therefore fires it
        // too, which finds checkedidsIntensity already in that state and saves it again.
        holder.checkBox_list_filter.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                Integer index = (Integer) buttonView.getTag();
                // Ids equal to "-1" are never added, so that row can look checked without being
                // saved.
                if(isChecked && !items.get(index).getId_pk().equals("-1")) {

                    checkedidsIntensity.add(items.get(index).getId_pk());
                } else if(!isChecked && checkedidsIntensity.contains(items.get(index).getId_pk())){

                    checkedidsIntensity.remove(items.get(index).getId_pk());

                }
                // The set is saved after every event, including ones that left it unchanged.
                PutUpdatedIdsInSharedPrefs();
            }
        });


        if (checkedidsIntensity.contains(item.getId_pk())) {
            holder.checkBox_list_filter.setChecked(true);
        } else {
            holder.checkBox_list_filter.setChecked(false);

        }



        return view;

    }

    private void PutUpdatedIdsInSharedPrefs() {
        SharedPreferences sharedPreferences = context.getSharedPreferences("Intensity_status", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putStringSet("sleceted Intensity", checkedidsIntensity);
        // commit writes synchronously on the calling thread; its success result is not checked
        // here.
        editor.commit();
    }

    /**
     * Caches the three row views in the view's tag, so reused rows skip findViewById.
     */
    public class ViewHolder {
        TextView txt_list_item_filter;
        LinearLayout linr_parent;
        CheckBox checkBox_list_filter;

    }
}
