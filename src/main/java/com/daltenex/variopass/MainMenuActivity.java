/*
 * Builds the menu screen and routes each tap to the matching destination. onCreate loads the
 * layout, installs the toolbar, and binds the city label and nine cards, then attaches click
 * handlers to the change-city text and seven of the cards. Six of those cards finish this activity
 * and open another screen through Utilities.finishAndStartIntentwithAnimation, all with the same
 * two animations. The browse card and the toolbar close button both leave through
 * Utilities.backPressedForMenu instead. The city label and the change-city dialog work through
 * shared statics in AppConstants, so the order in which those values are set matters.
 */
package com.daltenex.variopass;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltenex.variopass.dialogfragment.SelectCityDialogFragment;
import com.daltenex.variopass.utils.AppConstants;
import com.daltenex.variopass.utils.Utilities;

public class MainMenuActivity extends AppCompatActivity {

    Toolbar toolbar_actionbar;

    LinearLayout linr_city;
    CardView cardview_city;

    CardView cardview_about_us;
    CardView cardview_help;
    CardView cardview_my_subscription;
    CardView cardview_my_refer_earn;
    CardView cardview_my_classes;
    CardView cardview_my_inbox;
    CardView cardview_my_profile;
    CardView cardview_browse_classes;

    /**
     * Public and static, so code outside this activity can reach the label without holding the
     * activity; it points at the view from whichever instance ran onCreate most recently.
     */
    public static TextView txt_city;
    TextView txt_chng_city;
    TextView txt_browse;

    LinearLayout linr_lay1;
    LinearLayout linr_lay2;
    LinearLayout linr_lay3;
    LinearLayout linr_lay4;
    LinearLayout linr_root;
    LinearLayout linr_parent;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before every findViewById below, because those lookups search this content
        // view.
        setContentView(R.layout.layout_main_menu);

        linr_root=(LinearLayout)findViewById(R.id.linr_root);

