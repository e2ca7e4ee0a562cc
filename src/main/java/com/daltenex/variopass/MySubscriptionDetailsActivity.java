/*
 * Shows the current user's subscription details fetched from the web service. onCreate binds the
 * views, underlines three action labels, and starts the fetch only if a connection check passes;
 * otherwise it shows a toast. getMySubscriptionDetails shows a progress dialog and then enqueues
 * an asynchronous Retrofit call for the stored user id and the shared AppConstants.PLAN_ID. The
 * callback writes plan code, plan name, current duration and expiry date into their text views, or
 * shows a toast with the server message or a generic failure text. The callback dismisses the
 * dialog.
 */
package com.daltenex.variopass;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltenex.variopass.bean.MySubscriptionDetailBean;
import com.daltenex.variopass.utils.AppConstants;
import com.daltenex.variopass.utils.CustomProgressBar;
import com.daltenex.variopass.utils.Utilities;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class MySubscriptionDetailsActivity extends AppCompatActivity
{
    Toolbar toolbar_actionbar;
    LinearLayout linr_parent;
    Button btn_updt_payment_method;
    /**
     * Only four of these views are set from the response: number, renew date, plan and validity.
     * The change-plan, auto-renew-off and cancel views only receive underlined labels in onCreate.
     */
    TextView txt_subscription_number,txt_subscription_renew_dt,txt_subscription_plan,txt_subscription_validity,
    txt_subscription_autorenew,txt_subscription_autorenew_off,txt_subscription_change_plan,tx_cancel_subscription;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_show_my_subscription_details);
        MyApplication.getInstance().trackScreenView("User Plan Details Screen");
        toolbar_actionbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        setSupportActionBar(toolbar_actionbar);
        TextView txt_title = (TextView) toolbar_actionbar.findViewById(R.id.txt_title);
        txt_title.setText("MY SUBSCRIPTION");
        ImageButton btn_back = (ImageButton) toolbar_actionbar.findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utilities.getInstance().backPressed(MySubscriptionDetailsActivity.this);
            }
        });
        linr_parent=(LinearLayout)findViewById(R.id.linr_parent);
        tx_cancel_subscription=(TextView) findViewById(R.id.tx_cancel_subscription);
        txt_subscription_number=(TextView) findViewById(R.id.txt_subscription_number);
        txt_subscription_renew_dt=(TextView) findViewById(R.id.txt_subscription_renew_dt);
        txt_subscription_plan=(TextView) findViewById(R.id.txt_subscription_plan);
        txt_subscription_change_plan=(TextView)findViewById(R.id.txt_subscription_change_plan);
        txt_subscription_validity=(TextView) findViewById(R.id.txt_subscription_validity);
        txt_subscription_autorenew=(TextView) findViewById(R.id.txt_subscription_autorenew);
        txt_subscription_autorenew_off=(TextView) findViewById(R.id.txt_subscription_autorenew_off);

        btn_updt_payment_method=(Button) findViewById(R.id.btn_updt_payment_method);
        // underLineText receives both the label text and the target view. The text shown is
        // therefore set here, not taken from the layout.
        Utilities.getInstance().underLineText("Change plan",txt_subscription_change_plan);
        Utilities.getInstance().underLineText("Turn auto-renewal off",txt_subscription_autorenew_off);
        Utilities.getInstance().underLineText("Cancel Subscription",tx_cancel_subscription);
        btn_updt_payment_method.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // The request is made once, here in onCreate. If there is no connection, no retry is made
        // and the detail fields keep their layout contents.
        if (Utilities.getInstance().checkInternetConnection(MySubscriptionDetailsActivity.this))
        {
            getMySubscriptionDetails(this);
        }
        else
        {
            Utilities.getInstance().showToast(this, getResources().getString(R.string.str_toast_internet_failure));
        }


    }

    /**
     * The text views are filled inside the callback, so this must run after onCreate has bound
     * them. The context is used for the dialog, the preferences and the toasts.
     */
    public void getMySubscriptionDetails(final Context context)
    {
        final ProgressDialog progressDialog= CustomProgressBar.progressDialog(context);
        progressDialog.show();
        try
        {
            // The user id is read from the main user-details preferences and defaults to "" when
            // none is saved. The plan id is the static AppConstants.PLAN_ID value as it stands
            // when the call is built.
            Call<MySubscriptionDetailBean> call=Utilities.getInstance().initializeWebServiceCall(context).getMySubscriptionDetails(Utilities.getInstance().getPreferences(context,context.getResources().getString(R.string.str_pref_main_user_details),context.getResources().getString(R.string.str_pref_user_id),""),AppConstants.PLAN_ID);
            call.enqueue(new Callback<MySubscriptionDetailBean>() {
                @Override
                public void onResponse(Response<MySubscriptionDetailBean> response, Retrofit retrofit) {
                    if (response != null && response.body() != null)
                    {
                        MySubscriptionDetailBean mySubscriptionDetailBean=response.body();
                        // A succ of "1" fills the fields, and "0" shows the server's msg as a
                        // toast. Any other value leaves the views unchanged, and the dialog is
                        // still dismissed below.
                        if (mySubscriptionDetailBean.getSucc().equals("1"))
                        {
                            // Each of the four fields follows the same rule: if checkNullity
                            // returns "" for the value, the view is set to an empty string.
                            // Otherwise the raw getter value is shown as is. For example, a
                            // plan_name of "Gold" is shown as "Gold", and a missing plan_code
                            // leaves the number view empty.
                            if (Utilities.getInstance().checkNullity(mySubscriptionDetailBean.getPlan_code()).equals(""))
                            {
                                txt_subscription_number.setText("");
                            }
                            else
                            {
                                txt_subscription_number.setText(mySubscriptionDetailBean.getPlan_code());
                            }
                            if (Utilities.getInstance().checkNullity(mySubscriptionDetailBean.getPlan_name()).equals(""))
                            {
                                txt_subscription_plan.setText("");
                            }
                            else
                            {
                                txt_subscription_plan.setText(mySubscriptionDetailBean.getPlan_name());
                            }
                            if (Utilities.getInstance().checkNullity(mySubscriptionDetailBean.getCur_plan_duration()).equals(""))
                            {
                                txt_subscription_validity.setText("");
                            }
                            else
                            {
                                txt_subscription_validity.setText(mySubscriptionDetailBean.getCur_plan_duration());
                            }
                            if (Utilities.getInstance().checkNullity(mySubscriptionDetailBean.getPlan_expire()).equals(""))
                            {
                                txt_subscription_renew_dt.setText("");
                            }
                            else
                            {
                                txt_subscription_renew_dt.setText(mySubscriptionDetailBean.getPlan_expire());
                            }


                        }
                        else if(mySubscriptionDetailBean.getSucc().equals("0"))
                        {
                            Utilities.getInstance().showToast(context,mySubscriptionDetailBean.getMsg());
                        }

                    }
                    else
                    {
                        Utilities.getInstance().showToast(context, context.getResources().getString(R.string.str_toast_webservice_failure));
                    }
                    // This sits after every branch, so the dialog closes on success, on a server
                    // "0", and on an empty body alike. onFailure dismisses it separately.
                    progressDialog.dismiss();
                }

                @Override
                public void onFailure(Throwable t) {
                    Utilities.getInstance().showToast(context, context.getResources().getString(R.string.str_toast_webservice_failure));
                    progressDialog.dismiss();
                }
            });
        }
        catch (Exception e)
        {
            // This only catches exceptions thrown while building or enqueuing the call. Errors
            // during the request arrive through onFailure instead.
            e.printStackTrace();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The screen view is reported on every resume, including returns from other screens.
        MyApplication.getInstance().trackScreenView("User Plan Details Screen");
    }
}
