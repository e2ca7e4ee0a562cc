/*
 * Lets the user rate the current class with stars, an optional review and an anonymous option, and
 * sends the rating to the web service. The submit handler stores the rating in the rating field,
 * checks the connection and calls rateClass with 1 when the anonymous box is ticked and 0
 * otherwise. rateClass reads rating, the review text, the stored user id and
 * AppConstants.CLASS_ID. A reply with succ "1" shows the server message and closes the screen,
 * while "0" shows the message and keeps the form for another try.
 */
package com.daltenex.variopass;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.daltenex.variopass.bean.CommonSuccMsgBean;
import com.daltenex.variopass.utils.AppConstants;
import com.daltenex.variopass.utils.CustomProgressBar;
import com.daltenex.variopass.utils.Utilities;

import retrofit.Call;
import retrofit.Response;
import retrofit.Retrofit;

public class RateClassActivity extends AppCompatActivity {

    LinearLayout linr_parent;
    Toolbar toolbar_actionbar;
    TextView txt_title;
    RatingBar ratingbar;
    Button btn_submit;
    TextView txt_rating_hd, txt_review_hd;
    /**
     * Shared between the submit handler and rateClass. It must be set before rateClass runs, since
     * the request reads it from here rather than from a parameter.
     */
    String rating = "";
    EditText edt_review;
    CheckBox checkboxanonymous;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_rate_class);
        MyApplication.getInstance().trackScreenView("Rate Class");

        linr_parent = (LinearLayout) findViewById(R.id.linr_parent);

        toolbar_actionbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        setSupportActionBar(toolbar_actionbar);
        txt_title = (TextView) toolbar_actionbar.findViewById(R.id.txt_title);
        txt_title.setText("RATE THE CLASS");

        ImageButton btn_back = (ImageButton) toolbar_actionbar.findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utilities.getInstance().backPressed(RateClassActivity.this);
            }
        });

        ratingbar = (RatingBar) findViewById(R.id.ratingbar);
        edt_review = (EditText) findViewById(R.id.edt_review);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        txt_rating_hd = (TextView) findViewById(R.id.txt_rating_hd);
        txt_review_hd = (TextView) findViewById(R.id.txt_review_hd);
        checkboxanonymous = (CheckBox) findViewById(R.id.checkboxanonymous);

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getRating() returns a float, so rating is text such as "3.5". No stars gives
                // "", so the user is asked to rate.
                rating = ratingbar.getRating() > 0 ? String.valueOf(ratingbar.getRating()) : "";
                if (Utilities.getInstance().isValidEdittextString(rating)) {
                    // The keyboard is hidden once the rating passes and before the connection
                    // check, so it is gone even when the offline toast appears.
                    Utilities.getInstance().hideSoftKeyboard(RateClassActivity.this);
                    if (Utilities.getInstance().checkInternetConnection(RateClassActivity.this)) {
                        if (checkboxanonymous.isChecked())
                            rateClass(RateClassActivity.this, 1);
                        else
                            rateClass(RateClassActivity.this, 0);
                    } else
                        Utilities.getInstance().showToast(RateClassActivity.this, "Please check your internet connection and then try again. ");
                } else
                    Utilities.getInstance().showToast(RateClassActivity.this, "Please rate the class. ");
            }
        });
    }

    /**
     * annonyStatus is sent as given: 1 for an anonymous review and 0 otherwise. The review text
     * may be empty, because only the rating is checked before this call. The user id defaults to
     * an empty string when none is stored.
     */
    public void rateClass(final Context context, int annonyStatus) {
        final ProgressDialog progressDialog = CustomProgressBar.progressDialog(context);
        progressDialog.show();
        try {
            Call<CommonSuccMsgBean> call = Utilities.getInstance().initializeWebServiceCall(context).rateClass(edt_review.getText().toString(), rating, Utilities.getInstance().getPreferences(context, context.getResources().getString(R.string.str_pref_main_user_details), context.getResources().getString(R.string.str_pref_user_id), ""), AppConstants.CLASS_ID, annonyStatus);
            call.enqueue(new retrofit.Callback<CommonSuccMsgBean>() {
                @Override
                public void onResponse(Response<CommonSuccMsgBean> response, Retrofit retrofit) {
                    if (response.body() != null) {
                        // A body without a succ value gets the generic failure toast instead of a
                        // server message.
                        if (Utilities.getInstance().checkNullity(response.body().getSucc()).equals(""))
                            Utilities.getInstance().showToast(context, context.getResources().getString(R.string.str_toast_webservice_failure));
                        else if (response.body().getSucc().equals("1")) {
                            // succ "1" shows the server message and leaves the screen. "0" shows
                            // the message but keeps the form so the input can be changed and
                            // resubmitted, and any other value shows nothing.
                            Utilities.getInstance().showToast(context, response.body().getMsg());
                            Utilities.getInstance().backPressed(RateClassActivity.this);
                        } else if (response.body().getSucc().equals("0"))
                            Utilities.getInstance().showToast(context, response.body().getMsg());
                    } else
                        Utilities.getInstance().showToast(context, context.getResources().getString(R.string.str_toast_webservice_failure));
                    // Runs after every body branch, including the one that has already closed the
                    // screen. A screen already destroyed has lost the dialog's window.
                    if (!isDestroyed())
                        progressDialog.dismiss();
                }

                @Override
                public void onFailure(Throwable t) {
                    // The dialog is closed before the toast, guarded the same way as in
                    // onResponse.
                    if (!isDestroyed())
                        progressDialog.dismiss();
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
        // onResume also runs after onCreate, so opening the screen logs it in both places.
        MyApplication.getInstance().trackScreenView("Rate Class");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Utilities.getInstance().backPressedWithoutAnimation(this);
    }
}
