/*
 * Lists the classes held at one venue, identified by AppConstants.VENUE_ID and titled with
 * AppConstants.VENUE_NAME. onCreate sets the title and a vertical list and, when online, calls
 * getClassesAtGym. That method fills in a default time window, sends the filters shared in
 * AppConstants to the getAllClasses service and, in the callback, loads the results into the
 * static list and a new ViewClassAtGymAdapter. The filters are static state shared with other
 * screens, and this method may write SELECTED_TIME1 and SELECTED_TIME2 back into them.
 */
package com.daltenex.variopass;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.daltenex.variopass.adapter.ViewClassAtGymAdapter;
import com.daltenex.variopass.bean.AllClassesBean;
import com.daltenex.variopass.bean.AllClassesMainBean;
import com.daltenex.variopass.utils.AppConstants;
import com.daltenex.variopass.utils.CustomProgressBar;
import com.daltenex.variopass.utils.Utilities;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class ViewClassesAtGymActivity extends AppCompatActivity {

    Toolbar toolbar_actionbar;
    TextView txt_title;

    /**
     * Static so the static fetch can set the adapter; it refers to the list of the most recently
     * created screen.
     */
    static RecyclerView recycle_view;

    /**
     * Null until the first fetch, which replaces it with a new empty list before queuing;
     * callbacks fill or clear whatever list the field holds when they run.
     */
    static ArrayList<AllClassesBean> allClassesBeanArrayList = null;
    /**
     * Rebuilt on every callback, whether the request succeeds or fails.
     */
    static ViewClassAtGymAdapter viewClassAtGymAdapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_classes_at_gym);

        // Because onResume follows onCreate, a fresh open reports this screen from both places.
        MyApplication.getInstance().trackScreenView("View Class At This Gym Screen");

        toolbar_actionbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        setSupportActionBar(toolbar_actionbar);

        txt_title = (TextView) toolbar_actionbar.findViewById(R.id.txt_title);

        ImageButton btn_back = (ImageButton) toolbar_actionbar.findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utilities.getInstance().backPressed(ViewClassesAtGymActivity.this);
            }
        });

        // The venue name must already be in AppConstants when this screen starts; the toolbar is
        // not updated from the response.
        txt_title.setText(AppConstants.VENUE_NAME);

        recycle_view = (RecyclerView) findViewById(R.id.recycle_view);

        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recycle_view.setLayoutManager(llm);

        // Checking Internet
        if (Utilities.getInstance().checkInternetConnection(this)) {

            getClassesAtGym(this);

        } else {
            Utilities.getInstance().showToast(this, getResources().getString(R.string.str_toast_internet_failure));
        }
    }

    /**
     * Queues the class request for the current venue and filters. The context must be an Activity,
     * because both callbacks cast it to check isDestroyed before dismissing the dialog.
     */
    public static void getClassesAtGym(final Context context) {

        ProgressDialog progressDialog = CustomProgressBar.progressDialog(context);
        progressDialog.show();

        try {

            // Unless a time range is already set, use the rest of today for the current date, otherwise no time limits

            if (!AppConstants.isTimeSet) {

                // The selected date is compared as a yyyy-MM-dd string formatted in the device's
                // default time zone.
                if (AppConstants.SELECTED_DATE.equals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()))) {

                    // At 14:05 on the selected day the request asks for 14:05 to 23:59. The values
                    // stay in AppConstants and are sent by later requests until something
                    // overwrites them.
                    AppConstants.SELECTED_TIME1 = new SimpleDateFormat("HH:mm").format(new Date());
                    AppConstants.SELECTED_TIME2 = "23:59";

                } else {
                    // Empty strings are sent, leaving the time limits off for any other date.
                    AppConstants.SELECTED_TIME1 = "";
                    AppConstants.SELECTED_TIME2 = "";
                }
            }

            allClassesBeanArrayList = new ArrayList<>();

            // The arguments are positional, so their order must match the service method; the user
            // id is read from the "USER_DETAILS" preferences with "" when missing, and the last
            // two arguments are always empty.
            Call<AllClassesMainBean> call = Utilities.getInstance().initializeWebServiceCall(context).getAllClasses(
                    AppConstants.SELECTED_CATEGORY,
                    AppConstants.SELECTED_CITY,
                    AppConstants.SELECTED_AREA,
                    AppConstants.SELECTED_GENDER,
                    AppConstants.SELECTED_INTENSITY,
                    AppConstants.SELECTED_TIME1,
                    AppConstants.SELECTED_TIME2,
                    AppConstants.SELECTED_DATE,
                    Utilities.getInstance().getPreferences(context, "USER_DETAILS", "USER_ID", ""),
                    AppConstants.VENUE_ID,
                    "", ""
            );

            call.enqueue(new Callback<AllClassesMainBean>() {
                @Override
                public void onResponse(Response<AllClassesMainBean> response, Retrofit retrofit) {

                    if (response.body() != null) {

                        AllClassesMainBean allClassesMainBean = response.body();

                        // The callback reads the static field, so overlapping fetches share the
                        // newest list; clearing first stops two responses from stacking their
                        // classes.
                        if (allClassesBeanArrayList.size() > 0) {
                            allClassesBeanArrayList.clear();
                        }

                        if (allClassesMainBean != null) {

                            if (allClassesMainBean.getSucc().equals("1")) {

                                // Classes are added in server order.
                                for (int i = 0; i < allClassesMainBean.getData().size(); i++) {

                                    allClassesBeanArrayList.add(allClassesMainBean.getData().get(i));
                                }

                            } else if (allClassesMainBean.getSucc().equals("0")) {

                                // On succ "0" the list stays empty and the adapter below shows no
                                // rows.
                                Utilities.getInstance().showToast(context, "No classes found. ");
                            }

                            // Replaced even when nothing was added, so the previous results
                            // disappear from the screen.
                            viewClassAtGymAdapter = new ViewClassAtGymAdapter(context, allClassesBeanArrayList);
                            if (viewClassAtGymAdapter != null) {
                                viewClassAtGymAdapter.notifyDataSetChanged();
                            }
                            recycle_view.setAdapter(viewClassAtGymAdapter);

                        }
                    } else {

                        Utilities.getInstance().showToast(context, "Sorry, something went wrong. Please try after sometime. ");
                    }

                    // The window of a screen already destroyed is gone, and dismissing it throws.
                    if (!((Activity) context).isDestroyed()) {
                        progressDialog.dismiss();
                    }
                }

                @Override
                public void onFailure(Throwable t) {

                    // A failed request clears the list and shows an empty adapter, so earlier
                    // results are not left on screen.
                    if (allClassesBeanArrayList.size() > 0) {
                        allClassesBeanArrayList.clear();
                    }

                    viewClassAtGymAdapter = new ViewClassAtGymAdapter(context, allClassesBeanArrayList);
                    if (viewClassAtGymAdapter != null) {
                        viewClassAtGymAdapter.notifyDataSetChanged();
                    }
                    recycle_view.setAdapter(viewClassAtGymAdapter);

                    Utilities.getInstance().showToast(context, "Sorry, something went wrong. Please try after sometime. ");
                    // Same destroyed-screen check as in onResponse.
                    if (!((Activity) context).isDestroyed()) {
                        progressDialog.dismiss();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        MyApplication.getInstance().trackScreenView("View Class At This Gym Screen");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super, so the screen has already begun finishing when the helper is called.
        Utilities.getInstance().backPressedWithoutAnimation(this);
    }
}
