/*
 * Lists the reviews and ratings for the class in AppConstants.CLASS_ID. onCreate sets up a
 * vertical RecyclerView and, when online, calls getRatesNReviews. That method fetches an array of
 * entries, keeps those whose succ is "1" and hands them to RateReviewAdapter. A null response body
 * closes the screen after a toast, while a network failure only shows a toast and leaves the list
 * empty.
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

import com.daltenex.variopass.adapter.RateReviewAdapter;
import com.daltenex.variopass.bean.RateReviewBean;
import com.daltenex.variopass.utils.AppConstants;
import com.daltenex.variopass.utils.CustomProgressBar;
import com.daltenex.variopass.utils.Utilities;

import java.util.ArrayList;

import retrofit.Call;
import retrofit.Response;
import retrofit.Retrofit;

public class RateReviewActivity extends AppCompatActivity {
    private RecyclerView rv;
    Toolbar toolbar_actionbar;
    TextView txt_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_rate_review);
        MyApplication.getInstance().trackScreenView("View Rate Review Screen");
        toolbar_actionbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        setSupportActionBar(toolbar_actionbar);
        txt_title = (TextView) toolbar_actionbar.findViewById(R.id.txt_title);
        txt_title.setText("REVIEWS & RATINGS");
        ImageButton btn_back = (ImageButton) toolbar_actionbar.findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utilities.getInstance().backPressed(RateReviewActivity.this);
            }
        });

        rv = (RecyclerView) findViewById(R.id.rv);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        rv.setLayoutManager(llm);
        // The list's own size does not depend on its items, which lets RecyclerView skip relaying
        // out itself when the adapter contents change.
        rv.setHasFixedSize(true);

        if (Utilities.getInstance().checkInternetConnection(this))
            getRatesNReviews(this);
        else
            Utilities.getInstance().showToast(this, "Please check your internet connection and then try again. ");
    }

    /**
     * Each entry carries its own succ flag, and the array is filtered entry by entry rather than
     * checked as a whole. For example, entries with succ "1", "0" and "1" yield two rows. An array
     * with no passing entries still sets an adapter, which gives an empty list.
     */
    private void getRatesNReviews(final Context context) {
        final ProgressDialog progressDialog = CustomProgressBar.progressDialog(context);
        progressDialog.show();
        try {
            Call<RateReviewBean[]> call = Utilities.getInstance().initializeWebServiceCall(context).getUserRatings(AppConstants.CLASS_ID);
            call.enqueue(new retrofit.Callback<RateReviewBean[]>() {
                @Override
                public void onResponse(Response<RateReviewBean[]> response, Retrofit retrofit) {
                    RateReviewBean[] rateReviewBeans = response.body();
                    ArrayList<RateReviewBean> rateReviewBeanArrayList = new ArrayList<RateReviewBean>();
                    if (rateReviewBeans != null) {
                        for (int i = 0; i < rateReviewBeans.length; i++) {
                            if (rateReviewBeans[i].getSucc().equals("1"))
                                rateReviewBeanArrayList.add(rateReviewBeans[i]);
                        }
                        RateReviewAdapter rateReviewAdapter = new RateReviewAdapter(context, rateReviewBeanArrayList);
                        rv.setAdapter(rateReviewAdapter);
                        progressDialog.dismiss();
                    } else {
                        // The cast to Activity below holds because onCreate passes the activity
                        // itself as context. The screen is finished because it has nothing to
                        // show.
                        Utilities.getInstance().showToast(context, context.getResources().getString(R.string.str_toast_webservice_failure));
                        progressDialog.dismiss();
                        ((Activity) context).finish();
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    // Unlike a null body, a failure keeps the screen open with no adapter set.
                    progressDialog.dismiss();
                    Utilities.getInstance().showToast(context, "Sorry, something went wrong. Please try after sometime. ");
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs after onCreate, so the first open is tracked twice, once in each
        // method.
        MyApplication.getInstance().trackScreenView("View Rate Review Screen");
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Utilities.getInstance().backPressedWithoutAnimation(this);
    }
}
