/*
 * Shows a help screen with two tabs, help and contact, whose pages come from HelpPagerAdapter in a
 * ViewPager. The tab strip and the pager are linked both ways: swiping the pager updates the
 * selected tab through TabLayoutOnPageChangeListener, and tapping a tab moves the pager with
 * setCurrentItem. The tabs are added before the adapter is built because the adapter is given the
 * tab count, which is two here.
 */
package com.daltenex.variopass;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltenex.variopass.adapter.HelpPagerAdapter;
import com.daltenex.variopass.utils.Utilities;

public class HelpActivity extends AppCompatActivity {

    Toolbar toolbar_actionbar;
    TabLayout tablayout;
    ViewPager viewPager;
    LinearLayout linr_parent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_help);
        // Tracked here and again in onResume, which also runs after onCreate.
        MyApplication.getInstance().trackScreenView("Help Activity");

        toolbar_actionbar = (Toolbar) findViewById(R.id.toolbar_actionbar);

        setSupportActionBar(toolbar_actionbar);
        ((TextView)toolbar_actionbar.findViewById(R.id.txt_title)).setText("HELP & CONTACT");
        ImageButton btn_back = (ImageButton) toolbar_actionbar.findViewById(R.id.btn_back);
        linr_parent = (LinearLayout)findViewById(R.id.linr_parent);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utilities.getInstance().backPressed(HelpActivity.this);
            }
        });

        tablayout = (TabLayout)findViewById(R.id.tablayout);
        viewPager = (ViewPager)findViewById(R.id.pager);
        tablayout.addTab(tablayout.newTab().setText(getResources().getString(R.string.str_tab_help)));
        tablayout.addTab(tablayout.newTab().setText(getResources().getString(R.string.str_tab_contact)));
        // GRAVITY_FILL spreads the two tabs across the full width of the strip.
        tablayout.setTabGravity(TabLayout.GRAVITY_FILL);

        // getTabCount is read after both addTab calls, so the adapter receives 2; adding a tab
        // means adding it above this line.
        HelpPagerAdapter adapter = new HelpPagerAdapter(getSupportFragmentManager(), tablayout.getTabCount());
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tablayout));
        tablayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            // Unselecting and reselecting need no action, because the pager only follows the newly
            // selected tab.
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        MyApplication.getInstance().trackScreenView("Help Activity");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Utilities.getInstance().backPressedWithoutAnimation(this);
    }
}
