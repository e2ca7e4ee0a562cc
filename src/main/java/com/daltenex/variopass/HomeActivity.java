/*
 * Runs the home screen: a hidden app bar, a main tab row that drives a view pager, a category tab
 * row filled from a web service, a horizontal strip of dates and a draggable filter button. Much
 * of the state lives in static fields of AppConstants, such as the tab code in isTabClicked, the
 * selected category and whether the map is showing. The tab listeners, the filter dialog callback
 * and onResume all read and write those same values. onCreate wires every view and listener,
 * starts the category request and restores the last tab. onResume re-applies the filter icon and
 * tab state and can relaunch the activity. The filter dialog's callback swaps the pager for a map
 * fragment in a frame layout, or swaps back and reloads the current tab's data.
 */
package com.daltenex.variopass;

import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daltenex.variopass.adapter.DateAdapter;
import com.daltenex.variopass.adapter.ViewPagerAdapter;
import com.daltenex.variopass.bean.CategoryBean;
import com.daltenex.variopass.bean.DateBean;
import com.daltenex.variopass.dialogfragment.FloatActionFragment;
import com.daltenex.variopass.dialogfragment.SelectCityDialogFragment;
import com.daltenex.variopass.fragment.AllClassesFragment;
import com.daltenex.variopass.fragment.CommunitiesFragment;
import com.daltenex.variopass.fragment.LocationsFragment;
import com.daltenex.variopass.fragment.MapsFragment;
import com.daltenex.variopass.intrfc.MapInterface_RecyclerView;
import com.daltenex.variopass.intrfc.RegistrationIntentService;
import com.daltenex.variopass.utils.AppConstants;
import com.daltenex.variopass.utils.CustomPager;
import com.daltenex.variopass.utils.Utilities;

import java.util.ArrayList;
import java.util.Calendar;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * Home screen activity. Several views are held in public static fields so they can be reached
 * without an instance, and each onCreate overwrites them with the newest instance's views.
 */
public class HomeActivity extends AppCompatActivity {

    /**
     * Total scroll range of the app bar, read once on the first offset callback; -1 means it has
     * not been read yet.
     */
    int scrollRange = -1;

    LinearLayout linr_vw_pgr;

    /**
     * Frame that hosts the map fragment; it is visible only while the map takes the place of the
     * view pager.
     */
    public static FrameLayout sample_content_fragment = null;

    public FragmentManager manager;

    public static RelativeLayout reltv_categories;


    public static FragmentManager fragmentManager;
    RelativeLayout reltv_tab_layout, reltv_view_pager;
    AppBarLayout app_bar;
    TabLayout tabs_categories;
    /**
     * Window in milliseconds within which a second back press closes the screen.
     */
    private final int TIME_INTERVAL = 2000;
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    public static TextView txt_select_city;
    public static FloatingActionButton fab_sort = null;
    /**
     * Time of the last back press that showed the exit toast; it is 0 until the first press.
     */
    private long mBackPressed;

    View.DragShadowBuilder myShadow = null;
    FloatingActionButton fab;
    ImageButton btn_menu;
    RelativeLayout reltv_select_city;

    /*
    * Tab Layout and View Pager instances
    * */
    TabLayout tabLayout;

    CoordinatorLayout coord_main;

    /**
     * Shown alternately with sample_content_fragment, never both: ManageVisibillity_Map and
     * ManageVisibillity_Pager flip the two.
     */
    public static CustomPager viewPager;
    public static LinearLayout linr_week;
    public static RecyclerView recyclerView;

    /**
     * Registered in onResume for the "registrationComplete" local broadcast and unregistered in
     * onPause.
     */
    private BroadcastReceiver mRegistrationBroadcastReceiver;

    public static DateAdapter dateAdapter = null;

    /*
    * Intializing Sign Up button
    * */
    Button btn_signup;
    TextView txt_alrdy_hv_acnt;

    boolean wantToExit = false;

    /**
     * Last drag position over the view pager container, updated on each ACTION_DRAG_LOCATION event
     * and read when the button is dropped.
     */
    int x_cord = 0, y_cord = 0;

    /**
     * Layout params of the view pager container; its behavior is cleared whenever the app bar is
     * hidden.
     */
    CoordinatorLayout.LayoutParams mainparams = null;

    AllClassesFragment allClassesFragment = null;
    LocationsFragment locationsFragment = null;
    CommunitiesFragment communitiesFragment = null;


