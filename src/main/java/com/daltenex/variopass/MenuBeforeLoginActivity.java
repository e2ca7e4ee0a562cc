/*
 * Shows a reduced menu with browse, help, sign-up and login entries, plus the current city and a
 * way to change it. onCreate binds the views, wires the toolbar close button and the change-city
 * dialog, and attaches one click handler per entry. A one-shot global layout listener waits until
 * the container has been measured, then gives both cards half of its width and height. Navigation
 * uses the same Utilities helpers and animations as the full menu, and it writes to the same
 * AppConstants statics.
 */
package com.daltenex.variopass;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daltenex.variopass.dialogfragment.SelectCityDialogFragment;
import com.daltenex.variopass.utils.AppConstants;
import com.daltenex.variopass.utils.Utilities;

public class MenuBeforeLoginActivity extends AppCompatActivity {

    Toolbar toolbar_actionbar;
    Button btn_signup;
    TextView txt_alrdy_hv_acnt ;
    CardView cardview_help;

    CardView cardview_browse_classes;
    ImageView img_browse_class;

    LinearLayout linr_parent;
    RelativeLayout reltv;
    /**
     * Public and static, like the full menu's label of the same name; it is a separate field,
     * refreshed on each onCreate of this activity.
     */
    public static TextView txt_city;
    TextView txt_chng_city ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_menu_without_signup);

        linr_parent=(LinearLayout)findViewById(R.id.linr_parent);
        reltv=(RelativeLayout)findViewById(R.id.reltv);
        txt_city=(TextView)findViewById(R.id.txt_city);
        txt_chng_city=(TextView)findViewById(R.id.txt_chng_city);
        img_browse_class=(ImageView)findViewById(R.id.img_browse_class);
        // Prints "In " plus the shared city name, read only once at creation.
        txt_city.setText("In " + AppConstants.SELECTED_CITY_NAME);


        toolbar_actionbar =(Toolbar)findViewById(R.id.toolbar_actionbar);
        setSupportActionBar(toolbar_actionbar);

        TextView txt_title = (TextView) toolbar_actionbar.findViewById(R.id.txt_title);
        ImageButton btn_close = (ImageButton) toolbar_actionbar.findViewById(R.id.btn_close);

        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utilities.getInstance().backPressedForMenu(MenuBeforeLoginActivity.this);
            }
        });


        btn_signup = (Button)findViewById(R.id.btn_signup);
        txt_alrdy_hv_acnt = (TextView)findViewById(R.id.txt_alrdy_hv_acnt);
        cardview_browse_classes=(CardView)findViewById(R.id.cardview_browse_classes);
        cardview_help=(CardView)findViewById(R.id.cardview_help);
        img_browse_class=(ImageView)findViewById(R.id.img_browse_class);
        txt_chng_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tags this screen as the opener of the city dialog before show; the full menu
                // writes "mainmenu" here instead.
                AppConstants.citySelectionFrom = "menubefore";
                FragmentManager fm = getSupportFragmentManager();
                SelectCityDialogFragment dialogFragment = new SelectCityDialogFragment();
                dialogFragment.show(fm, "City Fragment");
                dialogFragment.setCancelable(true);
            }
        });
        ViewTreeObserver vto = reltv.getViewTreeObserver();
        // Once laid out, size both cards to half the container's width and height
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes it fire only once; without this, the new
                // layout params would trigger another layout pass and this callback would run
                // again.
                reltv.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // Integer division truncates, so a 1081 by 1601 pixel container gives cards of 540
                // by 800.
                int cardHeight = reltv.getHeight() / 2;
                int cardWidth=reltv.getWidth()/2;
                // Replacing the params wholesale drops any margins or weight these cards had from
                // the XML.
                cardview_browse_classes.setLayoutParams(new LinearLayout.LayoutParams(cardWidth, cardHeight));
                cardview_help.setLayoutParams(new LinearLayout.LayoutParams(cardWidth, cardHeight));

            }
        });
        cardview_browse_classes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the shared isMapClicked flag before leaving, just as the full menu's
                // browse card does.
                AppConstants.isMapClicked = false;
                Utilities.getInstance().backPressedForMenu(MenuBeforeLoginActivity.this);
            }
        });

        cardview_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utilities.getInstance().finishAndStartIntentwithAnimation(MenuBeforeLoginActivity.this, HelpActivity.class, R.anim.exit_from_right_left, R.anim.left_out);

            }
        });
        btn_signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both sign-up and login finish this menu before opening their screen.
                Utilities.getInstance().finishAndStartIntentwithAnimation(MenuBeforeLoginActivity.this, SignUpActivity.class, R.anim.exit_from_right_left, R.anim.left_out);
            }
        });

        txt_alrdy_hv_acnt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utilities.getInstance().finishAndStartIntentwithAnimation(MenuBeforeLoginActivity.this, LoginActivity.class, R.anim.exit_from_right_left, R.anim.left_out);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();

        MyApplication.getInstance().trackScreenView("Menu Before Login Screen");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The default back handling runs first, and then the Utilities helper receives this
        // activity.
        Utilities.getInstance().backPressedAndFinished(this);
    }


}
