/*
 * Handles OTP entry for a mobile number held in AppConstants.mob_no. The confirm button stores the
 * entered code in otp and sends it to confirmOTP with the stored user id. On success, the user
 * status saved in preferences is rewritten from the response, and a status of "1" opens
 * ConfirmationFragment. The resend link calls callMobileWebservice, which picks provideMobileNo or
 * checkMobileNo by that stored status, so a confirmation changes which endpoint a later resend
 * uses. Both back paths read the shared AppConstants.isComingFrom value to reopen MobileNoActivity
 * or EditProfileActivity.
 */
package com.daltenex.variopass;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.daltenex.variopass.bean.CommonSuccMsgBean;
import com.daltenex.variopass.dialogfragment.ConfirmationFragment;
import com.daltenex.variopass.utils.AppConstants;
import com.daltenex.variopass.utils.CustomProgressBar;
import com.daltenex.variopass.utils.Utilities;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class OTPActivity extends AppCompatActivity
{
    TextView txt_resend,txt1,txt2,txt3;
    /**
     * These fields are static and are reassigned in each onCreate. They therefore refer to the
     * views of the most recently created instance.
     */
    public static EditText edt_otp;
    public static Button btn_cnfm;
    Toolbar toolbar_actionbar;
    /**
     * Holds the code captured when confirm is tapped. callWebservice reads this field rather than
     * the EditText, so it must be assigned before that call.
     */
    String otp="";
    /**
     * Assigned in callMobileWebservice, depending on the stored user status, just before it is
     * enqueued.
     */
    Call<CommonSuccMsgBean> commonSuccMsgBeanCall=null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_otp);
        toolbar_actionbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        setSupportActionBar(toolbar_actionbar);
        TextView txt_title = (TextView) toolbar_actionbar.findViewById(R.id.txt_title);
        txt_title.setText("OTP");
        ImageButton btn_back=(ImageButton)toolbar_actionbar.findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isComingFrom decides which screen is restarted. For any value other than
                // "mobile" or "editprofile", this button does nothing.
                if (AppConstants.isComingFrom.equals("mobile"))
                {
                    Utilities.getInstance().finishAndStartIntent(OTPActivity.this,MobileNoActivity.class);
                }
                else if(AppConstants.isComingFrom.equals("editprofile"))
                {
                    Utilities.getInstance().finishAndStartIntent(OTPActivity.this,EditProfileActivity.class);
                }
            }
        });
        edt_otp=(EditText) findViewById(R.id.edt_otp);
        btn_cnfm=(Button) findViewById(R.id.btn_cnfm);
        txt_resend=(TextView) findViewById(R.id.txt_resend);
        txt1=(TextView) findViewById(R.id.txt1);
        txt2=(TextView) findViewById(R.id.txt2);
        txt3=(TextView) findViewById(R.id.txt3);

        txt_resend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MyApplication.getInstance().trackEvent("Resend OTP","Resend OTP","Resend OTP");
                // A resend is only attempted when the connection check passes. Otherwise the user
                // just sees the internet-failure toast.
                if (Utilities.getInstance().checkInternetConnection(OTPActivity.this))
                {
                    callMobileWebservice(OTPActivity.this,true);
                }
                else
                {
                    Utilities.getInstance().showToast(OTPActivity.this, getResources().getString(R.string.str_toast_internet_failure));
                }
            }
        });
        btn_cnfm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm first rejects an entry for which checkNullity returns "". It then copies
                // the text into otp unchanged; for example, "1234" is sent as typed, with no
                // length or digit check here.
                if (Utilities.getInstance().checkNullity(edt_otp.getText().toString()).equals(""))
                {
                    Utilities.getInstance().showToast(OTPActivity.this, "Please enter valid otp. ");
                    return;
                }
                otp=edt_otp.getText().toString();
                if (Utilities.getInstance().checkInternetConnection(OTPActivity.this))
                {
                    callWebservice(OTPActivity.this);
                }
                else
                {
                    Utilities.getInstance().showToast(OTPActivity.this, getResources().getString(R.string.str_toast_internet_failure));
                }
            }
        });

        // The error mark is shown when focus leaves the field with a value that
        // isValidEdittextString rejects, and cleared when focus returns. It is visual only; the
        // confirm button relies on its own empty check.
        edt_otp.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if (!hasFocus)
                {
                    if (!Utilities.getInstance().isValidEdittextString(edt_otp.getText().toString())) {
                        edt_otp.setError("Please enter valid otp. ");
                    }

                }
                else
                {
                    edt_otp.setError(null);
                }
            }
        });


    }

    /**
     * Sends otp, the mobile number, and the stored user id to confirmOTP. The user id defaults to
     * "-1" when none is saved.
     */
    public void callWebservice(final Context context)
    {
        final ProgressDialog progressDialog= CustomProgressBar.progressDialog(context);
        progressDialog.show();
        try
        {
            Call<CommonSuccMsgBean> call=Utilities.getInstance().initializeWebServiceCall(context).confirmOTP(otp,AppConstants.mob_no,Utilities.getInstance().getPreferences(context,context.getResources().getString(R.string.str_pref_main_user_details),context.getResources().getString(R.string.str_pref_user_id),"-1"));
            call.enqueue(new Callback<CommonSuccMsgBean>() {
                @Override
                public void onResponse(Response<CommonSuccMsgBean> response, Retrofit retrofit) {
                    if (response != null && response.body() != null)
                    {
                        if (response.body().getSucc().equals("1"))
                        {
                            // On success, the stored user status becomes "1" only when the server
                            // returns "1". A missing or any other value stores "0". For example, a
                            // user_status of "2" saves "0", so a later resend uses
                            // provideMobileNo.
                            if (Utilities.getInstance().checkNullity(response.body().getUser_status()).equals(""))
                            {
                                Utilities.getInstance().savePreferences(context,context.getResources().getString(R.string.str_pref_main_user_details),context.getResources().getString(R.string.str_pref_user_status),"0");
                            }
                            else if (response.body().getUser_status().equals("1"))
                            {
                                Utilities.getInstance().savePreferences(context,context.getResources().getString(R.string.str_pref_main_user_details),context.getResources().getString(R.string.str_pref_user_status),"1");
                                // This uses this activity's fragment manager, not the context
                                // passed in. The dialog is added under the tag "Confirmation
                                // Fragment".
                                FragmentManager fm = getSupportFragmentManager();
                                ConfirmationFragment confirmationFragment = new ConfirmationFragment();
                                confirmationFragment.show(fm, "Confirmation Fragment");

                            }
                            else
                            {
                                Utilities.getInstance().savePreferences(context,context.getResources().getString(R.string.str_pref_main_user_details),context.getResources().getString(R.string.str_pref_user_status),"0");
                            }

                        }
                        else if (response.body().getSucc().equals("0"))
                        {
                            // A succ of "0" shows the server's msg as a toast. The stored status
                            // is left unchanged in that case.
                            Utilities.getInstance().showToast(context,response.body().getMsg());
                        }
                    }
                    else
                    {
                        Utilities.getInstance().showToast(context, context.getResources().getString(R.string.str_toast_webservice_failure));
                    }
                    // Dismissed after every branch of onResponse, including an empty body.
                    // onFailure dismisses it separately.
                    progressDialog.dismiss();
                }

                @Override
                public void onFailure(Throwable t) {
                    progressDialog.dismiss();
                    Utilities.getInstance().showToast(context, context.getResources().getString(R.string.str_toast_webservice_failure));
                }
            });

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Chooses the endpoint by the stored user status. For "0" it calls provideMobileNo with the
     * mobile number, the user id and AppConstants.REFERENCE_CODE. For "1" it calls checkMobileNo
     * with the mobile number and the user id. The status is read from the same preference key that
     * callWebservice writes.
     */
    public void callMobileWebservice(final Context context,boolean isResend)
    {
        final ProgressDialog progressDialog= CustomProgressBar.progressDialog(context);
        progressDialog.show();
        try
        {
            if (Utilities.getInstance().getPreferences(context,context.getResources().getString(R.string.str_pref_main_user_details),context.getResources().getString(R.string.str_pref_user_status),"").equals("0"))
            {
                commonSuccMsgBeanCall=Utilities.getInstance().initializeWebServiceCall(context).provideMobileNo(AppConstants.mob_no,Utilities.getInstance().getPreferences(context,context.getResources().getString(R.string.str_pref_main_user_details),context.getResources().getString(R.string.str_pref_user_id),""),AppConstants.REFERENCE_CODE);
            }
            else if (Utilities.getInstance().getPreferences(context,context.getResources().getString(R.string.str_pref_main_user_details),context.getResources().getString(R.string.str_pref_user_status),"").equals("1"))
            {
                commonSuccMsgBeanCall=Utilities.getInstance().initializeWebServiceCall(context).checkMobileNo(AppConstants.mob_no,Utilities.getInstance().getPreferences(context,context.getResources().getString(R.string.str_pref_main_user_details),context.getResources().getString(R.string.str_pref_user_id),""));
            }



            // The call picked above is kept in the field and enqueued here. The same callback
            // handles either endpoint's response.
            commonSuccMsgBeanCall.enqueue(new Callback<CommonSuccMsgBean>() {
                @Override
                public void onResponse(Response<CommonSuccMsgBean> response, Retrofit retrofit) {
                    if (response.body() != null)
                    {
                        // A succ of "1" shows a fixed "sent" message and ignores the server's msg.
                        // A succ of "0" shows the server's msg instead.
                        if (response.body().getSucc().equals("1"))
                        {
                            {
                                Utilities.getInstance().showToast(context, "Your otp has been successfully sent. ");
                            }

                        }
                        else if (response.body().getSucc().equals("0"))
                        {
                            Utilities.getInstance().showToast(context,response.body().getMsg());
                        }

                    }
                    else
                    {
                        Utilities.getInstance().showToast(context, context.getResources().getString(R.string.str_toast_webservice_failure));
                    }
                    progressDialog.dismiss();

                }

                @Override
                public void onFailure(Throwable t) {
                    // Unlike callWebservice, a network failure here shows the throwable's own
                    // localized message, not the generic failure string resource.
                    Utilities.getInstance().showToast(context, t.getLocalizedMessage());
                    progressDialog.dismiss();


                }
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The screen view is reported on every resume, including the first one after onCreate.
        MyApplication.getInstance().trackScreenView("OTP Screen");
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() finishes this activity first. The same isComingFrom mapping as the
        // toolbar back button then opens the previous screen.
        super.onBackPressed();
        if (AppConstants.isComingFrom.equals("mobile"))
        {
            Utilities.getInstance().finishAndStartIntent(this,MobileNoActivity.class);
        }
        else if(AppConstants.isComingFrom.equals("editprofile"))
        {
            Utilities.getInstance().finishAndStartIntent(this,EditProfileActivity.class);
        }
    }
}
