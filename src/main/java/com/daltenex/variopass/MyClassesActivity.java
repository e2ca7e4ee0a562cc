/*
 * Shows the user's classes in two swipeable tabs, "UPCOMING CLASSES" and "PAST CLASSES", whose
 * pages come from MyClassesPagerAdapter. Two listeners keep the tabs and the pager in step:
 * swiping selects the matching tab, and tapping a tab moves the pager. Each time the screen
 * resumes, it checks the shared static flag AppConstants.refreshPage. If the flag is set, the
 * screen clears it and relaunches itself with its own intent, so both pages are built again.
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

import com.daltenex.variopass.adapter.MyClassesPagerAdapter;
import com.daltenex.variopass.utils.AppConstants;
import com.daltenex.variopass.utils.Utilities;

public class MyClassesActivity extends AppCompatActivity
{
    Toolbar toolbar_actionbar;
    TabLayout tablayout;
    ViewPager viewPager;
    LinearLayout linr_parent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_myclasses);
        MyApplication.getInstance().trackScreenView("My Classes Screen");
        toolbar_actionbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        setSupportActionBar(toolbar_actionbar);
        TextView txt_title=(TextView)toolbar_actionbar.findViewById(R.id.txt_title);
        txt_title.setText("MY CLASSES");
        ImageButton btn_back=(ImageButton)toolbar_actionbar.findViewById(R.id.btn_back);
        linr_parent=(LinearLayout)findViewById(R.id.linr_parent);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utilities.getInstance().backPressed(MyClassesActivity.this);
            }
        });
        tablayout=(TabLayout)findViewById(R.id.tablayout);
        viewPager=(ViewPager)findViewById(R.id.pager);

        // The order of the tabs fixes the page positions, so position 0 is upcoming and position 1
        // is past. The adapter receives getTabCount(), which is 2 here, so adding or removing a
        // tab changes the count it is given.
        tablayout.addTab(tablayout.newTab().setText("UPCOMING CLASSES"));
        tablayout.addTab(tablayout.newTab().setText("PAST CLASSES"));
        tablayout.setTabGravity(TabLayout.GRAVITY_FILL);

        MyClassesPagerAdapter adapter = new MyClassesPagerAdapter(getSupportFragmentManager(),tablayout.getTabCount());
        viewPager.setAdapter(adapter);
        // The page-change listener updates the selected tab when the user swipes. The tab listener
        // below moves the pager when the user taps a tab. Both are needed to keep the two in sync
        // in each direction.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tablayout));
        tablayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // This runs after super.onBackPressed(), which finishes the activity. Only then does the
        // Utilities helper handle the exit.
        Utilities.getInstance().backPressedWithoutAnimation(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MyApplication.getInstance().trackScreenView("My Classes Screen");
        // Clearing the flag before the restart matters, because the new instance's onResume reads
        // the same static flag. Without the reset, the screen would finish and relaunch itself
        // again on every resume.
        if(AppConstants.refreshPage)
        {
            AppConstants.refreshPage=false;
            finish();
            startActivity(getIntent());
        }
    }
}
