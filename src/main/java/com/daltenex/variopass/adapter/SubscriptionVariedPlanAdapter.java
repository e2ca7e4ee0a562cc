/*
 * Binds one subscription head's plan rows into a RecyclerView. Each row shows the plan name and
 * amount, a radio-style selector and a nested list of recurring options drawn by
 * SubscriptionRecurringAdapter. Tapping a header expands or collapses that row and mirrors the
 * choice into AppConstants.subscriptionHeadBeanList at index parent_index, then asks the parent
 * SubscriptionAdapter to refresh. Expansion state lives in pos and isVisible, which every row
 * shares, and onBindViewHolder reads them to draw the radio and the nested list. Once any plan
 * under this head is bought, header taps do nothing and bought rows switch to a view-details link.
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

import com.daltenex.variopass.MySubscriptionDetailsActivity;
import com.daltenex.variopass.R;
import com.daltenex.variopass.bean.RecurringBean;
import com.daltenex.variopass.bean.SubscriptionVariedPlanBean;
import com.daltenex.variopass.utils.AppConstants;
import com.daltenex.variopass.utils.MyLinearLayoutManager;
import com.daltenex.variopass.utils.Utilities;

import java.util.ArrayList;
import java.util.List;

public class SubscriptionVariedPlanAdapter extends RecyclerView.Adapter<SubscriptionVariedPlanAdapter.ContactViewHolder> {


    public class ContactViewHolder extends RecyclerView.ViewHolder {
        protected LinearLayout linr_parent;
        protected ImageView img_dropdown_blue;
        protected TextView txt_view_details;
        protected ImageView img_selection;
        protected LinearLayout linr_recyclervw;
        protected RelativeLayout reltv_subscription_varied_plan_hd;
        protected TextView txt_subscription_varied_plan_hd , txt_amount;
        protected RecyclerView recyclerView;

        public ContactViewHolder(View v) {
            super(v);
            linr_parent = (LinearLayout) v.findViewById(R.id.linr_parent);
            img_dropdown_blue = (ImageView) v.findViewById(R.id.img_dropdown_blue);
            txt_view_details = (TextView) v.findViewById(R.id.txt_view_details);
            img_selection = (ImageView) v.findViewById(R.id.img_selection);
            linr_recyclervw = (LinearLayout) v.findViewById(R.id.linr_recyclervw);
            reltv_subscription_varied_plan_hd = (RelativeLayout) v.findViewById(R.id.reltv_subscription_varied_plan_hd);
            txt_subscription_varied_plan_hd = (TextView) v.findViewById(R.id.txt_subscription_varied_plan_hd);
            txt_amount = (TextView) v.findViewById(R.id.txt_amount);
            recyclerView = (RecyclerView)v.findViewById(R.id.recyclerView);
        }

    }

    /**
     * Parent adapter; it is passed down to each nested recurring adapter and notified after a
     * header tap changes the shared selection.
     */
    SubscriptionAdapter subscriptionAdapter = null;
    private List<SubscriptionVariedPlanBean> items = null;
    Context context = null;
    List<RecurringBean> recurringBeanList = null;
    /**
     * pos is the adapter position of the last tapped header (-1 until the first tap), and
     * isVisible says whether that row is expanded. Since every row compares itself against the
     * same pos, at most one row is drawn expanded.
     */
    boolean isVisible = false;
    int pos = -1;
    /**
     * Set to true during a bind when any module of this head has is_buy "1". Nothing here sets it
     * back, so from then on header taps are ignored and setVisibilityOrderDetails applies to every
     * bind.
     */
    boolean isBought = false;
    /**
     * Index of this adapter's head within AppConstants.subscriptionHeadBeanList; used both for the
     * bought scan and for the selection sync.
     */
    int parent_index = -1;

    public SubscriptionVariedPlanAdapter(Context context, List<SubscriptionVariedPlanBean> items ,  int parent_index , SubscriptionAdapter subscriptionAdapter) {
        this.items = items;
        this.context = context;
        this.parent_index = parent_index;
        this.subscriptionAdapter = subscriptionAdapter;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_item_subscription_varied_plan, viewGroup, false);
        return new ContactViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ContactViewHolder holder, int position) {

        final SubscriptionVariedPlanBean bean = items.get(position);
        // A fresh layout manager is set on every bind, before the nested RecyclerView may receive
        // a new adapter below.
        MyLinearLayoutManager llm = new MyLinearLayoutManager(context, LinearLayout.VERTICAL, false);
        holder.recyclerView.setLayoutManager(llm);

        if (Utilities.getInstance().checkNullity(bean.getPlan_name()).equals("")) {
            holder.txt_subscription_varied_plan_hd.setText("");
        } else {
            holder.txt_subscription_varied_plan_hd.setText(bean.getPlan_name());
        }

        if (Utilities.getInstance().checkNullity(bean.getPlan_amount()).equals("")) {
            holder.txt_amount.setText("");
        } else {
            // The amount is parsed as a float before display, so "250" shows as "250.0 /-". A
            // non-numeric amount throws NumberFormatException here.
            holder.txt_amount.setText(Float.valueOf( bean.getPlan_amount()) + " /-");
        }

        // The outer loop only locates the head at parent_index. The inner scan stops at the first
        // module whose is_buy is "1", and the outer break skips the remaining heads.
        for (int j = 0; j < AppConstants.subscriptionHeadBeanList.size(); j++) {
            if (parent_index ==  j) {
                for (int i = 0; i < AppConstants.subscriptionHeadBeanList.get(j).getModule_details().size(); i++) {
                    if (Utilities.getInstance().checkNullitybool(AppConstants.subscriptionHeadBeanList.get(j).getModule_details().get(i).getIs_buy())) {
                        if (AppConstants.subscriptionHeadBeanList.get(j).getModule_details().get(i).getIs_buy().equals("1")) {
                            isBought = true;
                            break;
                        }

                    }
                }

                break;
            }
        }

        // Must run after the bought scan above, because it does nothing while isBought is false.
        setVisibilityOrderDetails(bean, holder);

        holder.txt_view_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Stores the matching plan id in AppConstants.PLAN_ID and starts
                // MySubscriptionDetailsActivity, once for every entry whose plan id equals this
                // row's.
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).getPlan_id_pk().equals(bean.getPlan_id_pk())) {
                        AppConstants.PLAN_ID = items.get(i).getPlan_id_pk();
                        Utilities.getInstance().startIntent(context, MySubscriptionDetailsActivity.class);
                    }
                }


            }
        });

        // Only plans with a non-empty recurring array get a nested adapter attached here.
        if (bean.getRecurring_array() != null) {
            if (bean.getRecurring_array().size() > 0) {
                recurringBeanList = new ArrayList<>();
                if (recurringBeanList.size() > 0) {
                    recurringBeanList.clear();
                }
                // Entries are copied only when recurring is "1"; otherwise the nested adapter
                // receives an empty list.
                if (bean.getRecurring().equals("1")) {
                    for (int i = 0; i < bean.getRecurring_array().size(); i++) {
                        recurringBeanList.add(bean.getRecurring_array().get(i));
                    }
                }


                SubscriptionRecurringAdapter subscriptionRecurringAdapter = new SubscriptionRecurringAdapter(context, recurringBeanList , position , parent_index , subscriptionAdapter);
                holder.recyclerView.setAdapter(subscriptionRecurringAdapter);
            }
        }

        // The radio is on only for the tapped row while it is expanded, and the nested list shows
        // only if that plan is also recurring. Every other row is drawn collapsed, which also
        // resets recycled holders.
        if (holder.getPosition() == pos) {
            if (isVisible) {
                if (items.get(holder.getPosition()).getRecurring().equals("1")) {
                    holder.linr_recyclervw.setVisibility(View.VISIBLE);
                } else {
                    holder.linr_recyclervw.setVisibility(View.GONE);
                }
                holder.img_selection.setImageResource(R.mipmap.radio_on);
            } else {
                holder.img_selection.setImageResource(R.mipmap.radio_off);
                holder.linr_recyclervw.setVisibility(View.GONE);
            }
        } else {
            holder.img_selection.setImageResource(R.mipmap.radio_off);
            holder.linr_recyclervw.setVisibility(View.GONE);
        }

        holder.reltv_subscription_varied_plan_hd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isBought) {

                    // Trace: a first tap on row 2 (pos -1) sets isVisible true and pos 2. A second
                    // tap on row 2 flips isVisible to false. A tap on row 0 then queues row 2 for
                    // rebinding and sets isVisible true and pos 0, so row 2 redraws collapsed and
                    // row 0 expanded.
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

                    // To change plan selected value in Arraylist
                    for (int i = 0; i < AppConstants.subscriptionHeadBeanList.size(); i++) {
                        // The adapter position is used as the index into this head's
                        // module_details, so the two lists must share order and length. The tapped
                        // plan's planSelected is toggled and all others are cleared. Every
                        // recurring option of each recurring plan is deselected.
                        if (parent_index == i) {
                            for (int j = 0; j < AppConstants.subscriptionHeadBeanList.get(i).getModule_details().size(); j++) {

                                if (j == holder.getPosition()) {
                                    AppConstants.subscriptionHeadBeanList.get(i).getModule_details().get(j).setPlanSelected(!AppConstants.subscriptionHeadBeanList.get(i).getModule_details().get(j).getPlanSelected());
                                } else {
                                    AppConstants.subscriptionHeadBeanList.get(i).getModule_details().get(j).setPlanSelected(false);

                                }

                                if (AppConstants.subscriptionHeadBeanList.get(i).getModule_details().get(j).getRecurring().equals("1")) {
                                    for (int h = 0; h < AppConstants.subscriptionHeadBeanList.get(i).getModule_details().get(j).getRecurring_array().size(); h++) {
                                        AppConstants.subscriptionHeadBeanList.get(i).getModule_details().get(j).getRecurring_array().get(h).setIsSelected(false);
                                    }
                                }
                            }
                            break;
                        }

                    }


                    // Rebinds the parent item at the head count plus one, e.g. position 4 when
                    // there are 3 heads.
                    subscriptionAdapter.notifyItemChanged(AppConstants.subscriptionHeadBeanList.size() + 1);
                }

            }
        });
    }

    /**
     * Acts only when something is bought. A bought row gets a disabled header, a visible "view
     * details" link and a hidden amount. A row with is_buy "0" is re-enabled with the link hidden
     * and the amount shown. Any other is_buy value, or none, leaves the views untouched.
     */
    public void setVisibilityOrderDetails(SubscriptionVariedPlanBean bean, ContactViewHolder holder) {

        if (isBought) {

            if ("1".equals(bean.getIs_buy())) {
                holder.reltv_subscription_varied_plan_hd.setEnabled(false);
                holder.img_selection.setEnabled(false);
                holder.img_dropdown_blue.setVisibility(View.VISIBLE);
                holder.txt_view_details.setVisibility(View.VISIBLE);
                holder.txt_view_details.setEnabled(true);
                holder.txt_amount.setVisibility(View.GONE);
            } else if ("0".equals(bean.getIs_buy())) {
                holder.reltv_subscription_varied_plan_hd.setEnabled(true);
                holder.img_selection.setEnabled(true);
                holder.img_dropdown_blue.setVisibility(View.GONE);
                holder.txt_view_details.setVisibility(View.GONE);
                holder.txt_view_details.setEnabled(false);
                holder.txt_amount.setVisibility(View.VISIBLE);
            }

        }

    }

}