    /**
     * Dates built by createDateList, also published as AppConstants.items.
     */
    ArrayList<DateBean> dateBeanArrayList = null;

    /**
     * Display width and height in pixels, the bounds the dropped filter button is clamped to.
     */
    int maxX = 0, maxY = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        MyApplication.getInstance().trackScreenView("Home Screen");

        fragmentManager = getSupportFragmentManager();

        /*
        *Indentify the Activity is the first time called or not
        * */
        AppConstants.isFirstTimeHomeCalled = true;

        /*
        * Creating custom view for drag of FloatingActionButton sort
        * */
        myShadow = new View.DragShadowBuilder(fab_sort);

        // Screen size is read once at creation and kept as the clamp bounds for every later drag.
        maxX = getResources().getDisplayMetrics().widthPixels;
        maxY = getResources().getDisplayMetrics().heightPixels;

        /*
        * initailizing all controls with their instances
        * */
        sample_content_fragment = (FrameLayout) findViewById(R.id.sample_content_fragment);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        linr_week = (LinearLayout) findViewById(R.id.linr_week);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);


        reltv_tab_layout = (RelativeLayout) findViewById(R.id.reltv_tab_layout);
        reltv_view_pager = (RelativeLayout) findViewById(R.id.reltv_view_pager);

        txt_select_city = (TextView) findViewById(R.id.txt_select_city);
        fab = (FloatingActionButton) findViewById(R.id.fab);
        fab_sort = (FloatingActionButton) findViewById(R.id.fab_sort);
        btn_signup = (Button) findViewById(R.id.btn_signup);
        txt_alrdy_hv_acnt = (TextView) findViewById(R.id.txt_alrdy_hv_acnt);

        app_bar = (AppBarLayout) findViewById(R.id.app_bar);

        linr_vw_pgr = (LinearLayout) findViewById(R.id.linr_vw_pgr);
        btn_menu = (ImageButton) findViewById(R.id.btn_menu);
        viewPager = (CustomPager) findViewById(R.id.pager);
        tabs_categories = (TabLayout) findViewById(R.id.tabs_categories);
        reltv_categories = (RelativeLayout) findViewById(R.id.reltv_categories);
        coord_main = (CoordinatorLayout) findViewById(R.id.coord_main);
        reltv_select_city = (RelativeLayout) findViewById(R.id.reltv_select_city);

        /*
        * Layout params of the view pager container
        * */
        mainparams = (CoordinatorLayout.LayoutParams) reltv_view_pager.getLayoutParams();

        /* Creating Dates Array */
        createDateList();

        /*
        * if filter is off then the drawable will be (NO background filter color) else (background filter color)
        * */
        if (AppConstants.isTimeSet == false && AppConstants.SELECTED_AREA.equals("") && AppConstants.SELECTED_GENDER.equals("") && AppConstants.SELECTED_INTENSITY.equals("")) {
            // The plain icon is used only when no time, area, gender or intensity filter is set;
            // any one of them switches to the applied icon.
            fab_sort.setImageResource(R.mipmap.filter);
        } else {
            fab_sort.setImageResource(R.mipmap.filter_applied);
        }


        /*
        *
        * Drag FloatingActionButton to some place of the screen in x and y cordination
        * */
        fab_sort.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                // The clip data is empty. The drop handler reads the button from the field and the
                // stored coordinates, not from the clip.
                ClipData data = ClipData.newPlainText("", "");
                View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(fab_sort);
                fab_sort.startDrag(data, shadowBuilder, fab_sort, 0);
                // The button is hidden while its shadow is dragged; the drop case shows it again
                // at the new place, and the end of a drag with no drop here shows it where it was.
                fab_sort.setVisibility(View.INVISIBLE);
                return true;
            }
        });
        // The view pager container is the drop target. Returning true for every event, including
        // ACTION_DRAG_STARTED, keeps this view receiving the rest of the drag's events.
        reltv_view_pager.setOnDragListener(new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {

                switch (event.getAction()) {
                    case DragEvent.ACTION_DRAG_STARTED:

                        break;

                    case DragEvent.ACTION_DRAG_ENTERED:
                        break;

                    case DragEvent.ACTION_DRAG_LOCATION:
                        // Coordinates are relative to the container. The drop case uses these
                        // stored values rather than the drop event's own coordinates.
                        x_cord = (int) event.getX();
                        y_cord = (int) event.getY();
                        break;

                    case DragEvent.ACTION_DRAG_EXITED:
                        break;

                    case DragEvent.ACTION_DROP:
                        /*
                        * keep the dropped button within the screen bounds
                        * */
                        if (x_cord + fab_sort.getWidth() > maxX) {
                            // Example: with maxX 1080 and a 168 px button, x 1000 gives 1168 >
                            // 1080, so the left edge moves to 912. A negative x becomes 0, and y
                            // is handled the same way with maxY.
                            x_cord = maxX - fab_sort.getWidth();
                        } else if (x_cord < 0) {
                            x_cord = 0;
                        }

                        if (y_cord + fab_sort.getHeight() > maxY) {
                            y_cord = maxY - fab_sort.getHeight();
                        } else if (y_cord < 0) {
                            y_cord = 0;
                        }

                        // The margins put the button's top-left corner at the clamped position.
                        // They are then wrapped into RelativeLayout params that carry those
                        // margins.
                        ViewGroup.MarginLayoutParams marginParams = new ViewGroup.MarginLayoutParams(fab_sort.getLayoutParams());
                        marginParams.setMargins(x_cord, y_cord, 0, 0);
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(marginParams);
                        fab_sort.setLayoutParams(layoutParams);
                        fab_sort.setVisibility(View.VISIBLE);

                        break;

                    case DragEvent.ACTION_DRAG_ENDED:
                        fab_sort.setVisibility(View.VISIBLE);
                        break;

                    default:
                        break;

                }

                return true;
            }
        });

        // Starts with the app bar collapsed and gone. Clearing the container's behavior detaches
        // it from app bar scrolling, and requestLayout applies the changed params.
        app_bar.setExpanded(false);
        app_bar.setVisibility(View.GONE);
        mainparams.setBehavior(null);
        reltv_view_pager.requestLayout();
        btn_menu.setVisibility(View.VISIBLE);

        linr_vw_pgr.setBackgroundColor(getResources().getColor(R.color.light_gray));
        reltv_tab_layout.setBackgroundColor(getResources().getColor(R.color.blue));
        // The filter button shows only when the stored tab code is not "0", the first page.
        if (!AppConstants.isTabClicked.equals("0")) {
            fab_sort.setVisibility(View.VISIBLE);
        }

        AppConstants.isClassAtGymClicked = false;
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(llm);

        dateAdapter = new DateAdapter(this);
        recyclerView.setAdapter(dateAdapter);

        // Categories load only with a connection; otherwise a toast is shown and the category row
        // gets no tabs.
        if (Utilities.getInstance().checkInternetConnection(this)) {
            getCategories(this);
        } else {
            Utilities.getInstance().showToast(this, getResources().getString(R.string.str_toast_internet_failure));
        }

        // The label reads "In " followed by the selected city name, underlined.
        Utilities.getInstance().underLineText("In " + AppConstants.SELECTED_CITY_NAME, txt_select_city);

        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                PreferenceManager.getDefaultSharedPreferences(context).getBoolean("sentTokenToServer", false);
            }
        };

        // The registration service starts only when the Play services flag in AppConstants is set.
        if (AppConstants.PLAY_SERVICES_UPTO_DATE) {
            // Start the registration service
            Intent intent = new Intent(this, RegistrationIntentService.class);
            startService(intent);
        }

        /*
        * selecting the city any time
        * */
        reltv_select_city.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Marks the home screen as where the city choice came from; the sign-up button and
                // login link set the same value.
                AppConstants.citySelectionFrom = "home";
                FragmentManager fm = getSupportFragmentManager();
                SelectCityDialogFragment dialogFragment = new SelectCityDialogFragment();
                dialogFragment.show(fm, "City Fragment");
                dialogFragment.setCancelable(true);
            }
        });

        allClassesFragment = AllClassesFragment.newInstance();
        locationsFragment = LocationsFragment.newInstance();
        communitiesFragment = CommunitiesFragment.newInstance();

        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.str_tab_selections)));
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.str_tab_allclasses)));
        // The third tab appears only when the stored community-user preference equals "1". The
        // same check sets isCommunityUser, which the pager adapter receives below.
        if (Utilities.getInstance().getPreferences(this, getResources().getString(R.string.str_pref_main_user_details), getResources().getString(R.string.str_pref_iscommuser), "").equals("1")) {
            tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.str_tab_communities)));
            AppConstants.isCommunityUser = true;
        }

        // Each tab gets an inflated custom view, not attached to the tab row, that shows the tab's
        // own text.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);

            RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(this)
                    .inflate(R.layout.custom_main_tab_textview, tabLayout, false);

            TextView tabTextView = (TextView) relativeLayout.findViewById(R.id.tab);
            tabTextView.setText(tab.getText().toString());
            tab.setCustomView(relativeLayout);

        }


        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabs_categories.setTabGravity(TabLayout.GRAVITY_FILL);

        // Hide the app bar once it has been scrolled up completely
        app_bar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Initialize the size of the scroll
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }

                // Check if the view is collapsed
                if (scrollRange + verticalOffset == 0) {

                    // Example: with a total range of 300, an offset of -300 sums to 0 and reaches
                    // here. The steps then repeat the collapsed setup from onCreate, and
                    // isSwipedUp records that it happened.
                    AppConstants.isSwipedUp = true;
                    appBarLayout.setExpanded(false);
                    appBarLayout.setVisibility(View.GONE);
                    mainparams.setBehavior(null);
                    reltv_view_pager.requestLayout();
                    btn_menu.setVisibility(View.VISIBLE);
                    linr_vw_pgr.setBackgroundColor(getResources().getColor(R.color.light_gray));
                    reltv_tab_layout.setBackgroundColor(getResources().getColor(R.color.blue));
                    if (!AppConstants.isTabClicked.equals("0")) {
                        fab_sort.setVisibility(View.VISIBLE);
                    }

                }
            }
        });

        // The adapter is sized by the tab count, 2 or 3, and told whether the community page
        // exists.
        final ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount(), AppConstants.isCommunityUser);
        viewPager.setAdapter(adapter);

        // Page swipes update the selected tab; the tab listener further down handles the other
        // direction.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        // Restores the last main tab from the stored code: "0" is the first page and "2" the
        // second. "3" is the third page, used only for community users.
        if (AppConstants.isTabClicked.equals("0")) {
            viewPager.setCurrentItem(0);
            tabLayout.getTabAt(0);
            reltv_categories.setVisibility(View.GONE);
            linr_week.setVisibility(View.GONE);
            fab_sort.setVisibility(View.INVISIBLE);
        } else if (AppConstants.isTabClicked.equals("2")) {
            viewPager.setCurrentItem(1);
            reltv_categories.setVisibility(View.VISIBLE);
            tabLayout.getTabAt(1);
        } else if (AppConstants.isTabClicked.equals("3") && Utilities.getInstance().getPreferences(this, getResources().getString(R.string.str_pref_main_user_details), getResources().getString(R.string.str_pref_iscommuser), "").equals("1")) {
            reltv_categories.setVisibility(View.GONE);
            viewPager.setCurrentItem(2);
            tabLayout.getTabAt(2);
        }

        // Category row listener: position 0 is the "All" tab that getCategories adds first, and
        // any other tab is matched by its text to a loaded category.
        tabs_categories.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                MyApplication.getInstance().trackEvent("Filters", "Category Filter", "Categories");

                if (tab.getPosition() != 0) {
                    // The first category whose name equals the tab text sets the selected id and
                    // name. It then reloads classes into the map or the class list, depending on
                    // isMapClicked. A tab with no matching name changes nothing.
                    for (int i = 0; i < AppConstants.categoryBeans.size(); i++) {
                        if (tab.getText().toString().equals(AppConstants.categoryBeans.get(i).getCat_name())) {
                            AppConstants.SELECTED_CATEGORY = AppConstants.categoryBeans.get(i).getCat_id();
                            AppConstants.SELECTED_CATEGORY_NAME = AppConstants.categoryBeans.get(i).getCat_name();

                            if (AppConstants.isMapClicked) {
                                MapsFragment.getAllClasses(HomeActivity.this);
                            } else {
                                allClassesFragment.getAllClasses(HomeActivity.this);
                            }
                            return;
                        }
                    }

                } else {
                    /*
                    * when All tab is clicked for categories
                    * */
                    if (AppConstants.isFirstTimeHomeCalled) {
                        // Adding the first tab to an empty TabLayout selects it, so getCategories
                        // reaches this case once while building the row. That first call only
                        // clears the flag; later taps on "All" clear the category and reload.
                        AppConstants.isFirstTimeHomeCalled = false;
                    } else {
                        AppConstants.SELECTED_CATEGORY = "";
                        AppConstants.SELECTED_CATEGORY_NAME = "All";
                        if (AppConstants.isMapClicked) {
                            MapsFragment.getAllClasses(HomeActivity.this);
                        } else {
                            allClassesFragment.getAllClasses(HomeActivity.this);
                        }
                    }
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Main tab listener: shows the pager instead of the map, moves to the tab's page, and sets
        // the categories, week strip and filter button for that page.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                ManageVisibillity_Pager();
                viewPager.setCurrentItem(tab.getPosition());


                // Position 0 stores code "0", position 1 stores "2" and position 2 stores "3". The
                // restore blocks in onCreate and onResume and the filter callback read these
                // codes, not the position.
                if (tab.getPosition() == 0) {

                    AppConstants.isTabClicked = "0";

                    reltv_categories.setVisibility(View.GONE);

                    AppConstants.isMapClicked = false;
                    linr_week.setVisibility(View.GONE);
                    fab_sort.setVisibility(View.INVISIBLE);

                } else if (tab.getPosition() == 1) {

                    AppConstants.isMapClicked = false;
                    linr_week.setVisibility(View.VISIBLE);
                    reltv_categories.setVisibility(View.VISIBLE);
                    fab_sort.setVisibility(View.VISIBLE);

                    AppConstants.isTabClicked = "2";

                } else if (tab.getPosition() == 2) {

                    AppConstants.isMapClicked = false;
                    reltv_categories.setVisibility(View.GONE);
                    linr_week.setVisibility(View.VISIBLE);
                    fab_sort.setVisibility(View.VISIBLE);

                    AppConstants.isTabClicked = "3";

                }
            }


            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // User status "1" opens the logged-in menu. "0", the default "-1" and any other value open
        // the menu for users who are not logged in.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (Utilities.getInstance().getPreferences(HomeActivity.this, getResources().getString(R.string.str_pref_main_user_details), getResources().getString(R.string.str_pref_user_status), "-1").equals("1")) {
                    Utilities.getInstance().startIntentWithAnimation(HomeActivity.this, MainMenuActivity.class, R.anim.left_to_right, R.anim.right_to_left);
                } else if (Utilities.getInstance().getPreferences(HomeActivity.this, getResources().getString(R.string.str_pref_main_user_details), getResources().getString(R.string.str_pref_user_status), "-1").equals("0")) {
                    Utilities.getInstance().startIntentWithAnimation(HomeActivity.this, MenuBeforeLoginActivity.class, R.anim.left_to_right, R.anim.right_to_left);
                } else {
                    Utilities.getInstance().startIntentWithAnimation(HomeActivity.this, MenuBeforeLoginActivity.class, R.anim.left_to_right, R.anim.right_to_left);
                }
            }
        });

        btn_signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppConstants.citySelectionFrom = "home";
                Utilities.getInstance().finishAndStartIntent(HomeActivity.this, SignUpActivity.class);
            }
        });

        /*
        * FloatingActionButton Filter click listener
        * */
        fab_sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("clicked");
                fab_sort.setVisibility(View.INVISIBLE);
                FragmentManager fm = getSupportFragmentManager();
                FloatActionFragment dialogFragment = new FloatActionFragment();
                // Dialog callback: true swaps the pager for a new map fragment. False clears the
                // map flag, shows the pager again and reloads data for the current tab code:
                // classes for "2", communities for "3", nothing for "0".
                dialogFragment.Set_MapInterface_RecyclerView(new MapInterface_RecyclerView() {
                    @Override
                    public void MapViewRecyclerChane_Position(int mposition) {

                    }

                    @Override
                    public void MapViewRecycler_Visibility(boolean mvisibility) {
                        if (mvisibility == true) {
                            ManageVisibillity_Map();
                            call_Class_Map();
                        } else {
                            AppConstants.isMapClicked = false;
                            ManageVisibillity_Pager();
                            if (AppConstants.isTabClicked.equals("2")) {
                                AllClassesFragment.getAllClasses(HomeActivity.this);
                            } else if (AppConstants.isTabClicked.equals("3")) {
                                CommunitiesFragment.getCommunities(HomeActivity.this);
                            }
                        }

                    }
                });
                dialogFragment.show(fm, "Sort Fragment");
            }
        });

        /*
        * menu clicked
        * */
        btn_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Utilities.getInstance().getPreferences(HomeActivity.this, getResources().getString(R.string.str_pref_main_user_details), getResources().getString(R.string.str_pref_user_status), "-1").equals("1")) {
                    Utilities.getInstance().startIntentWithAnimation(HomeActivity.this, MainMenuActivity.class, R.anim.left_to_right, R.anim.right_to_left);
                } else if (Utilities.getInstance().getPreferences(HomeActivity.this, getResources().getString(R.string.str_pref_main_user_details), getResources().getString(R.string.str_pref_user_status), "-1").equals("0")) {
                    Utilities.getInstance().startIntentWithAnimation(HomeActivity.this, MenuBeforeLoginActivity.class, R.anim.left_to_right, R.anim.right_to_left);
                } else {
                    Utilities.getInstance().startIntentWithAnimation(HomeActivity.this, MenuBeforeLoginActivity.class, R.anim.left_to_right, R.anim.right_to_left);
                }
            }
        });

        txt_alrdy_hv_acnt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppConstants.citySelectionFrom = "home";
                Utilities.getInstance().startIntent(HomeActivity.this, LoginActivity.class);
            }
        });

        manageVisibiltyOfSignup();
    }

    /**
     * The sign-up button and login link are hidden only when the stored user status is "1". Status
     * "0" and no stored status both show them.
     */
    private void manageVisibiltyOfSignup() {
//user already logged in
        if (Utilities.getInstance().getPreferences(this, getResources().getString(R.string.str_pref_main_user_details), getResources().getString(R.string.str_pref_user_status), "-1").equals("1")) {
            btn_signup.setVisibility(View.GONE);
            txt_alrdy_hv_acnt.setVisibility(View.GONE);
        }
        //user loggedout after login
        else if (Utilities.getInstance().getPreferences(this, getResources().getString(R.string.str_pref_main_user_details), getResources().getString(R.string.str_pref_user_status), "-1").equals("0")) {
            btn_signup.setVisibility(View.VISIBLE);
            txt_alrdy_hv_acnt.setVisibility(View.VISIBLE);
        }//user havent logged before
        else {
            btn_signup.setVisibility(View.VISIBLE);
            txt_alrdy_hv_acnt.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        MyApplication.getInstance().trackScreenView("Home Screen");

        /*
        * if filter is off then the drawable will be (NO background filter color) else (background filter color)
        * */
        if (AppConstants.isTimeSet == false && AppConstants.SELECTED_AREA.equals("") && AppConstants.SELECTED_GENDER.equals("") && AppConstants.SELECTED_INTENSITY.equals("")) {
            fab_sort.setImageResource(R.mipmap.filter);
        } else {
            fab_sort.setImageResource(R.mipmap.filter_applied);
        }

        // Registering here and unregistering in onPause limits the receiver to the time the screen
        // is in the foreground.
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("registrationComplete"));


        // A pending refresh resets the map and first-time flags and clears the request. It then
        // relaunches this activity with its own intent.
        if (AppConstants.refreshPage) {
            AppConstants.isMapClicked = false;
            AppConstants.isFirstTimeHomeCalled = true;
            AppConstants.refreshPage = false;
            finish();
            startActivity(getIntent());
        }

        // Repeats the tab restore from onCreate each time the screen returns.
        if (AppConstants.isTabClicked.equals("0")) {
            viewPager.setCurrentItem(0);
            tabLayout.getTabAt(0);
            reltv_categories.setVisibility(View.GONE);
            linr_week.setVisibility(View.GONE);
            fab_sort.setVisibility(View.INVISIBLE);
        } else if (AppConstants.isTabClicked.equals("2")) {
            viewPager.setCurrentItem(1);
            tabLayout.getTabAt(1);
            reltv_categories.setVisibility(View.VISIBLE);
        } else if (AppConstants.isTabClicked.equals("3") && Utilities.getInstance().getPreferences(this, getResources().getString(R.string.str_pref_main_user_details), getResources().getString(R.string.str_pref_iscommuser), "").equals("1")) {
            reltv_categories.setVisibility(View.GONE);
            viewPager.setCurrentItem(2);
            tabLayout.getTabAt(2);
        }
    }


    @Override
    protected void onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        super.onPause();
    }


    /**
     * Builds 21 consecutive days, starting today, each carrying the current time of day. Adding 1
     * to DAY_OF_WEEK moves the date one day forward and rolls over month ends.
     */
    private void createDateList() {
        dateBeanArrayList = new ArrayList<>();

        Calendar cal = Calendar.getInstance();
        for (int i = 0; i < 21; i++) {
            dateBeanArrayList.add(new DateBean(cal.getTime()));
            cal.add(Calendar.DAY_OF_WEEK, 1);
        }

        AppConstants.items = dateBeanArrayList;
    }

    @Override
    public void onBackPressed() {

        // Exit needs two presses within TIME_INTERVAL. mBackPressed starts at 0, so the first
        // press shows the toast and stores its time. A press 1500 ms later passes (2000 > 1500)
        // and exits; one 2500 ms later shows the toast again.
        if (mBackPressed + TIME_INTERVAL > System.currentTimeMillis()) {
            super.onBackPressed();

        } else {
            Toast.makeText(getBaseContext(), "Tap back button again to exit",
                    Toast.LENGTH_SHORT).show();
            mBackPressed = System.currentTimeMillis();
        }

    }

    /**
     * Map mode: hides the pager and shows the frame that holds the map fragment;
     * ManageVisibillity_Pager below does the reverse.
     */
    private void ManageVisibillity_Map() {

        viewPager.setVisibility(View.GONE);
        sample_content_fragment.setVisibility(View.VISIBLE);
    }

    private void ManageVisibillity_Pager() {
        viewPager.setVisibility(View.VISIBLE);
        sample_content_fragment.setVisibility(View.GONE);
    }


    /**
     * Each call replaces the frame's content with a new MapsFragment; commit runs the transaction
     * asynchronously.
     */
    public void call_Class_Map() {
        manager = getSupportFragmentManager();
        MapsFragment mapsFragment = new MapsFragment();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.sample_content_fragment, mapsFragment);
        transaction.commit();
    }


    /**
     * Loads categories asynchronously. The shared list is reset before the call and filled in the
     * callback, which also builds the category tabs.
     */
    public void getCategories(final Context context) {
        try {
            AppConstants.categoryBeans = new ArrayList<CategoryBean>();

            Call<CategoryBean[]> call = Utilities.getInstance().initializeWebServiceCall(context).getCategories();

            call.enqueue(new Callback<CategoryBean[]>() {
                @Override
                public void onResponse(Response<CategoryBean[]> response, Retrofit retrofit) {
                    CategoryBean[] categoryBean = response.body();

                    // Emptied again on response, so the list holds only this response's entries.
                    if (AppConstants.categoryBeans.size() > 0) {
                        AppConstants.categoryBeans.clear();
                    }
                    // A null body adds no tabs and leaves the row empty.
                    if (categoryBean != null) {
                        // "All" goes first so it sits at position 0, which the category listener
                        // treats as the clear-filter tab.
                        tabs_categories.addTab(tabs_categories.newTab().setText("All"));

                        for (int i = 0; i < categoryBean.length; i++) {
                            // Only entries whose succ value is "1" become categories and tabs.
                            if (categoryBean[i].getSucc().equals("1")) {
                                AppConstants.categoryBeans.add(categoryBean[i]);
                                tabs_categories.addTab(tabs_categories.newTab().setText(categoryBean[i].getCat_name()));
                            }
                        }

                        for (int i = 0; i < tabs_categories.getTabCount(); i++) {
                            TabLayout.Tab tab = tabs_categories.getTabAt(i);

                            RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(HomeActivity.this)
                                    .inflate(R.layout.custom_tab_textview, tabs_categories, false);

                            TextView tabTextView = (TextView) relativeLayout.findViewById(R.id.tab);
                            tabTextView.setText(tab.getText().toString());
                            tab.setCustomView(relativeLayout);

                        }


                        // Selects the first tab whose text equals the stored category name, so a
                        // stored choice is reselected when the row is built; return stops after
                        // that match.
                        for (int i = 0; i < tabs_categories.getTabCount(); i++) {
                            if (tabs_categories.getTabAt(i).getText().toString().equals(AppConstants.SELECTED_CATEGORY_NAME)) {
                                tabs_categories.getTabAt(i).select();
                                return;
                            }
                        }

                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    // If the request fails, the whole category row is hidden.
                    reltv_categories.setVisibility(View.GONE);
                }
            });
        } catch (Exception e) {
            // Exceptions while setting up the call are printed, and the category row is left
            // unchanged.
            e.printStackTrace();
        }

    }


}
