/*
 * Collects a mobile number, validates it, and sends it to a Retrofit web service; a success reply
 * moves the user on to OTPActivity. The stored user status in the user-details preferences decides
 * two things: whether the referral field is shown, and which endpoint callMobileWebservice uses.
 * Status "0" calls provideMobileNo with the referral code, and status "1" calls checkMobileNo
 * without it. The submit handler stores the number in the static mob_no before the call, and the
 * request and its callback read it from there. Going back, by toolbar or by hardware key, clears
 * the whole user-details preferences file and sets the shared refreshPage flag.
 */
package com.daltenex.variopass;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.analytics.Tracker;
import com.daltenex.variopass.bean.CommonSuccMsgBean;
import com.daltenex.variopass.utils.AppConstants;
import com.daltenex.variopass.utils.CustomProgressBar;
import com.daltenex.variopass.utils.Utilities;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class MobileNoActivity extends AppCompatActivity {

    Toolbar toolbar_actionbar;
    EditText edt_mobile, edt_Referral;
    Button btn_submit;
    private Tracker mTracker;
    private String TAG = getClass().getSimpleName();
    /**
     * Static and shared: the submit handler writes it, and callMobileWebservice and its callback
     * read it, so it must be set before the call is made.
     */
    public static String mob_no = "";
    Call<CommonSuccMsgBean> commonSuccMsgBeanCall = null;
    TextView txt1, txt2, txt3;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_mobile);

        MyApplication.getInstance().trackScreenView("Mobile number Screen");

        toolbar_actionbar =(Toolbar)findViewById(R.id.toolbar_actionbar);
        setSupportActionBar(toolbar_actionbar);

        TextView txt_title = (TextView) toolbar_actionbar.findViewById(R.id.txt_title);
        txt_title.setText("MOBILE");

        ImageButton btn_back = (ImageButton) toolbar_actionbar.findViewById(R.id.btn_back);

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears every key in the user-details file, not just the number, and then sets
                // refreshPage; onBackPressed does the same work but calls super first and leaves
                // without animation.
                SharedPreferences loginPref = getSharedPreferences(getResources().getString(R.string.str_pref_main_user_details), MODE_PRIVATE);
                SharedPreferences.Editor loginEditor = loginPref.edit();
                loginEditor.clear();
                loginEditor.commit();
                AppConstants.refreshPage=true;
                Utilities.getInstance().backPressed(MobileNoActivity.this);
            }
        });

        edt_mobile = (EditText) findViewById(R.id.edt_mobile);
        edt_Referral = (EditText) findViewById(R.id.edt_Referral);
        btn_submit = (Button) findViewById(R.id.btn_submit);

         // The stored status string decides the referral field: "0" shows it and "1" hides it. Any
         // other value, including the "" default when nothing is stored, leaves the visibility set
         // by the layout.
         if(Utilities.getInstance().getPreferences(this, getResources().getString(R.string.str_pref_main_user_details), getResources().getString(R.string.str_pref_user_status),"").equals("0")){
            edt_Referral.setVisibility(View.VISIBLE);
        }else if(Utilities.getInstance().getPreferences(this, getResources().getString(R.string.str_pref_main_user_details), getResources().getString(R.string.str_pref_user_status),"").equals("1")){
            edt_Referral.setVisibility(View.GONE);
        }
        txt1 = (TextView) findViewById(R.id.txt1);
        txt2 = (TextView) findViewById(R.id.txt2);
         txt3 = (TextView) findViewById(R.id.txt3);
        edt_mobile.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                // Validates when focus leaves the field and clears the error when focus returns,
                // so the error appears only after the user moves away.
                if (!hasFocus)
                {
                    if(!Utilities.getInstance().validateMobileNo(edt_mobile.getText().toString())){
                        edt_mobile.setError("Please enter valid mobile number. ");
                    }
                } else
                    edt_mobile.setError(null);
            }
        });
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copied into the static before validation, so the request sends exactly this
                // text.
                mob_no = edt_mobile.getText().toString();
                // Two validation helpers must both pass, and either failure shows the same
                // invalid-mobile toast; the connection check runs only after the number passes.
                if (Utilities.getInstance().isValidEdittextString(mob_no)) {
                    if (Utilities.getInstance().validateMobileNo(mob_no)) {
                        if (Utilities.getInstance().checkInternetConnection(MobileNoActivity.this)) {
                            callMobileWebservice(MobileNoActivity.this);
                        } else {
                            Utilities.getInstance().showToast(MobileNoActivity.this, getResources().getString(R.string.str_toast_internet_failure));
                        }
                    } else {
                        Utilities.getInstance().showToast(MobileNoActivity.this, getResources().getString(R.string.str_toast_invalid_mobile));
                    }
                } else {
                    Utilities.getInstance().showToast(MobileNoActivity.this, getResources().getString(R.string.str_toast_invalid_mobile));
                }
                // The keyboard is hidden on every path through this handler, whether the request
                // went out or a toast was shown.
                Utilities.getInstance().hideSoftKeyboard(MobileNoActivity.this);
            }
        });

    }


    public void callMobileWebservice(final Context context){

        // Shown before the request starts; both callbacks dismiss it, and onResponse does so only
        // after handling the body.
        final ProgressDialog progressDialog = CustomProgressBar.progressDialog(context);

        progressDialog.show();

        // The referral text is read and trimmed even when the field is hidden. With status "1" it
        // is not sent, but it is still copied to AppConstants on success.
        final String ref_code=edt_Referral.getText().toString().trim();

        try{

            // Status "0" sends the number, the stored user id (default "") and the referral code;
            // status "1" sends only the number and the user id.
            if(Utilities.getInstance().getPreferences(context, context.getResources().getString(R.string.str_pref_main_user_details), context.getResources().getString(R.string.str_pref_user_status),"").equals("0")) {
                commonSuccMsgBeanCall = Utilities.getInstance().initializeWebServiceCall(context).provideMobileNo(mob_no, Utilities.getInstance().getPreferences(context, context.getResources().getString(R.string.str_pref_main_user_details), context.getResources().getString(R.string.str_pref_user_id),""), ref_code);
            }else if(Utilities.getInstance().getPreferences(context, context.getResources().getString(R.string.str_pref_main_user_details), context.getResources().getString(R.string.str_pref_user_status),"").equals("1")){
                commonSuccMsgBeanCall =Utilities.getInstance().initializeWebServiceCall(context).checkMobileNo(mob_no, Utilities.getInstance().getPreferences(context, context.getResources().getString(R.string.str_pref_main_user_details), context.getResources().getString(R.string.str_pref_user_id),""));
            }

            // enqueue returns at once, and the outcome arrives later in onResponse or onFailure.
            commonSuccMsgBeanCall.enqueue(new Callback<CommonSuccMsgBean>() {
                @Override
                public void onResponse(Response<CommonSuccMsgBean> response, Retrofit retrofit) {
                    // Retrofit returns a null body for an unsuccessful HTTP reply, which is
                    // treated here like a failure. A succ value other than "1" or "0" shows
                    // nothing, but the progress dialog is still dismissed.
                    if (response.body() != null) {
                        if (response.body().getSucc().equals("1")) {
                            // Copies the number and the referral code into shared statics and
                            // marks the origin as "mobile" before finishing this screen and
                            // opening OTPActivity.
                            AppConstants.mob_no=mob_no;
                            AppConstants.REFERENCE_CODE =ref_code;
                            AppConstants.isComingFrom="mobile";
                            Utilities.getInstance().finishAndStartIntent(context, OTPActivity.class);
                        } else if (response.body().getSucc().equals("0")) {
                            Utilities.getInstance().showToast(context, response.body().getMsg());
                        }
                    }else{
                        Utilities.getInstance().showToast(context, context.getResources().getString(R.string.str_toast_webservice_failure));
                    }
                    progressDialog.dismiss();
                }

                @Override
                public void onFailure(Throwable t) {
                    Utilities.getInstance().showToast(context, context.getResources().getString(R.string.str_toast_webservice_failure));
                    progressDialog.dismiss();
                }
            });


        } catch (Exception e) {
            // An exception thrown while building or enqueuing the call is only printed; no
            // callback runs, so the progress dialog stays on screen.
            e.printStackTrace();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // onCreate records the same screen name, so the first display logs it twice and every
        // later resume logs it once.
        MyApplication.getInstance().trackScreenView("Mobile number Screen");
    }

    @Override
    public void onBackPressed() {
        // Calls super first, then clears the user-details preferences and sets refreshPage like
        // the toolbar back button, and leaves through backPressedWithoutAnimation.
        super.onBackPressed();
        SharedPreferences loginPref = getSharedPreferences(getResources().getString(R.string.str_pref_main_user_details), MODE_PRIVATE);
        SharedPreferences.Editor loginEditor = loginPref.edit();
        loginEditor.clear();
        loginEditor.commit();
        AppConstants.refreshPage=true;
        Utilities.getInstance().backPressedWithoutAnimation(this);
    }

}
