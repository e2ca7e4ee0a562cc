/*
 * Shows subscription modules as a list framed by a city header row and a checkout footer row, and
 * posts the chosen plans to the server. The list of heads lives in the shared
 * AppConstants.subscriptionHeadBeanList, which the constructor sets and every other method reads.
 * The header shifts positions by one, so head k sits at adapter position k+1 and the footer at
 * size+1. Each head row hosts a SubscriptionVariedPlanAdapter given this adapter, and
 * SubscriptionRecurringAdapter calls back to rebind the footer. The footer rebuilds its total and
 * the checkout payload from the plan and recurring selection flags in that shared list, and a
 * successful checkout stores the reply in checkoutPlanBean before moving to
 * PaymentOptionsActivity.
 */
package com.daltenex.variopass.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltenex.variopass.PaymentOptionsActivity;
import com.daltenex.variopass.R;
import com.daltenex.variopass.bean.CheckoutPlanBean;
import com.daltenex.variopass.bean.PostPlanBean;
import com.daltenex.variopass.bean.PostPlanDetails;
import com.daltenex.variopass.bean.RecurringBean;
import com.daltenex.variopass.bean.SubscriptionHeadBean;
import com.daltenex.variopass.bean.SubscriptionVariedPlanBean;
import com.daltenex.variopass.dialogfragment.SelectCityDialogFragment;
import com.daltenex.variopass.utils.AppConstants;
import com.daltenex.variopass.utils.CustomProgressBar;
import com.daltenex.variopass.utils.MyLinearLayoutManager;
import com.daltenex.variopass.utils.Utilities;

