/*
 * Shows the user's referral details and lets them share their referral code. On creation it binds
 * the toolbar and text views. If a connectivity check passes, it requests the user's details
 * asynchronously through Retrofit and fills in the headline, description, code caption and code.
 * The returned code is stored in ref_code, which the invite button reads when it builds a
 * plain-text share intent, so sharing before a successful response sends the empty default. A
 * progress dialog covers the request, and back navigation goes through Utilities helpers.
 */
package com.daltenex.variopass;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltenex.variopass.bean.ReferAndEarnBean;
import com.daltenex.variopass.utils.CustomProgressBar;
import com.daltenex.variopass.utils.Utilities;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class ReferAndEarnActivity extends AppCompatActivity {

    TextView txt_info,txt_info_hd,txt_coupon,txt_coupon_info;
    Button btn_invite_frnds;
    LinearLayout linr_parent;
    /**
     * Stays empty until a response with succ "1" arrives, and is then overwritten with whatever
     * code the server returned.
     */
    String ref_code = "";
    Toolbar toolbar_actionbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_refer_earn);

        toolbar_actionbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        setSupportActionBar(toolbar_actionbar);

        TextView txt_title = (TextView) toolbar_actionbar.findViewById(R.id.txt_title);
        txt_title.setText("REFER & EARN");

        ImageButton btn_back = (ImageButton) toolbar_actionbar.findViewById(R.id.btn_back);


        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar back button hands this activity to Utilities.backPressed instead of
                // calling onBackPressed.
                Utilities.getInstance().backPressed(ReferAndEarnActivity.this);
            }
        });

        txt_coupon_info = (TextView) findViewById(R.id.txt_coupon_info);
        linr_parent = (LinearLayout) findViewById(R.id.linr_parent);

        txt_info = (TextView) findViewById(R.id.txt_info);
        txt_info_hd = (TextView) findViewById(R.id.txt_info_hd);
        txt_coupon = (TextView) findViewById(R.id.txt_coupon);
        btn_invite_frnds = (Button) findViewById(R.id.btn_invite_frnds);


        // Without connectivity no request is made, so the text views keep their layout defaults
        // and ref_code stays empty.
        if(Utilities.getInstance().checkInternetConnection(this))
        {
            getReferEarnDetails(this);
        }
        else
        {
            Utilities.getInstance().showToast(this, getResources().getString(R.string.str_toast_internet_failure));
        }

        btn_invite_frnds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The analytics event is recorded on every tap, before the share intent starts.
                MyApplication.getInstance().trackEvent("Refer","Share","Share VF");

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // ref_code is read at click time, so each tap uses the latest value set by the
                // response callback.
                sendIntent.putExtra(Intent.EXTRA_TEXT,"Use my referral code "+ref_code+" to signup for app.example and get Rs. 500. Download the App from here http://get.app.example");
                sendIntent.setType("text/plain");
                // ACTION_SEND with type text/plain is started directly, without a chooser, so the
                // system resolves which app handles it.
                startActivity(sendIntent);
            }
        });
    }

    /**
     * Shows a progress dialog, builds the web-service call for the stored user id and enqueues it;
     * the callbacks fill the views and close the dialog.
     */
    public void getReferEarnDetails(final Context context)
    {
        /*
        * invoking dialog for showing loading
        * */
        final ProgressDialog progressDialog = CustomProgressBar.progressDialog(context);
        progressDialog.show();

        try
        {



            // The user id is read from the preferences named by str_pref_main_user_details under
            // the key str_pref_user_id, with "" as the default, so a missing id is sent as an
            // empty string.
            Call<ReferAndEarnBean> call = Utilities.getInstance().initializeWebServiceCall(context).getReferEarnDetails(Utilities.getInstance().getPreferences(context,
                            context.getResources().getString(R.string.str_pref_main_user_details),
                            context.getResources().getString(R.string.str_pref_user_id),
                            ""));
            // enqueue returns at once; the results arrive later in onResponse or onFailure.
            call.enqueue(new Callback<ReferAndEarnBean>() {
                @Override
                public void onResponse(Response<ReferAndEarnBean> response, Retrofit retrofit) {

                    // A null body counts as a service failure and shows the generic web-service
                    // toast.
                    if (response.body() != null) {

                        // With succ "1" all four fields are filled; with "0" the server's desc is
                        // shown as a toast; any other value changes nothing except closing the
                        // dialog.
                        if (response.body().getSucc().equals("1")) {
                            if (Utilities.getInstance().checkNullity(response.body().getTitle()).equals("")) {
                                txt_info_hd.setText(response.body().getTitle());
                            } else {
                                txt_info_hd.setText(response.body().getTitle());
                            }
                            if (Utilities.getInstance().checkNullity(response.body().getSub_title()).equals("")) {
                                txt_info.setText(response.body().getSub_title());
                            } else {
                                txt_info.setText(response.body().getSub_title());
                            }
                            if (Utilities.getInstance().checkNullity(response.body().getCode_title()).equals("")) {
                                txt_coupon_info.setText(response.body().getCode_title());
                            } else {
                                txt_coupon_info.setText(response.body().getCode_title());
                            }
                            if (Utilities.getInstance().checkNullity(response.body().getRef_code()).equals("")) {
                                txt_coupon.setText(response.body().getRef_code());
                                ref_code = response.body().getRef_code();
                            } else {
                                txt_coupon.setText(response.body().getRef_code());
                                ref_code = response.body().getRef_code();
                            }


                        } else if (response.body().getSucc().equals("0")) {
                            Utilities.getInstance().showToast(context, response.body().getDesc());
                        }

                    } else {
                        Utilities.getInstance().showToast(context, context.getResources().getString(R.string.str_toast_webservice_failure));
                    }

                    // Dismissal comes after every branch, so the dialog closes whenever a response
                    // is parsed.
                    progressDialog.dismiss();
                }

                @Override
                public void onFailure(Throwable t) {
                    // Transport or conversion errors show the same generic toast as a null body.
                    Utilities.getInstance().showToast(context, context.getResources().getString(R.string.str_toast_webservice_failure));
                    progressDialog.dismiss();
                }
            });
        }
        catch (Exception e)
        {
            // Errors raised while building or enqueuing the call are only printed, and the dialog
            // is not dismissed on this path.
            e.printStackTrace();
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the default back handling has finished the activity.
        Utilities.getInstance().backPressedWithoutAnimation(this);
    }
}
