/*
 * Shows the plans the signed-in user can subscribe to in the selected city, together with their
 * wallet credit. onCreate sets up the toolbar and a vertical list. When a connection is found it
 * calls getSubscriptionDetails, which queues a request with the stored user id and
 * AppConstants.SELECTED_CITY. The response callback fills the static subscriptionHeadBeans list,
 * updates the wallet row and hands the list to a new SubscriptionAdapter. A failure empties the
 * list and hides the wallet row. The views are static, so onCreate must have bound them before the
 * static fetch runs.
 */
package com.daltenex.variopass;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltenex.variopass.adapter.SubscriptionAdapter;
import com.daltenex.variopass.bean.SubscriptionBean;
import com.daltenex.variopass.bean.SubscriptionHeadBean;
import com.daltenex.variopass.utils.AppConstants;
import com.daltenex.variopass.utils.CustomProgressBar;
import com.daltenex.variopass.utils.MyLinearLayoutManager;
import com.daltenex.variopass.utils.Utilities;

import java.util.ArrayList;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class SubscriptionActivity extends AppCompatActivity {

    Toolbar toolbar_actionbar;
    LinearLayout linr_parent;

    /**
     * Static so the static fetch and its callbacks can set the adapter; it holds the list of the
     * most recently created screen.
     */
    public static RecyclerView recycle_view;

    /**
     * The wallet row is shown only when the server answers succ "1", and hidden on "0" or on a
     * failed request.
     */
    static LinearLayout Linr_walletBal;
    static TextView txt_wallet;
    /**
     * Null until the first fetch, which replaces it with a new empty list before the request is
     * queued; the callbacks fill or clear whichever list the field holds when they run.
     */
    static ArrayList<SubscriptionHeadBean> subscriptionHeadBeans = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_subscription);

        toolbar_actionbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        setSupportActionBar(toolbar_actionbar);

        TextView txt_title = (TextView) toolbar_actionbar.findViewById(R.id.txt_title);
        txt_title.setText("SUBSCRIPTION");

        ImageButton btn_back = (ImageButton) toolbar_actionbar.findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utilities.getInstance().backPressed(SubscriptionActivity.this);
            }
        });

        linr_parent = (LinearLayout) findViewById(R.id.linr_parent);
        recycle_view = (RecyclerView) findViewById(R.id.recycle_view);
        txt_wallet = (TextView) findViewById(R.id.txt_wallet);
        Linr_walletBal = (LinearLayout) findViewById(R.id.Linr_walletBal);

        MyLinearLayoutManager llm = new MyLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recycle_view.setLayoutManager(llm);

        // Checking Internet and fetching subscription details
        if (Utilities.getInstance().checkInternetConnection(this)) {
            getSubscriptionDetails(this);
        } else {
            // Without a connection no request is made, so neither the list nor the wallet row is
            // touched.
            Utilities.getInstance().showToast(this, getResources().getString(R.string.str_toast_internet_failure));
        }
    }

    /**
     * Shows a progress dialog, queues the request and returns at once; exactly one of the two
     * callbacks later dismisses the dialog. The try/catch covers only building and queuing the
     * request, not the callbacks.
     */
    public static void getSubscriptionDetails(final Context context) {

        // Final so both anonymous callbacks can dismiss it.
        final ProgressDialog progressDialog = CustomProgressBar.progressDialog(context);
        progressDialog.show();

        try {

            subscriptionHeadBeans = new ArrayList<>();

            // The user id comes from the main user-details preferences, with an empty string sent
            // when none is stored.
            Call<SubscriptionBean> call = Utilities.getInstance().initializeWebServiceCall(context).getSubscription(
                    Utilities.getInstance().getPreferences(context, context.getResources().getString(R.string.str_pref_main_user_details),
                            context.getResources().getString(R.string.str_pref_user_id), ""),
                    AppConstants.SELECTED_CITY
            );

            call.enqueue(new Callback<SubscriptionBean>() {
                @Override
                public void onResponse(Response<SubscriptionBean> response, Retrofit retrofit) {

                    if (response.body() != null) {

                        SubscriptionBean subscriptionBean = response.body();

                        // The callback reads the static field, so when two fetches overlap both
                        // responses write into the newest list; clearing first keeps one
                        // response's plans instead of both.
                        if (subscriptionHeadBeans.size() > 0) {
                            subscriptionHeadBeans.clear();
                        }

                        // Only "1" and "0" are handled; any other value leaves the list empty and
                        // the wallet row as it was, though the empty adapter is still set below.
                        if (subscriptionBean.getSucc().equals("1")) {

                            Linr_walletBal.setVisibility(View.VISIBLE);

                            // Float.valueOf renders the balance string as a float, so "250" shows
                            // as "250.0/-". An empty or non-numeric balance shows as "0.0/-".
                            float wallet = 0;
                            try {
                                wallet = Float.valueOf(Utilities.getInstance().checkNullity(subscriptionBean.getVario_wallet()));
                            } catch (NumberFormatException e) {
                                // left at 0
                            }
                            txt_wallet.setText("Your Vario Credit is: " + wallet + "/-");

                            // setting globally
                            AppConstants.WALLET_BALANCE = subscriptionBean.getVario_wallet();

                            // Plans are copied in server order; an empty plan list leaves the
                            // screen showing no rows.
                            if (subscriptionBean.getPlan_details().size() > 0) {
                                for (int i = 0; i < subscriptionBean.getPlan_details().size(); i++) {
                                    subscriptionHeadBeans.add(subscriptionBean.getPlan_details().get(i));
                                }
                            }

                        } else if (subscriptionBean.getSucc().equals("0")) {

                            Linr_walletBal.setVisibility(View.GONE);
                            Utilities.getInstance().showToast(context, subscriptionBean.getDesc());
                        }

                        // A new adapter is built for every response with a body, including succ
                        // "0", so that case shows an empty list.
                        SubscriptionAdapter subscriptionAdapter = new SubscriptionAdapter(context, subscriptionHeadBeans);
                        subscriptionAdapter.notifyDataSetChanged();
                        recycle_view.setAdapter(subscriptionAdapter);

                    } else {

                        Utilities.getInstance().showToast(context, context.getResources().getString(R.string.str_toast_webservice_failure));
                    }

                    progressDialog.dismiss();
                }

                @Override
                public void onFailure(Throwable t) {

                    Linr_walletBal.setVisibility(View.GONE);

                    // Clears and re-binds so rows from an earlier successful fetch do not stay on
                    // screen after a failure.
                    if (subscriptionHeadBeans != null) {
                        if (subscriptionHeadBeans.size() > 0) {
                            subscriptionHeadBeans.clear();
                        }
                        SubscriptionAdapter subscriptionAdapter = new SubscriptionAdapter(context, subscriptionHeadBeans);
                        subscriptionAdapter.notifyDataSetChanged();
                        recycle_view.setAdapter(subscriptionAdapter);
                    }

                    Utilities.getInstance().showToast(context, context.getResources().getString(R.string.str_toast_webservice_failure));
                    progressDialog.dismiss();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reported on every resume, including the first one after onCreate.
        MyApplication.getInstance().trackScreenView("SubScription Screen");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super, so the finish started there is followed by the helper's back
        // handling.
        Utilities.getInstance().backPressedWithoutAnimation(this);
    }
}
