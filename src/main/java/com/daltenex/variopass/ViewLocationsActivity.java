/*
 * Shows one business's venues with an auto-advancing slideshow of class images and counts of
 * classes and locations. onCreate binds the static views, stops the slideshow when the pager is
 * touched and, when online, creates the image list and calls getViewLocations. That call sends
 * AppConstants.BUSINESS_ID with the shared date, place and time filters. Its callback sets the
 * title and count labels, fills the venue list and rebuilds the image pager from a comma-separated
 * image string. It then starts a Timer that steps the pager. swipeTimer is shared by the touch
 * listener, the callback and onDestroy, and each of them cancels the running timer before it
 * replaces or drops it.
 */
package com.daltenex.variopass;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.daltenex.variopass.adapter.ImagesPagerAdapter;
import com.daltenex.variopass.adapter.ViewLocationsAdapter;
import com.daltenex.variopass.bean.LocationDetails;
import com.daltenex.variopass.bean.Venue;
import com.daltenex.variopass.utils.AppConstants;
import com.daltenex.variopass.utils.CustomProgressBar;
import com.daltenex.variopass.utils.Utilities;
import com.viewpagerindicator.CirclePageIndicator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class ViewLocationsActivity extends AppCompatActivity {

    Toolbar toolbar_actionbar;

    /**
     * Static so the static fetch's callback can write the title and both count labels.
     */
    public static TextView txt_title, txt_no_loc, txt_no_classes;

    public static RecyclerView recycle_view;

    // Image Slider Params
    public static ViewPager img_vw_pager;
    public static CirclePageIndicator img_pager_indicator;
    public static ImagesPagerAdapter imagesPagerAdapter;
    /**
     * Index of the next page the slideshow moves to; being static, it carries over between
     * responses and screens.
     */
    public static int currentPage = 0;
    public static ArrayList<String> arrayListImages;
    /**
     * Null whenever no slideshow is running: before the first image response, after a touch and
     * after onDestroy.
     */
    public static Timer swipeTimer;

    /**
     * Replaced only when a response contains at least one venue; otherwise the earlier list and
     * adapter remain.
     */
    public static ArrayList<Venue> venueArrayList = null;
    public static ViewLocationsAdapter viewLocationsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_view_locations);

        MyApplication.getInstance().trackScreenView("View Locations Screen");

        toolbar_actionbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        setSupportActionBar(toolbar_actionbar);

        txt_title = (TextView) toolbar_actionbar.findViewById(R.id.txt_title);

        ImageButton btn_back = (ImageButton) toolbar_actionbar.findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utilities.getInstance().backPressed(ViewLocationsActivity.this);
            }
        });

        img_vw_pager = (ViewPager) findViewById(R.id.img_vw_pager);
        img_pager_indicator = (CirclePageIndicator) findViewById(R.id.img_pager_indicator);

        recycle_view = (RecyclerView) findViewById(R.id.recycle_view);

        txt_no_loc = (TextView) findViewById(R.id.txt_no_loc);
        txt_no_classes = (TextView) findViewById(R.id.txt_no_classes);

        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recycle_view.setLayoutManager(llm);

        // Touching the pager stops the automatic slideshow
        img_vw_pager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (swipeTimer != null) {
                    // Also nulled so a later response, a later touch or onDestroy finds no timer
                    // to cancel; once touched, the slideshow restarts only when another image
                    // response arrives.
                    swipeTimer.cancel();
                    swipeTimer = null;
                }
                // Returning false leaves the event to the pager, so manual swiping still works.
                return false;
            }
        });

        // Checking Internet
        if (Utilities.getInstance().checkInternetConnection(this)) {

            // Initialize
            arrayListImages = new ArrayList<>();

            // Fetching view location data from server
            getViewLocations(this);

            // The indicator passes page changes on to this listener, and onPageSelected moves the
            // pager to the reported page without smooth scrolling.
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
            // Offline, arrayListImages is not created and no request is made.
            Utilities.getInstance().showToast(this, getResources().getString(R.string.str_toast_internet_failure));
        }
    }

    /**
     * Queues the locations request for AppConstants.BUSINESS_ID. The context must be an Activity,
     * because both callbacks cast it to check isDestroyed before dismissing the dialog.
     */
    public static void getViewLocations(final Context context) {

        ProgressDialog progressDialog = CustomProgressBar.progressDialog(context);
        progressDialog.show();

        try {
            // Unless a time range is already set, use the rest of today for the current date, otherwise no time limits

            if (!AppConstants.isTimeSet) {

                // The date is compared as a yyyy-MM-dd string in the device's default time zone;
                // at 09:30 on the selected day the window sent is 09:30 to 23:59.
                if (AppConstants.SELECTED_DATE.equals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()))) {

                    AppConstants.SELECTED_TIME1 = new SimpleDateFormat("HH:mm").format(new Date());
                    AppConstants.SELECTED_TIME2 = "23:59";

                } else {
                    // Empty strings leave the time limits off for any other date; either result
                    // stays in AppConstants for later requests.
                    AppConstants.SELECTED_TIME1 = "";
                    AppConstants.SELECTED_TIME2 = "";
                }
            }

            // The arguments are positional and must keep the order of the service method.
            Call<LocationDetails> call = Utilities.getInstance().initializeWebServiceCall(context).getViewLocations(
                    AppConstants.BUSINESS_ID,
                    AppConstants.SELECTED_DATE,
                    AppConstants.SELECTED_CITY,
                    AppConstants.SELECTED_AREA,
                    AppConstants.SELECTED_GENDER,
                    AppConstants.SELECTED_INTENSITY,
                    AppConstants.SELECTED_TIME1,
                    AppConstants.SELECTED_TIME2
            );

            call.enqueue(new Callback<LocationDetails>() {
                @Override
                public void onResponse(Response<LocationDetails> response, Retrofit retrofit) {

                    if (response.body() != null) {

                        if (response.body().getSucc().equals("1")) {

                            if (Utilities.getInstance().checkNullity(response.body().getBusiness_name()).equals("")) {
                                txt_title.setText("");
                            } else {
                                txt_title.setText(response.body().getBusiness_name());
                            }

                            // A non-empty count must parse as an int. "1" gives "1 Class", "3"
                            // gives "3 Classes" and an empty value gives "0 CLass".
                            if (Utilities.getInstance().checkNullity(response.body().getNoOfClass()).equals("")) {

                                txt_no_classes.setText("0 CLass");
                            } else {
                                if (Integer.parseInt(response.body().getNoOfClass()) == 1) {
                                    txt_no_classes.setText(response.body().getNoOfClass() + " Class");
                                } else {
                                    txt_no_classes.setText(response.body().getNoOfClass() + " Classes");
                                }
                            }

                            // Same rule as the class count: "1" gives "1 Location" and "4" gives
                            // "4 Locations".
                            if (Utilities.getInstance().checkNullity(response.body().getNoOfVenue()).equals("")) {
                                txt_no_loc.setText("0 Location");
                            } else {
                                if (Integer.parseInt(response.body().getNoOfVenue()) == 1) {
                                    txt_no_loc.setText(response.body().getNoOfVenue() + " Location");
                                } else {
                                    txt_no_loc.setText(response.body().getNoOfVenue() + " Locations");
                                }
                            }

                            // For view locations
                            if (response.body().getVenues() != null && response.body().getVenues().size() > 0) {

                                // A fresh list each time, so rows from an earlier response are not
                                // repeated.
                                venueArrayList = new ArrayList<>();

                                for (int i = 0; i < response.body().getVenues().size(); i++) {
                                    venueArrayList.add(response.body().getVenues().get(i));
                                }

                                viewLocationsAdapter = new ViewLocationsAdapter(context, venueArrayList);
                                if (viewLocationsAdapter != null) {
                                    viewLocationsAdapter.notifyDataSetChanged();
                                }
                                recycle_view.setAdapter(viewLocationsAdapter);
                            }

                            // For Images
                            if (!Utilities.getInstance().checkNullity(response.body().getClassImages()).equals("")) {

                                // Backslashes are removed and spaces encoded, so "x\/class
                                // images\/a.jpg" becomes "x/class%20images/a.jpg", and the marker
                                // split below can then find "class%20images".
                                String url = response.body().getClassImages().replace("\\", "").replaceAll(" ", "%20");

                                // A limit of -1 keeps trailing empty parts, so the marker found
                                // exactly once always yields two parts: the text before it and the
                                // comma-separated names after it.
                                String[] path = url.split("class%20images", -1);

                                // Zero occurrences give one part and two give three; neither case
                                // changes the image list.
                                if (path.length == 2) {

                                    // A reload (after a reservation) replaces the images it loaded before.
                                    arrayListImages.clear();

                                    // With a -1 limit a trailing comma counts, so "a.jpg,b.jpg,"
                                    // yields three entries, the last one empty.
                                    String[] photo = path[1].split(",", -1);

                                    // At most five images are shown
                                    if (photo.length < 5) {

                                        for (int i = 0; i < photo.length; i++) {

                                            // Each name is joined to the prefix and the marker
                                            // with a slash between them.
                                            arrayListImages.add(path[0] + "class%20images/" + photo[i]);
                                        }

                                    } else {

                                        for (int i = 0; i < 5; i++) {

                                            arrayListImages.add(path[0] + "class%20images/" + photo[i]);
                                        }
                                    }
                                }

                                // Settings image pager
                                String[] images = new String[arrayListImages.size()];
                                // arrayListImages is created only in onCreate. When the marker is
                                // absent or repeated, the pager is still built from what it holds.
                                images = arrayListImages.toArray(images);

                                // A new adapter per response, built from the array copy of the
                                // image list.
                                imagesPagerAdapter = new ImagesPagerAdapter(images, context);
                                img_vw_pager.setAdapter(imagesPagerAdapter);
                                // Keeps every image page loaded on both sides, so slides do not
                                // reload while the slideshow cycles.
                                img_vw_pager.setOffscreenPageLimit(imagesPagerAdapter.getCount());
                                img_vw_pager.getAdapter().notifyDataSetChanged();
                                // Bound after the adapter is set, so the indicator draws one
                                // circle per image.
                                img_pager_indicator.setViewPager(img_vw_pager);

                                // Created without a Looper argument, it posts to the thread that
                                // ran this callback.
                                final Handler handler = new Handler();
                                final Runnable Update = new Runnable() {
                                    @Override
                                    public void run() {

                                        // currentPage cycles through 0..count-1. Because of the
                                        // post-increment the page shown is the value before
                                        // incrementing, so three images play as 0, 1, 2, 0. It is
                                        // static, so a count left by an earlier screen with more
                                        // images wraps too.
                                        if (currentPage >= imagesPagerAdapter.getCount()) {
                                            currentPage = 0;
                                        }
                                        img_vw_pager.setCurrentItem(currentPage++, true);
                                    }
                                };

                                // The first advance comes after 100 ms, then one every 3 s.
                                // TimerTask runs on the timer's thread, so it posts Update to the
                                // handler created in this callback and the pager is changed on the
                                // callback's thread. The timer of an earlier response stops first.
                                if (swipeTimer != null) {
                                    swipeTimer.cancel();
                                }
                                swipeTimer = new Timer();
                                swipeTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        handler.post(Update);
                                    }
                                }, 100, 3000);
                            }
                        } else if (response.body().getSucc().equals("0")) {

                            // On succ "0" the labels, venue list and slideshow keep their earlier
                            // content.
                            Utilities.getInstance().showToast(context, context.getResources().getString(R.string.str_toast_webservice_failure));
                        }

                    } else {
                        Utilities.getInstance().showToast(context, context.getResources().getString(R.string.str_toast_webservice_failure));
                    }

                    // The window of a screen already destroyed is gone, and dismissing it throws.
                    if (!((Activity) context).isDestroyed()) {
                        progressDialog.dismiss();
                    }
                }

                @Override
                public void onFailure(Throwable t) {

                    // A failed request leaves the labels, venue list and slideshow untouched and
                    // only shows the failure toast.
                    if (!((Activity) context).isDestroyed()) {
                        progressDialog.dismiss();
                    }
                    Utilities.getInstance().showToast(context, context.getResources().getString(R.string.str_toast_webservice_failure));
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        MyApplication.getInstance().trackScreenView("View Locations Screen");
    }

    @Override
    protected void onDestroy() {
        // The slider's timer would go on posting to this screen's views after it is gone.
        if (swipeTimer != null) {
            swipeTimer.cancel();
            // The field is static, so resetting it stops a later screen from cancelling a timer
            // that has already been stopped.
            swipeTimer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super, so the screen has already begun finishing when the helper is called.
        Utilities.getInstance().backPressedWithoutAnimation(this);
    }
}