import java.util.ArrayList;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class SubscriptionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types returned by getItemViewType and matched in onCreateViewHolder.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_FOOTER = 2;
    private static final int TYPE_ITEM = 1;
    Context context = null;
    /**
     * Holds the last checkout reply; being public static, it stays readable after this screen
     * hands over to the payment screen.
     */
    public static CheckoutPlanBean checkoutPlanBean = null;
    /**
     * Rebuilt from scratch on every checkout tap, so it never carries entries from an earlier tap.
     */
    ArrayList<PostPlanDetails> postPlanDetailses = null;


    /**
     * The list goes into a global field rather than an instance field, so building another
     * SubscriptionAdapter changes what this one reads as well.
     */
    public SubscriptionAdapter(Context context, ArrayList<SubscriptionHeadBean> subscriptionHeadBeen ) {
        this.context = context;
        AppConstants.subscriptionHeadBeanList = subscriptionHeadBeen;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for a view type other than the three that getItemViewType produces.
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_HEADER) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.subscription_header_view, parent, false);
            holder = new HeaderViewHolder(v);
        } else if (viewType == TYPE_FOOTER) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.subscription_footer_view, parent, false);
            holder = new FooterViewHolder(v);
        } else if (viewType ==TYPE_ITEM){
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_subscription_hd, parent, false);
            holder=new SubscriptionHolder(v);
        }
        return holder;
    }

    /**
     * Takes an index into the head list, not an adapter position, so callers subtract one for the
     * header row.
     */
    private SubscriptionHeadBean getItem(int position) {
        return AppConstants.subscriptionHeadBeanList.get(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder headerHolder = (HeaderViewHolder) holder;

            // The city name is read from AppConstants on each bind, so rebinding the header picks
            // up a newly chosen city.
            headerHolder.txt_city.setText("In " + AppConstants.SELECTED_CITY_NAME);
            headerHolder.txt_chng_city.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Records that the city pick began from this screen before the dialog opens.
                    AppConstants.citySelectionFrom = "subscription_change_city";
                    // Requires the adapter's context to be a FragmentActivity; any other context
                    // fails this cast with a ClassCastException.
                    FragmentManager fm = ((FragmentActivity) context).getSupportFragmentManager();
                    SelectCityDialogFragment dialogFragment = new SelectCityDialogFragment();
                    dialogFragment.show(fm, "City Fragment");
                    dialogFragment.setCancelable(true);
                }
            });


        }
        else if (holder instanceof FooterViewHolder) {
            // Recomputed on each footer bind from the selection flags. A selected non-recurring
            // plan adds its amount once, and a selected recurring plan adds its amount once per
            // selected recurring option. For example, a 299 plan plus a 499 recurring plan with
            // one option chosen gives 798.0, shown as "798.0/- CHECKOUT".
            float amt = 0;
            final  FooterViewHolder footerHolder = (FooterViewHolder ) holder;
            for(int j=0;j<AppConstants.subscriptionHeadBeanList.size();j++)
            {
                // A head without module details adds nothing, as its row shows no plans.
                if(AppConstants.subscriptionHeadBeanList.get(j).getModule_details()==null) continue;
                for(int i=0;i<AppConstants.subscriptionHeadBeanList.get(j).getModule_details().size();i++)
                {
                      if(AppConstants.subscriptionHeadBeanList.get(j).getModule_details().get(i).getPlanSelected())
                      {
                          // A plan counts as recurring only when its recurring field is exactly
                          // "1"; any other value takes the flat-amount branch.
                          if(AppConstants.subscriptionHeadBeanList.get(j).getModule_details().get(i).getRecurring().equals("1"))
                          {
                              for(int h=0;h<AppConstants.subscriptionHeadBeanList.get(j).getModule_details().get(i).getRecurring_array().size();h++)
                              {
                                  if(AppConstants.subscriptionHeadBeanList.get(j).getModule_details().get(i).getRecurring_array().get(h).isSelected())
                                  {
                                            // Float.valueOf throws NumberFormatException if
                                            // plan_amount is not a number.
                                            amt+=Float.valueOf(AppConstants.subscriptionHeadBeanList.get(j).getModule_details().get(i).getPlan_amount());
                                  }
                              }
                          }
                          else
                          {
                              amt+=Float.valueOf(AppConstants.subscriptionHeadBeanList.get(j).getModule_details().get(i).getPlan_amount());
                          }
                      }
                }
            }
           footerHolder.btn_checkout.setText(amt+"/- CHECKOUT");
            footerHolder.btn_checkout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Pairs each selected plan's id with a recurring value. This walk follows the
                    // same order and rules as the total above, so the payload matches the
                    // displayed amount.
                    postPlanDetailses = new ArrayList<PostPlanDetails>();
                    if(postPlanDetailses.size()>0)
                    {
                        postPlanDetailses.clear();
                    }
                    for(int j=0;j<AppConstants.subscriptionHeadBeanList.size();j++)
                    {
                        if(AppConstants.subscriptionHeadBeanList.get(j).getModule_details()==null) continue;
                        for(int i=0;i<AppConstants.subscriptionHeadBeanList.get(j).getModule_details().size();i++)
                        {
                            if(AppConstants.subscriptionHeadBeanList.get(j).getModule_details().get(i).getPlanSelected())
                            {
                                if(AppConstants.subscriptionHeadBeanList.get(j).getModule_details().get(i).getRecurring().equals("1"))
                                {
                                    for(int h=0;h<AppConstants.subscriptionHeadBeanList.get(j).getModule_details().get(i).getRecurring_array().size();h++)
                                    {
                                        if(AppConstants.subscriptionHeadBeanList.get(j).getModule_details().get(i).getRecurring_array().get(h).isSelected())
                                        {
                                            // Each selected recurring option adds its own entry,
                                            // carrying that option's value.
                                            postPlanDetailses.add(new PostPlanDetails(AppConstants.subscriptionHeadBeanList.get(j).getModule_details().get(i).getPlan_id_pk(),AppConstants.subscriptionHeadBeanList.get(j).getModule_details().get(i).getRecurring_array().get(h).getValue()));
                                        }
                                    }
                                }
                                else
                                {
                                    // Non-recurring plans are sent with "0" as their recurring
                                    // value.
                                    postPlanDetailses.add(new PostPlanDetails(AppConstants.subscriptionHeadBeanList.get(j).getModule_details().get(i).getPlan_id_pk(),"0"));
                                }
                            }
                        }
                    }

                    // The user id comes from stored preferences and falls back to "" when none is
                    // stored.
                    PostPlanBean postPlanBean = new PostPlanBean(postPlanDetailses,Utilities.getInstance().getPreferences(context,context.getResources().getString(R.string.str_pref_main_user_details),context.getResources().getString(R.string.str_pref_user_id),""));
                    if(postPlanDetailses!=null)
                    {
                        // A recurring plan that is marked selected but has no option chosen adds
                        // no entry, so it can also lead to this toast and no request.
                        if(postPlanDetailses.size()==0)
                        {
                            Utilities.getInstance().showToast(context,"Please select the package you want to buy. ");
                        }
                        else
                        {
                            // The request is sent only when a connection is available; otherwise a
                            // toast is shown and nothing is sent.
                            if(Utilities.getInstance().checkInternetConnection(context))
                            {
                                postPlanDetails(context,postPlanBean);
                            }
                            else
                            {
                                Utilities.getInstance().showToast(context, context.getResources().getString(R.string.str_toast_internet_failure));
                            }
                        }
                    }
                }
            });
        }
        else if (holder instanceof SubscriptionHolder) {
            // Adapter position minus one gives the head's list index; the same index goes to the
            // plan adapter, which passes it on to SubscriptionRecurringAdapter as
            // grand_parent_index.
            SubscriptionHeadBean currentItem  = getItem(position-1);
            SubscriptionHolder subscriptionHolder = (SubscriptionHolder) holder;

            subscriptionHolder.txt_subscription_hd.setText(currentItem.getModule_name());
            // A head with no module details gets only its name and no plan list.
            if(currentItem.getModule_details()!=null && currentItem.getModule_details().size()>0)
            {
                // A new layout manager and plan adapter are attached on every bind, so the plan
                // rows reflect the current shared list.
                MyLinearLayoutManager llm = new MyLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
                subscriptionHolder.recyclerView.setLayoutManager(llm);
                SubscriptionVariedPlanAdapter subscriptionVariedPlanAdapter = new SubscriptionVariedPlanAdapter(context, currentItem.getModule_details(),position-1,this);
                subscriptionHolder.recyclerView.setAdapter(subscriptionVariedPlanAdapter);
            }

        }
    }

    /**
     * Shows a progress dialog and sends the request asynchronously through Retrofit. Both
     * onResponse and onFailure dismiss the dialog. An exception thrown while building the call is
     * only printed.
     */
    public void postPlanDetails(final Context context,PostPlanBean postPlanBean) {

        final ProgressDialog progressDialog = CustomProgressBar.progressDialog(context);
        progressDialog.show();
        try {
            Call<CheckoutPlanBean> call = Utilities.getInstance().initializeWebServiceCall(context).postPlanDetails(postPlanBean);
            call.enqueue(new Callback<CheckoutPlanBean>() {
                @Override
                public void onResponse(Response<CheckoutPlanBean> response, Retrofit retrofit) {
                    if(response!=null)
                    {
                        // Stored in the static field before its succ value is checked, so even a
                        // failed reply replaces the earlier one.
                        checkoutPlanBean = response.body();
                        // A null body, or a succ that checkNullity reduces to "", is treated as a
                        // service failure.
                        if(checkoutPlanBean == null || Utilities.getInstance().checkNullity(checkoutPlanBean.getSucc()).equals(""))
                        {
                            Utilities.getInstance().showToast(context, context.getResources().getString(R.string.str_toast_webservice_failure));
                        }
                        else if(checkoutPlanBean.getSucc().equals("1"))
                        {
                            // Only succ "1" leads on to the payment options screen.
                            Utilities.getInstance().finishAndStartIntent(context, PaymentOptionsActivity.class);
                        }
                        else if(checkoutPlanBean.getSucc().equals("0"))
                        {
                            // succ "0" shows the server's own message; any other succ value shows
                            // nothing, but the dialog is still dismissed.
                            Utilities.getInstance().showToast(context, checkoutPlanBean.getMsg());
                        }
                    }
                    else
                    {
                        Utilities.getInstance().showToast(context, context.getResources().getString(R.string.str_toast_webservice_failure));
                    }
                    // Runs after every response branch, so the dialog closes whatever the reply
                    // was.
                    progressDialog.dismiss();
                }

                @Override
                public void onFailure(Throwable t) {
                    Utilities.getInstance().showToast(context, context.getResources().getString(R.string.str_toast_webservice_failure));
                    progressDialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 heads the count is 5: position 0 is the header, positions 1 to 3 are items and
        // position 4 is the footer.
        if (isPositionHeader(position))
            return TYPE_HEADER;
        else if(isPositionFooter(position))
        {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    private boolean isPositionHeader(int position) {
        return position == 0;
    }

    private boolean isPositionFooter(int position) {
        // The footer is the last position, one past the final head because of the header offset.
        return position == AppConstants.subscriptionHeadBeanList.size() + 1;
    }

    @Override
    public int getItemCount() {
        // Adds two rows to the head count, one for the header and one for the footer.
        return AppConstants.subscriptionHeadBeanList.size()+2;
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView txt_chng_city;
        LinearLayout linr_header;
        /**
         * Because the field is static, it points at the text view of whichever header holder was
         * created last, shared by every instance.
         */
        public static TextView txt_city;

        public HeaderViewHolder(View itemView) {
            super(itemView);

            txt_city = (TextView) itemView.findViewById(R.id.txt_city);
            txt_chng_city = (TextView) itemView.findViewById(R.id.txt_chng_city);
            linr_header = (LinearLayout) itemView.findViewById(R.id.linr_header);


        }
    }
    class SubscriptionHolder extends RecyclerView.ViewHolder {
        TextView txt_subscription_hd;
        RecyclerView recyclerView;
        LinearLayout linr_parent;
        public SubscriptionHolder(View itemView) {
            super(itemView);
            txt_subscription_hd = (TextView) itemView.findViewById(R.id.txt_subscription_hd);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
            linr_parent = (LinearLayout) itemView.findViewById(R.id.linr_parent);

        }
    }

    class FooterViewHolder extends RecyclerView.ViewHolder {
        Button btn_checkout;
        LinearLayout linr_footer;

        public FooterViewHolder(View itemView) {
            super(itemView);

            btn_checkout = (Button) itemView.findViewById(R.id.btn_checkout);
            linr_footer = (LinearLayout) itemView.findViewById(R.id.linr_footer);


        }
    }
}
