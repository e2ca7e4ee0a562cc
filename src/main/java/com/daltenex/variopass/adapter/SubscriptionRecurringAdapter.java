/*
 * Lists one plan's recurring options as radio rows and writes the tapped choice back into the
 * shared subscription list. parent_index is the plan's index within its head's module details, and
 * grandparent_index is the head's index in AppConstants.subscriptionHeadBeanList. A tap first
 * updates the local radio state (pos and isVisible) and rebinds the affected rows. It then flips
 * the tapped option's flag, clears every other recurring option in that head, and asks the
 * SubscriptionAdapter to rebind its footer so the total follows.
 */
package com.daltenex.variopass.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daltenex.variopass.R;
import com.daltenex.variopass.bean.RecurringBean;
import com.daltenex.variopass.bean.SubscriptionVariedPlanBean;
import com.daltenex.variopass.utils.AppConstants;
import com.daltenex.variopass.utils.Utilities;

import java.util.List;

public class SubscriptionRecurringAdapter extends RecyclerView.Adapter<SubscriptionRecurringAdapter.ContactViewHolder> {
    /**
     * items is the only list read here; recurringBeanList is never assigned.
     */
    private List<RecurringBean> items = null;
    Context context = null;
    List<RecurringBean> recurringBeanList = null;
    boolean isVisible = false;
    /**
     * Index of the last tapped row, -1 until a tap. isVisible tells whether that row is drawn as
     * on.
     */
    int pos = -1;
    int parent_index = -1;
    int grandparent_index = -1;
    SubscriptionAdapter subscriptionAdapter = null;

    public SubscriptionRecurringAdapter(Context context, List<RecurringBean> items, int parent_index,int grand_parent_index,SubscriptionAdapter subscriptionAdapter) {
        this.items = items;
        this.context = context;
        this.parent_index = parent_index;
        this.grandparent_index = grand_parent_index;
        this.subscriptionAdapter = subscriptionAdapter;
    }

    public class ContactViewHolder extends RecyclerView.ViewHolder {
        protected RelativeLayout reltv_subscription_renewal;
        protected TextView txt_subscription_renewal;
        protected LinearLayout linr_parent;
        protected ImageView img_selection;

        public ContactViewHolder(final View itemView) {
            super(itemView);
            linr_parent = (LinearLayout) itemView.findViewById(R.id.linr_parent);
            img_selection = (ImageView) itemView.findViewById(R.id.img_selection);
            reltv_subscription_renewal = (RelativeLayout) itemView.findViewById(R.id.reltv_subscription_renewal);
            txt_subscription_renewal = (TextView) itemView.findViewById(R.id.txt_subscription_renewal);

        }


    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_item_subscription_renewal, viewGroup, false);
        return new ContactViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ContactViewHolder holder, final int position) {

        final RecurringBean bean = items.get(position);
        // A name that checkNullity reduces to "" is shown as empty text.
        if(Utilities.getInstance().checkNullity(bean.getName()).equals(""))
        {
            holder.txt_subscription_renewal.setText("");
        }
        else
        {
            holder.txt_subscription_renewal.setText(bean.getName());
        }
        //-----------------------SHOWING CHECKED IMAGE---------------------------------//
        if(holder.getPosition()==pos)
        {
            if(isVisible)
            {
                holder.img_selection.setImageResource(R.mipmap.radio_on);
            }
            else
            {
                holder.img_selection.setImageResource(R.mipmap.radio_off);
            }
        }
        else
        {
            holder.img_selection.setImageResource(R.mipmap.radio_off);
        }
        holder.reltv_subscription_renewal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the same row again toggles it on or off. Tapping a different row first
                // rebinds the old row as off, then marks the new row on.
                if(pos==holder.getPosition())
                {
                    isVisible=!isVisible;
                }
                else
                {
                    if(pos!=-1)
                    {
                        isVisible=false;
                        notifyItemChanged(pos);
                    }
                    isVisible=true;
                }

                pos = holder.getPosition();
                // Rebinds the tapped row so its radio image follows the new pos and isVisible.
                notifyItemChanged(pos);

            // Only the head at grandparent_index is changed; the labelled break stops the scan
            // once that head is done.
            loop:        for(int j=0;j<AppConstants.subscriptionHeadBeanList.size();j++)
                {
                    if(grandparent_index==j)
                    {
                        // Every plan in the head is visited, not only this one, so options
                        // belonging to other recurring plans in the same head are cleared.
                        for(int i=0;i<AppConstants.subscriptionHeadBeanList.get(j).getModule_details().size();i++)
                        {
                                if(AppConstants.subscriptionHeadBeanList.get(j).getModule_details().get(i).getRecurring().equals("1"))
                                {
                                    for(int h=0;h<AppConstants.subscriptionHeadBeanList.get(j).getModule_details().get(i).getRecurring_array().size();h++)
                                    {
                                        // For example, tapping option 1 of plan 2 flips that
                                        // option's flag and sets every other recurring option in
                                        // the head to false, so at most one option in the head
                                        // stays selected.
                                        if(i==parent_index && h==holder.getPosition())
                                        {
                                            AppConstants.subscriptionHeadBeanList.get(j).getModule_details().get(i).getRecurring_array().get(h).setIsSelected(!AppConstants.subscriptionHeadBeanList.get(j).getModule_details().get(i).getRecurring_array().get(h).isSelected());
                                        }
                                        else
                                        {
                                            AppConstants.subscriptionHeadBeanList.get(j).getModule_details().get(i).getRecurring_array().get(h).setIsSelected(false);
                                        }

                                    }
                                }
                        }
                        break loop;
                    }
                }
                // Position size+1 is the footer in SubscriptionAdapter, so its total and checkout
                // payload are recomputed from the updated flags.
                subscriptionAdapter.notifyItemChanged(AppConstants.subscriptionHeadBeanList.size()+1);
            }
        });
}
}
