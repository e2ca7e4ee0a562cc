/*
 * Shows the result of a subscription payment from the static flag
 * AppConstants.isTransactionSuccessful, which has to be set before this activity starts. On
 * creation it empties the static AppConstants.merchant_list. The same flag chooses the heading
 * texts and, when the button is tapped, whether Utilities.finishAndStartIntent opens HomeActivity
 * or SubscriptionActivity. The toolbar back arrow is hidden.
 */
package com.daltenex.variopass;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltenex.variopass.utils.AppConstants;
import com.daltenex.variopass.utils.Utilities;

//after subscription successful or unsuccessful
public class ConfirmedSubscriptionActivity extends AppCompatActivity {

    Toolbar toolbar_actionbar;

    LinearLayout linr_parent;

    TextView txt_congrats_hd, txt_congrats_sub_hd, txt_subscription_number, txt_subscription_start_dt, txt_subscription_autonew;
    Button btn_start_browse; //or try again

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_confirmed_subscription);

        // The null check guards against a list that was never created, and the size check skips
        // clearing an already empty list; after this, any later reader finds it empty.
        if (AppConstants.merchant_list != null && AppConstants.merchant_list.size() > 0) {
            AppConstants.merchant_list.clear();
        }

        toolbar_actionbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        setSupportActionBar(toolbar_actionbar);

        TextView txt_title = (TextView) toolbar_actionbar.findViewById(R.id.txt_title);
        txt_title.setText("CONFIRMED");

        ImageButton btn_back = (ImageButton) toolbar_actionbar.findViewById(R.id.btn_back);
        // With the arrow gone, the on-screen ways out are the button and the system back key.
        btn_back.setVisibility(View.GONE);

        linr_parent = (LinearLayout) findViewById(R.id.linr_parent);
        txt_congrats_hd = (TextView) findViewById(R.id.txt_congrats_hd);
        txt_congrats_sub_hd = (TextView) findViewById(R.id.txt_congrats_sub_hd);
        txt_subscription_number = (TextView) findViewById(R.id.txt_subscription_number);
        txt_subscription_start_dt = (TextView) findViewById(R.id.txt_subscription_start_dt);
        txt_subscription_autonew = (TextView) findViewById(R.id.txt_subscription_autonew);

        btn_start_browse = (Button) findViewById(R.id.btn_start_browse);

        // The flag is read here for the texts and read again when the button is tapped.
        if (AppConstants.isTransactionSuccessful) {
            txt_congrats_hd.setText("CONGRATULATIONS!");
            txt_congrats_sub_hd.setText("YOUR SUBSCRIPTION HAS BEEN ACTIVATED");
            btn_start_browse.setText("START BROWSING");
        } else {
            txt_congrats_hd.setText("OOPS!");
            txt_congrats_sub_hd.setText("SEEMS LIKE WE HAD SOME TROUBLE WITH YOUR PAYMENT");
            btn_start_browse.setText("TRY AGAIN");
        }

        btn_start_browse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppConstants.isTransactionSuccessful) {
                    // A successful payment leads to HomeActivity; otherwise SubscriptionActivity
                    // opens so the user can try again, and in both cases this screen is finished.
                    Utilities.getInstance().finishAndStartIntent(ConfirmedSubscriptionActivity.this, HomeActivity.class);
                } else {
                    Utilities.getInstance().finishAndStartIntent(ConfirmedSubscriptionActivity.this, SubscriptionActivity.class);
                }
            }
        });

    }  //onCreate

    @Override
    protected void onResume() {
        super.onResume();
        MyApplication.getInstance().trackScreenView("Confirmed Subscription Successful or Failure");
    }

    @Override
    public void onBackPressed() {
        // The system back key is still allowed: super finishes the activity, then
        // Utilities.backPressed runs, unlike the other screens, which call
        // backPressedWithoutAnimation here.
        super.onBackPressed();
        Utilities.getInstance().backPressed(ConfirmedSubscriptionActivity.this);
    }
}
