/*
 * Shows payment options in a RecyclerView with one radio-style choice and records the chosen
 * option in the shared AppConstants.merchant_list. The click listener writes the adapter fields
 * pos and isVisible and asks for rebinds. onBindViewHolder reads those fields to pick each row's
 * radio image and, for the chosen row, to fill the map and set the items' isSelected flags. A
 * row's look therefore changes only when it is rebound, not inside the click itself.
 */
package com.daltenex.variopass.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daltenex.variopass.R;
import com.daltenex.variopass.bean.PaymentOptionsBean;
import com.daltenex.variopass.utils.AppConstants;
import com.daltenex.variopass.utils.Utilities;

import java.util.ArrayList;
import java.util.HashMap;

public class PaymentOptionsAdapter extends RecyclerView.Adapter<PaymentOptionsAdapter.ContactViewHolder>{
    public static String notifyCount = "0";
    /**
     * True while the row at pos is shown as chosen; a second tap on that row sets it false.
     */
    boolean isVisible = false;
    /**
     * Adapter position of the last tapped row, or -1 before any tap.
     */
    int pos = -1;

    ArrayList<PaymentOptionsBean> items = null;
    private Context context;

    public PaymentOptionsAdapter(Context context, ArrayList<PaymentOptionsBean> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.row_item_payment_options, viewGroup, false);

        return new ContactViewHolder(v);

    }

    @Override
    public void onBindViewHolder(final ContactViewHolder holder, int i)
    {

        final PaymentOptionsBean item = items.get(i);
        // A name that checkNullity turns into "" shows as empty text, so a recycled row drops its
        // old label.
        if(Utilities.getInstance().checkNullity(item.getName()).equals("")){

            holder.txt_payment_options.setText("");

        }else  {
            holder.txt_payment_options.setText(item.getName());
        }

        // getPosition gives the holder's current position, so only the last tapped row can get
        // radio_on.
        if (holder.getPosition() == pos) {

            // Selected row: store the chosen option's details for the payment screen
            AppConstants.merchant_list=new HashMap<>();
            // The map was just replaced, so when this row is deselected the map stays empty.
            if(isVisible){

                // Rows are matched by displayed name (a missing name shows as ""). If several
                // share a name, each is toggled, and the map keeps the last match's values for any
                // repeated key.
                for(int j=0;j<items.size();j++) {
                    if (Utilities.getInstance().checkNullity(items.get(j).getName()).equals(holder.txt_payment_options.getText().toString())) {
                        AppConstants.merchant_list.put("id",items.get(j).getID());
                        AppConstants.merchant_list.putAll(items.get(j).getPay_det());
                        // The flag is flipped rather than set, so each rebind of this row while
                        // isVisible flips it once more.
                        items.get(j).setIsSelected(!items.get(j).isSelected());
                    }else {
                        items.get(j).setIsSelected(false);
                    }
                }
                holder.img_selection.setImageResource(R.mipmap.radio_on);
            }else{

                holder.img_selection.setImageResource(R.mipmap.radio_off);
            }
        }else{

            holder.img_selection.setImageResource(R.mipmap.radio_off);
        }

        holder.reltv_payment_options.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v) {

                if(pos == holder.getPosition()) {

                    // Tapping the chosen row again toggles it off, or back on.
                    isVisible = !isVisible;
                }

                else if(pos == -1) {

                    isVisible = true;
                }

                else {

                    // Refresh the previously selected row as deselected
                    isVisible = false;
                    notifyItemChanged(pos);

                    isVisible = true;
                }

                // Example: pos is 2 and row 5 is tapped, so row 2 is refreshed, isVisible ends
                // true, pos becomes 5 and row 5 binds as radio_on.
                pos = holder.getPosition();
                notifyItemChanged(pos);


            }
        });



    }

    @Override
    public int getItemCount() {

        // items is kept as passed to the constructor, so it must be non-null.
        return items.size();
    }

    public static class ContactViewHolder extends RecyclerView.ViewHolder {

        protected TextView txt_payment_options;
        protected ImageView img_selection;
        protected RelativeLayout reltv_payment_options;




        public ContactViewHolder(View v) {
            super(v);

            txt_payment_options=(TextView)v.findViewById(R.id.txt_payment_options);
            img_selection=(ImageView)v.findViewById(R.id.img_selection);
            reltv_payment_options=(RelativeLayout) v.findViewById(R.id.reltv_payment_options);


        }
    }


}
