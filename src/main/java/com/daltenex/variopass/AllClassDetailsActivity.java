/*
 * Shows the details of one scheduled class and lets the user reserve, cancel, rate or share it.
 * onCreate wires the views and, when online, calls getAllClassDetails with AppConstants.SCHD_ID,
 * CLASS_ID, WEEK_NO and the stored user id. The response fills the header views and an
 * auto-advancing image slider. It also fills the public static fields read by the CLASS/VENUE tab
 * pager. Then placeImageInReserveButton turns the reservation, attendance and AppConstants.isOver
 * state into the action button's label and the btn_is key that its click handler dispatches on.
 * Reserve and cancel make their own calls; on success they set AppConstants.refreshPage and leave
 * the screen, and every load overwrites the shared static and AppConstants values.
 */
package com.daltenex.variopass;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.daltenex.variopass.adapter.AllClassDetailsPagerAdapter;
import com.daltenex.variopass.adapter.ImagesPagerAdapter;
import com.daltenex.variopass.bean.ClassDetailsHomeParser;
import com.daltenex.variopass.bean.CommonSuccMsgBean;
import com.daltenex.variopass.bean.FacilityDataBean;
import com.daltenex.variopass.bean.OtherTiming;
import com.daltenex.variopass.bean.WhatToBringDataBean;
import com.daltenex.variopass.utils.AppConstants;
import com.daltenex.variopass.utils.CustomPager;
import com.daltenex.variopass.utils.CustomProgressBar;
import com.daltenex.variopass.utils.Utilities;
import com.viewpagerindicator.CirclePageIndicator;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class AllClassDetailsActivity extends AppCompatActivity {

    Toolbar toolbar_actionbar;
    /**
     * Header views filled by the details response; txt_title is the toolbar's title and is set
     * once in onCreate.
     */
    TextView txt_title, txt_no_slots, txt_city_name, txt_activity_name, txt_class_name, txt_dt, txt_tm, txt_intensity, txt_gndr, txt_area_name;
    ImageView img_gndr;

    LinearLayout linr_parent;
    ViewPager img_vw_pager;
    CirclePageIndicator img_pager_indicator;
    ImagesPagerAdapter imagesPagerAdapter;
    /**
     * Non-null only while the slider auto-advances; the first touch on the slider or onDestroy
     * cancels it and sets it back to null, and nothing restarts it on this screen.
     */
    Timer swipeTimer;
    /**
     * Index of the next slider page to show; Update wraps it to 0 when it reaches the page count,
     * so the pages shown run 0 to count-1 and then repeat.
     */
    int currentPage = 0;
    /**
     * "1" when the response marks the class attended, "0" when it doesn't or the field is missing;
     * the share button picks its text from it. As a static it keeps its value across screens until
     * a response replaces it.
     */
    public static String isAttend = "";
    /**
     * Created in onCreate only on the online path; the response appends at most five image URLs to
     * it.
     */
    ArrayList<String> arrayListImages;

    /**
     * Venue coordinates from the response, 0.0 when either is missing; static, so they are
     * readable from outside this screen.
     */
    public static Double lat, lng;
    /**
     * Class and venue values copied from the response for other classes to read; missing text
     * fields become "", while the three rating fields use "-1" so that a missing value can be told
     * apart from a real "0".
     */
    public static String str_is_rated = "", str_about_class = "", str_rating = "", str_no_ratings = "", str_duration = "", str_activity_name = "", str_class_name = "", str_address = "", str_instructor = "", str_ins_photo = "", str_venue_mobile = "", str_venue_logo = "";
    /**
     * null means there are no other timings (absent or empty list in the response); otherwise it
     * holds only the timings not marked reserved, which may still leave it empty.
     */
    public static List<OtherTiming> otherTimingList = null;
    /**
     * null when the facilities block reports "0" or has no items; otherwise the facility items
     * copied from the response.
     */
    public static List<FacilityDataBean> facilityDataBeans = null;
    /**
     * Same rule as facilityDataBeans, applied to the what-to-bring block of the response.
     */
    public static List<WhatToBringDataBean> whaToBringBeanList = null;

    /**
     * Key for the action button's click: "Reserve", "RateAttended", "RateNotAttended" or "Cancel".
     * It stays "" until placeImageInReserveButton sets it, and the click handler ignores any other
     * value. The OVER and FULL states disable the button instead of changing this key.
     */
    String btn_is = "";

    CardView cardview_class_details, cardview_share;
    ImageButton img_btn_share;

    TabLayout tabs_class_detail;
    CustomPager pager;
    Button img_btn_reserve;
    ScrollView parentScroll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_allclass_details);
        // Screen tracking call, repeated in onResume, so a fresh start reports the screen from
        // both methods.
        MyApplication.getInstance().trackScreenView("All Class Details");
        toolbar_actionbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        setSupportActionBar(toolbar_actionbar);
        txt_title = (TextView) toolbar_actionbar.findViewById(R.id.txt_title);
        txt_title.setText("CLASS DETAILS");
        ImageButton btn_back = (ImageButton) toolbar_actionbar.findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves through the Utilities helper instead of onBackPressed below, so the two
                // exits may animate differently.
                Utilities.getInstance().backPressed(AllClassDetailsActivity.this);
            }
        });

        linr_parent = (LinearLayout) findViewById(R.id.linr_parent);
        img_vw_pager = (ViewPager) findViewById(R.id.img_vw_pager);
        img_pager_indicator = (CirclePageIndicator) findViewById(R.id.img_pager_indicator);
        txt_no_slots = (TextView) findViewById(R.id.txt_no_slots);
        img_btn_reserve = (Button) findViewById(R.id.img_btn_reserve);
        cardview_class_details = (CardView) findViewById(R.id.cardview_class_details);
        cardview_share = (CardView) findViewById(R.id.cardview_share);
        txt_activity_name = (TextView) findViewById(R.id.txt_activity_name);
        txt_area_name = (TextView) findViewById(R.id.txt_area_name);
        img_btn_share = (ImageButton) findViewById(R.id.img_btn_share);
        txt_city_name = (TextView) findViewById(R.id.txt_city_name);
        txt_class_name = (TextView) findViewById(R.id.txt_class_name);
        txt_dt = (TextView) findViewById(R.id.txt_dt);

        txt_gndr = (TextView) findViewById(R.id.txt_gndr);
        txt_intensity = (TextView) findViewById(R.id.txt_intensity);
        txt_tm = (TextView) findViewById(R.id.txt_tm);
        img_gndr = (ImageView) findViewById(R.id.img_gndr);
        tabs_class_detail = (TabLayout) findViewById(R.id.tabs_class_detail);
        pager = (CustomPager) findViewById(R.id.pager);
        parentScroll = (ScrollView) findViewById(R.id.parent_scroll);

        // A touch stops the slider's auto-advance for good on this screen. Returning false lets
        // the ViewPager still receive the event, so manual swiping keeps working.
        img_vw_pager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (swipeTimer != null) {
                    swipeTimer.cancel();
                    swipeTimer = null;
                }
                return false;
            }
        });
        // Tab order fixes the pager positions: CLASS is 0 and VENUE is 1, and the tab listener
        // below passes tab.getPosition() straight to the pager.
        tabs_class_detail.addTab(tabs_class_detail.newTab().setText("CLASS"));
        tabs_class_detail.addTab(tabs_class_detail.newTab().setText("VENUE"));
        tabs_class_detail.setTabGravity(TabLayout.GRAVITY_FILL);
        // The list and the request exist only when online. The response code appends to
        // arrayListImages, which is safe because the response can only come from the call made in
        // this branch.
        if (Utilities.getInstance().checkInternetConnection(this)) {
            arrayListImages = new ArrayList<>();
            getAllClassDetails(this);

            // Pages chosen through the indicator are applied to the slider without animation, so
            // the two stay on the same page.
            img_pager_indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    img_vw_pager.setCurrentItem(position, false);
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        } else {
            // Offline, the views keep their layout defaults and btn_is stays "", so tapping the
            // action button does nothing.
            Utilities.getInstance().showToast(this, getResources().getString(R.string.str_toast_internet_failure));
        }

        // Dispatches on btn_is, which only placeImageInReserveButton sets, so before the details
        // load no branch matches.
        img_btn_reserve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (btn_is.equals("Reserve")) {
                    MyApplication.getInstance().trackEvent("Reserve","reserve Class","Reserve Class");
                    // Reserving requires the stored user status "1". Any other value, including a
                    // missing one (""), sends the user to LoginActivity, and citySelectionFrom
                    // records that the login came from this screen.
                    if (Utilities.getInstance().getPreferences(AllClassDetailsActivity.this, getResources().getString(R.string.str_pref_main_user_details), getResources().getString(R.string.str_pref_user_status), "").equals("1")) {
                        // RESERVE_STATUS "0", "1" or "3" asks for YES/NO confirmation before
                        // reserving; "2", "4" or "5" shows only an OK notice and reserves nothing.
                        // Both look up their message in errorMsgBeans under the same status key,
                        // and any other status does nothing.
                        if (AppConstants.RESERVE_STATUS.equals("0") || AppConstants.RESERVE_STATUS.equals("1") || AppConstants.RESERVE_STATUS.equals("3")) {
                            createDialogForReserveTwoButton(AllClassDetailsActivity.this, "YES", "NO", "Reserve Class", AppConstants.errorMsgBeans.get(AppConstants.RESERVE_STATUS));
                        } else if (AppConstants.RESERVE_STATUS.equals("2") || AppConstants.RESERVE_STATUS.equals("4") || AppConstants.RESERVE_STATUS.equals("5")) {
                            createDialogForReserveOneButton(AllClassDetailsActivity.this, "OK", "", AppConstants.errorMsgBeans.get(AppConstants.RESERVE_STATUS));
                        }
                    } else {
                        AppConstants.citySelectionFrom = "allclassdetails";
                        Utilities.getInstance().finishAndStartIntent(AllClassDetailsActivity.this, LoginActivity.class);
                    }
                } else if (btn_is.equals("RateAttended")) {
                    MyApplication.getInstance().trackEvent("Rate and Review","Rate Class","Rate Class");
                    rateClass();
                } else if (btn_is.equals("RateNotAttended")) {
                    MyApplication.getInstance().trackEvent("Rate and Review","Rate Class","Rate Class");
                    // Reserved but not attended: the user only sees an explanation and the rate
                    // screen is not opened.
                    createAlertNotAttended(AllClassDetailsActivity.this, "OK", "", "U-Oh! Our records indicate that you are yet to attend the class for which you are seeking to submit a review!  If you have a question about the class, you are requested to get in touch with the gym/studio through our app.");
                } else if (btn_is.equals("Cancel")) {
                    MyApplication.getInstance().trackEvent("Cancel","Cancel Class","Cancel Class");
                    cancelClass();
                }
            }
        });

        // Builds a plain-text ACTION_SEND intent whose message depends on isAttend. If isAttend is
        // neither "0" nor "1", the intent carries no EXTRA_TEXT.
        img_btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApplication.getInstance().trackEvent("Refer","Share","Share VF");
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                if (isAttend.equals("0")) {
                    sendIntent.putExtra(Intent.EXTRA_TEXT, "Hello Friends! I am going for this amazing " + str_activity_name + " at " + str_class_name + " today by reserving a class through Vario Fitness App. Join me for this sweaty session. It'll be fun! ");
                }
                if (isAttend.equals("1")) {
                    sendIntent.putExtra(Intent.EXTRA_TEXT, "Hello Friends! I just finished this amazing session of " + str_activity_name + " at " + str_class_name + " by reserving this class through Vario Fitness App. Ditch that couch and join me next time for such amazing workouts! ");
                }
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
            }
        });

        // Moves the details pager when a tab is picked; the listener added after the response
        // handles the other direction, from pager swipes back to tabs.
        tabs_class_detail.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                pager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Static helper that shows the one-button layout with msg and an OK button that only
     * dismisses. It is static so it needs only a Context and none of the activity's fields.
     */
    public static void createAlertNotAttended(final Context context, String btn_string, String title, String msg) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_alert_dialog_one);
        TextView txt_msg = (TextView) dialog.findViewById(R.id.txt_msg);
        txt_msg.setText(msg);

        Button btn_ok = (Button) dialog.findViewById(R.id.btn_ok);
        btn_ok.setText(btn_string);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Opens the rating screen through Utilities.startIntent; no extras are added here.
     */
    private void rateClass() {
        Utilities.getInstance().startIntent(this, RateClassActivity.class);
    }

    /**
     * Only asks for confirmation; the cancel request is made by the YES handler in
     * createAlertDialogTwoButton.
     */
    private void cancelClass() {
        createAlertDialogTwoButton(this, "YES", "NO", "Cancel Class. ", "Are you sure you want to cancel this class? ");
    }

    /**
     * Reached only from the YES button of the reserve confirmation. Connectivity is checked again
     * because it may have changed while the dialog was open.
     */
    private void reserveClass() {
        if (Utilities.getInstance().checkInternetConnection(this)) {
            final ProgressDialog progressDialog = CustomProgressBar.progressDialog(this);
            progressDialog.show();
            try {
                // Arguments go in the order CLASS_ID, SCHD_ID, WEEK_NO, user id, which differs
                // from getAllClassDetails where SCHD_ID comes first. CLASS_ID here is the value
                // the last details response stored.
                Call<CommonSuccMsgBean> call = Utilities.getInstance().initializeWebServiceCall(this).reserveClass(AppConstants.CLASS_ID, AppConstants.SCHD_ID, AppConstants.WEEK_NO, Utilities.getInstance().getPreferences(this, getResources().getString(R.string.str_pref_main_user_details), getResources().getString(R.string.str_pref_user_id), ""));
                call.enqueue(new Callback<CommonSuccMsgBean>() {
                    @Override
                    public void onResponse(Response<CommonSuccMsgBean> response, Retrofit retrofit) {
                        // Result handling: a null or missing succ gives the generic failure
                        // dialog; "1" gives a success dialog whose OK leaves the screen; "0" shows
                        // the server's msg as a failure. Any other succ value shows no dialog and
                        // only closes the progress dialog.
                        if (response.body() != null) {
                            if (Utilities.getInstance().checkNullity(response.body().getSucc()).equals("")) {
                                createAlertDialogOneButton(AllClassDetailsActivity.this, "OK", "Failure. ", getResources().getString(R.string.str_toast_webservice_failure), false);
                            } else if (response.body().getSucc().equals("1")) {
                                createAlertDialogOneButton(AllClassDetailsActivity.this, "OK", "Success. ", response.body().getMsg(), true);
                            } else if (response.body().getSucc().equals("0")) {
                                createAlertDialogOneButton(AllClassDetailsActivity.this, "OK", "Failure. ", response.body().getMsg(), false);
                            }
                        } else {
                            createAlertDialogOneButton(AllClassDetailsActivity.this, "OK", "Failure. ", getResources().getString(R.string.str_toast_webservice_failure), false);
                        }
                        // The result dialog is created before the progress dialog is closed, so
                        // the user never sees an empty screen between them.
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        // Transport failures, such as no connection or an unreadable body, all end
                        // in the same generic failure dialog.
                        progressDialog.dismiss();
                        createAlertDialogOneButton(AllClassDetailsActivity.this, "OK", "Failure. ", getResources().getString(R.string.str_toast_webservice_failure), false);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Utilities.getInstance().showToast(this, getResources().getString(R.string.str_toast_internet_failure));
        }
    }

    /**
     * Public and given a Context, but its callbacks also use this activity's views and
     * isDestroyed(), so it only works when called from this activity, as onCreate does.
     */
    public void getAllClassDetails(final Context context) {
        final ProgressDialog progressDialog = CustomProgressBar.progressDialog(context);
        progressDialog.show();
        try {
            // Parameter order is SCHD_ID, CLASS_ID, WEEK_NO, user id; the user id is "" when none
            // is stored, which is the case for a user who is not logged in.
            Call<ClassDetailsHomeParser> call = Utilities.getInstance().initializeWebServiceCall(context).getAllClassDetails(AppConstants.SCHD_ID, AppConstants.CLASS_ID, AppConstants.WEEK_NO, Utilities.getInstance().getPreferences(context, context.getResources().getString(R.string.str_pref_main_user_details), context.getResources().getString(R.string.str_pref_user_id), ""));
            call.enqueue(new Callback<ClassDetailsHomeParser>() {
                @Override
                public void onResponse(Response<ClassDetailsHomeParser> response, Retrofit retrofit) {
                    // An error status comes with no body: the failure is shown and nothing is filled.
                    if (response.body() == null) {
                        if (!isDestroyed()) {
                            progressDialog.dismiss();
                        }
                        Utilities.getInstance().showToast(context, context.getResources().getString(R.string.str_toast_webservice_failure));
                        return;
                    }
                    // CLASS_ID is overwritten with the server's value, or cleared when it is
                    // missing. The reserve and cancel calls made later send whatever is stored
                    // here.
                    if (Utilities.getInstance().checkNullity(response.body().getClassId()).equals("")) {
                        AppConstants.CLASS_ID = "";
                    } else {
                        AppConstants.CLASS_ID = response.body().getClassId();
                    }
                    // RESERVE_STATUS is the one a list card set; the class's own status replaces it when sent.
                    if (!Utilities.getInstance().checkNullity(response.body().getLast_class_res_status()).equals("")) {
                        AppConstants.RESERVE_STATUS = response.body().getLast_class_res_status();
                    }

                    // Each field follows the same rule: a value that checkNullity turns into ""
                    // counts as missing and clears the view or static, and anything else is copied
                    // as it is.
                    if (Utilities.getInstance().checkNullity(response.body().getClassName()).equals("")) {
                        str_class_name = "";
                        txt_class_name.setText("");
                    } else {
                        str_class_name = response.body().getClassName();
                        txt_class_name.setText(response.body().getClassName());
                    }

                    if (Utilities.getInstance().checkNullity(response.body().getClassActivityName()).equals("")) {
                        str_activity_name = "";
                    } else {
                        str_activity_name = response.body().getClassActivityName();
                    }

                    if (Utilities.getInstance().checkNullity(response.body().getVenueMobile()).equals("")) {
                        str_venue_mobile = "";
                    } else {
                        str_venue_mobile = response.body().getVenueMobile();
                    }

                    if (Utilities.getInstance().checkNullity(response.body().getVenueLogo()).equals("")) {
                        str_venue_logo = "";
                    } else {
                        str_venue_logo = response.body().getVenueLogo();
                    }


                    // address2 is used only when address1 is present, and the two are joined
                    // directly with no separator added.
                    if (Utilities.getInstance().checkNullity(response.body().getAddress1()).equals("")) {
                        str_address = "";
                    } else if (Utilities.getInstance().checkNullity(response.body().getAddress2()).equals("")) {
                        str_address = response.body().getAddress1();
                    } else {
                        str_address = response.body().getAddress1() + response.body().getAddress2();
                    }

                    if (Utilities.getInstance().checkNullity(response.body().getCityName()).equals("")) {
                        txt_city_name.setText("");
                    } else {
                        txt_city_name.setText(response.body().getCityName());
                    }
                    // The count is shown on two lines with singular or plural: "1" becomes "1
                    // SLOT" over "REMAINING", "4" becomes "4 SLOTS" over "REMAINING". A missing
                    // count reads "0 SLOTS REMAINING", and a non-numeric count throws from
                    // parseInt inside this callback.
                    if (Utilities.getInstance().checkNullity(response.body().getRemSlot()).equals("")) {
                        txt_no_slots.setText("0 SLOTS REMAINING");
                    } else {
                        if (Integer.parseInt(response.body().getRemSlot()) == 1) {
                            txt_no_slots.setText(Html.fromHtml(response.body().getRemSlot() + " SLOT<br>REMAINING"));
                        } else {
                            txt_no_slots.setText(Html.fromHtml(response.body().getRemSlot() + " SLOTS<br>REMAINING"));
                        }
                    }
                    if (Utilities.getInstance().checkNullity(response.body().getArea()).equals("")) {
                        txt_area_name.setText("");
                    } else {
                        // A comma is appended so the area reads as a prefix to the city name in
                        // its own view.
                        txt_area_name.setText(response.body().getArea() + ",");
                    }
                    if (Utilities.getInstance().checkNullity(response.body().getClassActivityName()).equals("")) {
                        txt_activity_name.setText("");
                    } else {
                        txt_activity_name.setText(response.body().getClassActivityName());
                    }

                    if (Utilities.getInstance().checkNullity(response.body().getLat()).equals("")) {
                        lat = 0.0;
                    } else {
                        lat = Double.parseDouble(response.body().getLat());
                    }
                    if (Utilities.getInstance().checkNullity(response.body().getLng()).equals("")) {
                        lng = 0.0;
                    } else {
                        lng = Double.parseDouble(response.body().getLng());
                    }


                    // The parsed date is formatted as "dd MMM yyyy", for example "DD Mon YYYY".
                    // substring(0, 6) keeps "DD Mon", and substring(7) skips the space and keeps
                    // the year, which goes on the next line after a comma. A ParseException leaves
                    // both txt_dt and txt_tm unchanged.
                    if (Utilities.getInstance().checkNullity(response.body().getSchdDate()).equals("")) {
                        txt_dt.setText("");
                    } else {
                        try {
                            SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy");
                            String dt = sdf.format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(response.body().getSchdDate()));
                            txt_dt.setText(Html.fromHtml(dt.substring(0, 6) + ",<br>" + dt.substring(7, dt.length())));
                            // "hh:mm a" gives 12-hour time with an AM/PM marker. The time is shown
                            // only together with a duration, for example a start time over "45
                            // mins"; without a duration txt_tm is cleared and the time is dropped.
                            sdf = new SimpleDateFormat("hh:mm a");
                            String tm = sdf.format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(response.body().getSchdDate()));
                            if (Utilities.getInstance().checkNullity(response.body().getClassDuration()).equals("")) {
                                txt_tm.setText("");
                            } else {
                                str_duration = response.body().getClassDuration();
                                txt_tm.setText(Html.fromHtml(tm + "<br>" + response.body().getClassDuration() + " mins"));
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }

                    // Intensity codes map as "1" Medium, "2" Pro, "3" Beginner, "4" All. Any other
                    // non-empty code leaves the view as the layout set it.
                    if (Utilities.getInstance().checkNullity(response.body().getClassIntLevel()).equals("")) {
                        txt_intensity.setText("");
                    } else {
                        if (response.body().getClassIntLevel().equals("1")) {
                            txt_intensity.setText("Medium");
                        } else if (response.body().getClassIntLevel().equals("2")) {
                            txt_intensity.setText("Pro");
                        } else if (response.body().getClassIntLevel().equals("3")) {
                            txt_intensity.setText("Beginner");
                        } else if (response.body().getClassIntLevel().equals("4")) {
                            txt_intensity.setText("All");
                        }
                    }

                    // Gender codes "1", "2" and "3" set both the label and the matching icon, with
                    // "3" split over two lines. Other codes leave both views untouched.
                    if (Utilities.getInstance().checkNullity(response.body().getClassGender()).equals("")) {
                        txt_gndr.setText("");
                    } else {
                        if (response.body().getClassGender().equals("1")) {
                            txt_gndr.setText("Male");
                            img_gndr.setImageResource(R.mipmap.male);
                        } else if (response.body().getClassGender().equals("2")) {
                            img_gndr.setImageResource(R.mipmap.female);
                            txt_gndr.setText("Female");
                        } else if (response.body().getClassGender().equals("3")) {
                            img_gndr.setImageResource(R.mipmap.male_female);
                            txt_gndr.setText(Html.fromHtml("Male &<br>Female"));
                        }
                    }
                    if (!Utilities.getInstance().checkNullity(response.body().getClassPhoto()).equals("")) {
                        // Backslashes are removed and spaces become %20. The URL is then split
                        // around the marker "class%20images", and only a URL containing the marker
                        // exactly once (two parts) yields images. Everything after the marker is
                        // split on commas, and each piece is appended to the prefix plus
                        // "class%20images/". Only the first five pieces are used, so seven names
                        // give five pages.
                        String url = response.body().getClassPhoto().replace("\\", "");
                        String[] path = url.replaceAll(" ", "%20").split("class%20images", -1);
                        if (path.length == 2) {
                            String[] photo = path[1].split(",", -1);
                            if (photo.length < 5) {
                                for (int i = 0; i < photo.length; i++) {
                                    arrayListImages.add(path[0] + "class%20images/" + photo[i]);
                                }
                            } else {
                                for (int i = 0; i < 5; i++) {
                                    arrayListImages.add(path[0] + "class%20images/" + photo[i]);
                                }
                            }
                        }
                        // The slider adapter is built even when no URL was parsed, which gives
                        // zero pages. The offscreen limit equals the page count, so every image
                        // page stays loaded.
                        String[] images = new String[arrayListImages.size()];
                        images = arrayListImages.toArray(images);
                        imagesPagerAdapter = new ImagesPagerAdapter(images, AllClassDetailsActivity.this);
                        img_vw_pager.setAdapter(imagesPagerAdapter);
                        img_vw_pager.setOffscreenPageLimit(imagesPagerAdapter.getCount());
                        img_vw_pager.getAdapter().notifyDataSetChanged();
                        img_pager_indicator.setViewPager(img_vw_pager);

                        // Create a handler object so that repetitive runs in run function are done in the same thread.
                        Handler handler = new Handler();

                        // Create runnable for posting
                        final Runnable Update = new Runnable() {
                            public void run() {
                                // currentPage is post-incremented, so with three images the slider
                                // shows 0, 1, 2 and then wraps to 0. The check runs before each
                                // move, so an index equal to the count is never passed on.
                                if (currentPage == imagesPagerAdapter.getCount()) {
                                    currentPage = 0;
                                }
                                img_vw_pager.setCurrentItem(currentPage++, true);
                            }
                        };


                        // Advance the image slider every 3 seconds
                        swipeTimer = new Timer();
                        // The first tick comes after 100 ms and later ticks every 3000 ms. The
                        // TimerTask runs on the timer's own thread and only posts Update through
                        // the handler.
                        swipeTimer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                handler.post(Update);
                            }
                        }, 100, 3000);
                    }


                    if (Utilities.getInstance().checkNullity(response.body().getAboutClass()).equals("")) {
                        str_about_class = "";
                    } else {
                        str_about_class = response.body().getAboutClass();
                    }
                    if (Utilities.getInstance().checkNullity(response.body().getClassInstructor()).equals("")) {
                        str_instructor = "";
                    } else {
                        str_instructor = response.body().getClassInstructor();
                    }

                    if (Utilities.getInstance().checkNullity(response.body().getInsPhoto()).equals("")) {
                        str_ins_photo = "";
                    } else {
                        str_ins_photo = response.body().getInsPhoto();
                    }

                    // "-1" marks a missing average, rating flag or rating count.
                    if (Utilities.getInstance().checkNullity(response.body().getAvgRate()).equals("")) {
                        str_rating = "-1";
                    } else {
                        str_rating = response.body().getAvgRate();
                    }

                    if (Utilities.getInstance().checkNullity(response.body().getIs_rated()).equals("")) {
                        str_is_rated = "-1";
                    } else {
                        str_is_rated = response.body().getIs_rated();
                    }

                    if (Utilities.getInstance().checkNullity(response.body().getNoOfRating()).equals("")) {
                        str_no_ratings = "-1";
                    } else {
                        str_no_ratings = response.body().getNoOfRating();
                    }


                    // Starts empty and keeps only timings whose reserved flag is not "1". An
                    // absent or empty list from the server becomes null, while a list in which
                    // every timing is reserved stays empty but non-null.
                    otherTimingList = new ArrayList<>();

                    if (response.body().getOtherTiming() != null) {
                        if (response.body().getOtherTiming().size() > 0) {
                            for (int i = 0; i < response.body().getOtherTiming().size(); i++) {
                                if (!response.body().getOtherTiming().get(i).getOtherIsResearved().equals("1")) {
                                    otherTimingList.add(response.body().getOtherTiming().get(i));
                                }
                            }
                        } else {
                            otherTimingList = null;
                        }
                    } else {
                        otherTimingList = null;
                    }
                    facilityDataBeans = new ArrayList<>();
                    whaToBringBeanList = new ArrayList<>();

                    // succ "1" with items copies them; "1" with a null or empty list, or succ "0",
                    // sets null. Any other succ value keeps the empty list. The block itself is
                    // read without a null check, so it must be present in the response.
                    if (response.body().getWhat_to_bring().getWhat_to_bring_succ().equals("1")) {
                        if (response.body().getWhat_to_bring().getWhat_to_bring_data() != null) {
                            if (response.body().getWhat_to_bring().getWhat_to_bring_data().size() > 0) {
                                for (int i = 0; i < response.body().getWhat_to_bring().getWhat_to_bring_data().size(); i++) {
                                    whaToBringBeanList.add(response.body().getWhat_to_bring().getWhat_to_bring_data().get(i));
                                }
                            } else {
                                whaToBringBeanList = null;
                            }
                        } else {
                            whaToBringBeanList = null;
                        }
                    } else if (response.body().getWhat_to_bring().getWhat_to_bring_succ().equals("0")) {
                        whaToBringBeanList = null;
                    }

                    // Same three outcomes as the what-to-bring block above, applied to the
                    // facilities block.
                    if (response.body().getFacilities().getFacility_succ().equals("1")) {
                        if (response.body().getFacilities().getFacility_data() != null) {
                            if (response.body().getFacilities().getFacility_data().size() > 0) {
                                for (int i = 0; i < response.body().getFacilities().getFacility_data().size(); i++) {
                                    facilityDataBeans.add(response.body().getFacilities().getFacility_data().get(i));
                                }
                            } else {
                                facilityDataBeans = null;
                            }
                        } else {
                            facilityDataBeans = null;
                        }
                    } else if (response.body().getFacilities().getFacility_succ().equals("0")) {
                        facilityDataBeans = null;
                    }

                    // The tab adapter is created only after all the static fields above are set,
                    // so pages built from them see this response's values; it gets the same
                    // two-page count as the tabs.
                    AllClassDetailsPagerAdapter adapter = new AllClassDetailsPagerAdapter
                            (getSupportFragmentManager(), tabs_class_detail.getTabCount());
                    pager.setAdapter(adapter);
                    // Swiping the details pager selects the matching tab, completing the two-way
                    // link set up with the tab listener.
                    pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabs_class_detail));

                    // A missing flag counts as "0". A value other than "0" or "1" matches no
                    // branch and leaves the previous static value in place.
                    if (Utilities.getInstance().checkNullity(response.body().getIsAttend()).equals("")) {
                        isAttend = "0";
                    } else if (response.body().getIsAttend().equals("1")) {
                        isAttend = "1";
                    } else if (response.body().getIsAttend().equals("0")) {
                        isAttend = "0";
                    }
                    // The normalised static isAttend is passed, and a missing slot count as "0", as
                    // shown above. The parameter of the same name hides the field inside
                    // placeImageInReserveButton.
                    placeImageInReserveButton(response.body().getIsResearved(), isAttend, response.body().getSchdDate(), Utilities.getInstance().checkNullity(response.body().getRemSlot()).equals("") ? "0" : response.body().getRemSlot());

                    // A screen already destroyed has lost the dialog's window, and dismissing throws.
                    if (!isDestroyed()) {
                        progressDialog.dismiss();
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    // Shows the exception's own message instead of the generic failure string used
                    // by the other requests.
                    Toast.makeText(context, t.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                    if (!isDestroyed()) {
                        progressDialog.dismiss();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Sets the action button's look, enabled state and btn_is. The branch taken depends on
     * AppConstants.isOver as it stands after getTimeStatus(schdDate) returns. "0" shows RATE CLASS
     * if reserved, otherwise OVER. "1" shows CANCEL if reserved, otherwise RESERVE while slots
     * remain and FULL when none do. "2" compares the current time with schdDate and picks the "0"
     * or "1" handling. Any other isOver value, or an isResearved other than "0" or "1", leaves the
     * button as it was.
     */
    private void placeImageInReserveButton(String isResearved, String isAttend, String schdDate, String remslot) {
        Utilities.getInstance().getTimeStatus(schdDate);
        if (AppConstants.isOver.equals("0")) {
            // RATE CLASS looks the same in both cases; only btn_is records whether the user
            // attended, and that decides whether the click opens the rate screen or the
            // not-attended notice.
            if (isResearved.equals("1")) {
                if (isAttend.equals("1")) {
                    img_btn_reserve.setTextColor(getResources().getColor(R.color.white));
                    img_btn_reserve.setBackgroundResource(R.color.orange);
                    img_btn_reserve.setText("RATE CLASS");
                    img_btn_reserve.setEnabled(true);
                    btn_is = "RateAttended";
                } else if (isAttend.equals("0")) {
                    img_btn_reserve.setTextColor(getResources().getColor(R.color.white));
                    img_btn_reserve.setBackgroundResource(R.color.orange);
                    img_btn_reserve.setText("RATE CLASS");
                    img_btn_reserve.setEnabled(true);
                    btn_is = "RateNotAttended";
                }
            } else if (isResearved.equals("0")) {
                img_btn_reserve.setTextColor(getResources().getColor(R.color.dark_gray));
                img_btn_reserve.setBackgroundResource(R.color.light_gray);
                img_btn_reserve.setText("OVER");
                img_btn_reserve.setEnabled(false);
            }
        } else if (AppConstants.isOver.equals("1")) {
            if (isResearved.equals("1")) {
                img_btn_reserve.setTextColor(getResources().getColor(R.color.white));
                img_btn_reserve.setBackgroundResource(R.color.orange);
                img_btn_reserve.setText("CANCEL");
                img_btn_reserve.setEnabled(true);
                btn_is = "Cancel";
            } else if (isResearved.equals("0")) {
                // remslot is never empty here because the caller substitutes "0", so a missing
                // count shows FULL. A non-numeric count throws from parseInt.
                if (Integer.parseInt(remslot) > 0) {
                    img_btn_reserve.setTextColor(getResources().getColor(R.color.white));
                    img_btn_reserve.setBackgroundResource(R.color.orange);
                    img_btn_reserve.setText("RESERVE");
                    img_btn_reserve.setEnabled(true);
                    btn_is = "Reserve";
                } else {
                    img_btn_reserve.setTextColor(getResources().getColor(R.color.dark_gray));
                    img_btn_reserve.setBackgroundResource(R.color.light_gray);
                    img_btn_reserve.setText("FULL");
                    img_btn_reserve.setEnabled(false);
                }

            }
        } else if (AppConstants.isOver.equals("2")) {
            Date date = new Date();
            try {
                // compareTo returns a positive value only when the current time is strictly after
                // the scheduled start, so a start equal to now is still treated as upcoming. An
                // unparseable schdDate leaves the button unchanged.
                if (date.compareTo(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(schdDate)) > 0) {
                    if (isResearved.equals("1")) {
                        if (isAttend.equals("1")) {
                            img_btn_reserve.setTextColor(getResources().getColor(R.color.white));
                            img_btn_reserve.setBackgroundResource(R.color.orange);
                            img_btn_reserve.setText("RATE CLASS");
                            img_btn_reserve.setEnabled(true);
                            btn_is = "RateAttended";
                        } else if (isAttend.equals("0")) {
                            img_btn_reserve.setTextColor(getResources().getColor(R.color.white));
                            img_btn_reserve.setBackgroundResource(R.color.orange);
                            img_btn_reserve.setText("RATE CLASS");
                            img_btn_reserve.setEnabled(true);
                            btn_is = "RateNotAttended";
                        }
                    } else if (isResearved.equals("0")) {
                        img_btn_reserve.setTextColor(getResources().getColor(R.color.dark_gray));
                        img_btn_reserve.setBackgroundResource(R.color.light_gray);
                        img_btn_reserve.setText("OVER");
                        img_btn_reserve.setEnabled(false);
                    }
                } else {
                    // Same CANCEL state as the isOver "1" branch; here setEnabled comes first,
                    // which changes nothing in the result.
                    if (isResearved.equals("1")) {
                        img_btn_reserve.setEnabled(true);
                        img_btn_reserve.setTextColor(getResources().getColor(R.color.white));
                        img_btn_reserve.setBackgroundResource(R.color.orange);
                        img_btn_reserve.setText("CANCEL");
                        btn_is = "Cancel";
                    } else if (isResearved.equals("0")) {
                        if (Integer.parseInt(remslot) > 0) {
                            img_btn_reserve.setTextColor(getResources().getColor(R.color.white));
                            img_btn_reserve.setBackgroundResource(R.color.orange);
                            img_btn_reserve.setText("RESERVE");
                            img_btn_reserve.setEnabled(true);
                            btn_is = "Reserve";
                        } else {
                            img_btn_reserve.setTextColor(getResources().getColor(R.color.dark_gray));
                            img_btn_reserve.setBackgroundResource(R.color.light_gray);
                            img_btn_reserve.setText("FULL");
                            img_btn_reserve.setEnabled(false);
                        }
                    }
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Tracks the screen on every return to it, not only on first creation.
        MyApplication.getInstance().trackScreenView("All Class Details");
    }

    @Override
    protected void onDestroy() {
        // The slider's timer would go on posting to this screen's views after it is gone.
        if (swipeTimer != null) {
            swipeTimer.cancel();
            swipeTimer = null;
        }
        super.onDestroy();
    }

    /**
     * super.onBackPressed finishes the activity first; the Utilities call then runs on the
     * finishing activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Utilities.getInstance().backPressedWithoutAnimation(this);
    }


    /**
     * Shows msg with one button. When isSuccess is true, OK also sets AppConstants.refreshPage and
     * leaves through Utilities.backPressed, which is how a successful reserve or cancel closes
     * this screen. The title argument is not placed in the layout.
     */
    public void createAlertDialogOneButton(final Context context, String btn_string, String title, String msg, final boolean isSuccess) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_alert_dialog_one);
        TextView txt_msg = (TextView) dialog.findViewById(R.id.txt_msg);
        txt_msg.setText(msg);

        Button btn_ok = (Button) dialog.findViewById(R.id.btn_ok);
        btn_ok.setText(btn_string);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (isSuccess) {
                    AppConstants.refreshPage = true;
                    Utilities.getInstance().backPressed(AllClassDetailsActivity.this);
                }
            }
        });
        dialog.show();

    }


    /**
     * Confirmation for cancelling. YES sends RESERVE_ID, CLASS_ID, SCHD_ID, WEEK_NO and the user
     * id, and NO only dismisses.
     */
    public void createAlertDialogTwoButton(final Context context, String btn_string1, String btn_string2, String title, String msg) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_alert_dialog_two);

        TextView txt_title = (TextView) dialog.findViewById(R.id.txt_title);
        txt_title.setText(title);
        TextView txt_msg = (TextView) dialog.findViewById(R.id.txt_msg);
        txt_msg.setText(msg);

        Button btn_yes = (Button) dialog.findViewById(R.id.btn_yes);
        btn_yes.setText(btn_string1);

        Button btn_no = (Button) dialog.findViewById(R.id.btn_no);
        btn_no.setText(btn_string2);
        // The dialog is shown before its listeners are set; this is fine because both happen on
        // the same thread before any click can be handled.
        dialog.show();
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked at the moment YES is pressed, not when the dialog was
                // opened.
                if (Utilities.getInstance().checkInternetConnection(context)) {
                    final ProgressDialog progressDialog = CustomProgressBar.progressDialog(context);
                    progressDialog.show();
                    try {
                        Call<CommonSuccMsgBean> call = Utilities.getInstance().initializeWebServiceCall(context).cancelClass(AppConstants.RESERVE_ID, AppConstants.CLASS_ID, AppConstants.SCHD_ID, AppConstants.WEEK_NO, Utilities.getInstance().getPreferences(context, context.getResources().getString(R.string.str_pref_main_user_details), context.getResources().getString(R.string.str_pref_user_id), ""));
                        call.enqueue(new Callback<CommonSuccMsgBean>() {
                            @Override
                            public void onResponse(Response<CommonSuccMsgBean> response, Retrofit retrofit) {
                                if (response.body() != null) {
                                    // Unlike reserveClass, only success opens a dialog, whose OK
                                    // leaves the screen. A missing succ, succ "0", a null body or
                                    // a failure shows a toast. Any other succ value leaves the
                                    // progress dialog showing.
                                    if (Utilities.getInstance().checkNullity(response.body().getSucc()).equals("")) {
                                        progressDialog.dismiss();
                                        Utilities.getInstance().showToast(context, context.getResources().getString(R.string.str_toast_webservice_failure));
                                    } else if (response.body().getSucc().equals("1")) {
                                        progressDialog.dismiss();
                                        createAlertDialogOneButton(AllClassDetailsActivity.this, "OK", "Success. ", response.body().getMsg(), true);
                                    } else if (response.body().getSucc().equals("0")) {
                                        progressDialog.dismiss();
                                        Utilities.getInstance().showToast(context, response.body().getMsg());
                                    }
                                } else {
                                    progressDialog.dismiss();
                                    Utilities.getInstance().showToast(context, context.getResources().getString(R.string.str_toast_webservice_failure));
                                }
                            }

                            @Override
                            public void onFailure(Throwable t) {
                                progressDialog.dismiss();
                                Utilities.getInstance().showToast(context, context.getResources().getString(R.string.str_toast_webservice_failure));
                            }
                        });

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    Utilities.getInstance().showToast(context, context.getResources().getString(R.string.str_toast_internet_failure));
                }
                // The confirmation closes right after the request is queued, without waiting for
                // the response; the progress dialog covers the wait.
                dialog.dismiss();
            }
        });

        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


    }


    /**
     * Notice-only dialog for reserve statuses that don't allow reserving; OK just dismisses, and
     * the title argument is not displayed.
     */
    public void createDialogForReserveOneButton(final Context context, String btn_string, String title, String msg) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_alert_dialog_one);
        TextView txt_msg = (TextView) dialog.findViewById(R.id.txt_msg);
        txt_msg.setText(msg);

        Button btn_ok = (Button) dialog.findViewById(R.id.btn_ok);
        btn_ok.setText(btn_string);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Reserve confirmation: YES closes this dialog first and then calls reserveClass, which shows
     * its own progress dialog and result dialog. NO only dismisses.
     */
    public void createDialogForReserveTwoButton(final Context context, String btn_string1, String btn_string2, String title, String msg) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_alert_dialog_two);

        TextView txt_msg = (TextView) dialog.findViewById(R.id.txt_msg);
        txt_msg.setText(msg);
        TextView txt_title = (TextView) dialog.findViewById(R.id.txt_title);
        txt_title.setText(title);

        Button btn_yes = (Button) dialog.findViewById(R.id.btn_yes);
        btn_yes.setText(btn_string1);

        Button btn_no = (Button) dialog.findViewById(R.id.btn_no);
        btn_no.setText(btn_string2);

        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                reserveClass();
            }
        });

        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

}