        toolbar_actionbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        // The title and close button are looked up inside the toolbar rather than in the whole
        // activity.
        setSupportActionBar(toolbar_actionbar);
        TextView txt_title = (TextView) toolbar_actionbar.findViewById(R.id.txt_title);
        ImageButton btn_close = (ImageButton) toolbar_actionbar.findViewById(R.id.btn_close);

        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close button takes the same exit path as the browse card, but it leaves
                // isMapClicked untouched.
                Utilities.getInstance().backPressedForMenu(MainMenuActivity.this);
            }
        });
        linr_city=(LinearLayout)findViewById(R.id.linr_city);
        linr_parent=(LinearLayout)findViewById(R.id.linr_parent);

        linr_lay1=(LinearLayout)findViewById(R.id.linr_lay1);
        linr_lay2=(LinearLayout)findViewById(R.id.linr_lay2);
        linr_lay3=(LinearLayout)findViewById(R.id.linr_lay3);
        linr_lay4=(LinearLayout)findViewById(R.id.linr_lay4);
        txt_city = (TextView) findViewById(R.id.txt_city);
        txt_chng_city = (TextView) findViewById(R.id.txt_chng_city);
        txt_browse=(TextView)findViewById(R.id.txt_browse);
        // The label reads the shared city name only once, at creation; a stored name of Pune shows
        // as "In Pune", and a null name shows as "In null" because Java string concatenation
        // prints null that way.
        txt_city.setText("In " + AppConstants.SELECTED_CITY_NAME);


        cardview_city=(CardView)findViewById(R.id.cardview_city);
        cardview_about_us = (CardView) findViewById(R.id.cardview_about_us);
        cardview_browse_classes = (CardView) findViewById(R.id.cardview_browse_classes);
        cardview_help = (CardView) findViewById(R.id.cardview_help);
        cardview_my_classes = (CardView) findViewById(R.id.cardview_my_classes);
        cardview_my_inbox = (CardView) findViewById(R.id.cardview_my_inbox);
        cardview_my_profile = (CardView) findViewById(R.id.cardview_my_profile);
        cardview_my_refer_earn= (CardView) findViewById(R.id.cardview_my_refer_earn);
        cardview_my_subscription= (CardView) findViewById(R.id.cardview_my_subscription);
        txt_chng_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tags where the city dialog was opened from, using a shared static; it is set
                // before show so it is already in place when the dialog starts. The pre-login menu
                // writes "menubefore" here instead.
                AppConstants.citySelectionFrom = "mainmenu";
                FragmentManager fm = getSupportFragmentManager();
                SelectCityDialogFragment dialogFragment = new SelectCityDialogFragment();
                dialogFragment.show(fm, "City Fragment");
                // With setCancelable(true), the dialog can be dismissed by the back key or by a
                // tap outside it.
                dialogFragment.setCancelable(true);
            }
        });




        cardview_my_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Six cards call this helper with identical animation resources, so any change to
                // the transition has to be repeated in each listener.
                Utilities.getInstance().finishAndStartIntentwithAnimation(MainMenuActivity.this, ProfileActivity.class, R.anim.exit_from_right_left, R.anim.left_out);
            }
        });

        cardview_browse_classes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the shared static isMapClicked flag and then leaves through the same
                // helper as the toolbar close button.
                AppConstants.isMapClicked = false;
                Utilities.getInstance().backPressedForMenu(MainMenuActivity.this);
            }
        });

        cardview_about_us.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utilities.getInstance().finishAndStartIntentwithAnimation(MainMenuActivity.this, AboutUsActivity.class, R.anim.exit_from_right_left, R.anim.left_out);
            }
        });

        cardview_my_subscription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utilities.getInstance().finishAndStartIntentwithAnimation(MainMenuActivity.this, SubscriptionActivity.class, R.anim.exit_from_right_left, R.anim.left_out);
            }
        });

        cardview_my_refer_earn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs a tracking event through the application singleton before navigating; no
                // other card in this menu does this.
                MyApplication.getInstance().trackEvent("Refer", "Refer And Earn", "Refer And Earn");
                Utilities.getInstance().finishAndStartIntentwithAnimation(MainMenuActivity.this, ReferAndEarnActivity.class, R.anim.exit_from_right_left, R.anim.left_out);

            }
        });

        cardview_my_classes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utilities.getInstance().finishAndStartIntentwithAnimation(MainMenuActivity.this, MyClassesActivity.class, R.anim.exit_from_right_left, R.anim.left_out);
            }
        });

        cardview_my_inbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utilities.getInstance().finishAndStartIntentwithAnimation(MainMenuActivity.this, InboxActivity.class, R.anim.exit_from_right_left, R.anim.left_out);
            }
        });

        cardview_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utilities.getInstance().finishAndStartIntentwithAnimation(MainMenuActivity.this, HelpActivity.class, R.anim.exit_from_right_left, R.anim.left_out);

            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();

        // The screen view is recorded on every resume, not only at creation, so returning to the
        // menu counts again.
        MyApplication.getInstance().trackScreenView("MainMenu Screen");
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, and only afterwards is this activity handed to the
        // Utilities helper.
        super.onBackPressed();
        Utilities.getInstance().backPressedAndFinished(this);
    }



    /**
     * Builds a title-less Dialog from custom_alert_dialog_one, fills in only the message and the
     * button label, and shows it. The button just dismisses the dialog. Because it accepts any
     * Context, callers can attach it to a different activity.
     */
    public void createAlertDialogOneButton(Context ctx, String btn_string, String title, String msg, boolean isSuccess) {
        final Dialog dialog = new Dialog(ctx);
        // The platform requires window features to be requested before setContentView, so this
        // call must stay first.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_alert_dialog_one);

        TextView txt_msg = (TextView) dialog.findViewById(R.id.txt_msg);
        txt_msg.setText(msg);

        Button btn_ok = (Button) dialog.findViewById(R.id.btn_ok);
        btn_ok.setText(btn_string);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is declared final so this anonymous listener can capture it.
                dialog.dismiss();
            }
        });

        dialog.show();
    }

}
