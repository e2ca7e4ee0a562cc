/*
 * Shows an about screen of four cards, each of which records an analytics event through
 * MyApplication and then opens a link held in AppConstants. The links go out as ACTION_VIEW
 * intents, so another installed app shows them and this activity stays on the back stack. The
 * toolbar arrow and the system back key go through two different Utilities helpers. The screen
 * view is logged in onResume, not in onCreate.
 */
package com.daltenex.variopass;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daltenex.variopass.utils.AppConstants;
import com.daltenex.variopass.utils.Utilities;

public class AboutUsActivity extends AppCompatActivity {

    TextView txt_title;
    Toolbar toolbar_actionbar;

    RelativeLayout reltv_parent;
    CardView cardview_about_vf, cardview_legal_info, cardview_like_us, cardview_rate_us;
    TextView txt_about_vf, txt_legal_info, txt_like_us, txt_rate_us;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_about_us);
        toolbar_actionbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        setSupportActionBar(toolbar_actionbar);

        txt_title = (TextView) toolbar_actionbar.findViewById(R.id.txt_title);
        // The title goes into a TextView in the custom toolbar layout, not into the action bar's
        // own title.
        txt_title.setText("ABOUT");

        ImageButton btn_back = (ImageButton) toolbar_actionbar.findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar arrow uses Utilities.backPressed, while the system back key
                // (onBackPressed below) uses backPressedWithoutAnimation.
                Utilities.getInstance().backPressed(AboutUsActivity.this);
            }
        });

        reltv_parent = (RelativeLayout) findViewById(R.id.reltv_parent);
        cardview_about_vf = (CardView) findViewById(R.id.cardview_about_vf);
        cardview_legal_info = (CardView) findViewById(R.id.cardview_legal_info);
        cardview_like_us = (CardView) findViewById(R.id.cardview_like_us);
        cardview_rate_us = (CardView) findViewById(R.id.cardview_rate_us);

        txt_about_vf = (TextView) findViewById(R.id.txt_about_vf);
        txt_legal_info = (TextView) findViewById(R.id.txt_legal_info);
        txt_like_us = (TextView) findViewById(R.id.txt_like_us);
        txt_rate_us = (TextView) findViewById(R.id.txt_rate_us);

        cardview_about_vf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is recorded before startActivity, so it is logged even if launching
                // the viewer then fails.
                MyApplication.getInstance().trackEvent("Info", "Get Info", "About vf");
                Uri uri = Uri.parse(AppConstants.URL_ABOUT_US);
                // ACTION_VIEW with a parsed URI lets the system pick the app; if no app can handle
                // it, startActivity throws ActivityNotFoundException, which this listener does not
                // catch.
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            }
        });

        cardview_legal_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApplication.getInstance().trackEvent("Info", "Get Info", "Terms and Conditions");
                Uri uri = Uri.parse(AppConstants.URL_LEGAL_INFO);
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            }
        });

        cardview_like_us.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApplication.getInstance().trackEvent("Social", "Like us", "Like vf");
                Uri uri = Uri.parse(AppConstants.URL_FACEBOOK_LIKE);
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            }
        });

        cardview_rate_us.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same order as the other cards: event first, then the intent for URL_PLAY_STORE.
                MyApplication.getInstance().trackEvent("Rate and Review", "Rate us", "Rate vf");

                Uri uri = Uri.parse(AppConstants.URL_PLAY_STORE);
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on the first open and on every return to this screen, one screen view each.
        MyApplication.getInstance().trackScreenView("About Us");
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity first, and then the Utilities helper runs.
        super.onBackPressed();
        Utilities.getInstance().backPressedWithoutAnimation(AboutUsActivity.this);
    }
}
