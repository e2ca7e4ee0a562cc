/*
 * Collects an email address and submits it to a forgot-password web call through the Retrofit
 * service that Utilities builds. The send button hides the keyboard, stores the typed text in the
 * email field, and checks the address and then connectivity. It then calls callWebservice, which
 * reads that field, so the field must be set first. The call runs asynchronously, and its callback
 * turns the response's succ value into a toast, closes the progress dialog, and leaves the screen
 * only when succ is "1". The email box also shows an inline error when it loses focus while
 * holding an address that fails validation.
 */
package com.daltenex.variopass;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.daltenex.variopass.bean.CommonSuccMsgBean;
import com.daltenex.variopass.utils.CustomProgressBar;
import com.daltenex.variopass.utils.Utilities;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class ForgotPasswordActivity extends AppCompatActivity {

    Toolbar toolbar_actionbar;
    EditText edt_email;
    Button btn_send_link;

    TextView txt1, txt2, txt3, txt4;

    /**
     * Empty until the send button is pressed; callWebservice passes it as the forgotPassword
     * argument.
     */
    String email = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_forgot_password);
        toolbar_actionbar = (Toolbar) findViewById(R.id.toolbar_actionbar);

        setSupportActionBar(toolbar_actionbar);
        ((TextView)toolbar_actionbar.findViewById(R.id.txt_title)).setText("FORGOT PASSWORD");
        ImageButton btn_back = (ImageButton) toolbar_actionbar.findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utilities.getInstance().backPressed(ForgotPasswordActivity.this);
            }
        });

        edt_email = (EditText)findViewById(R.id.edt_email);
        btn_send_link = (Button)findViewById(R.id.btn_send_link);
        txt1 = (TextView)findViewById(R.id.txt1);
        txt2 = (TextView)findViewById(R.id.txt2);
        txt3 = (TextView)findViewById(R.id.txt3);
        txt4 = (TextView)findViewById(R.id.txt4);

        // Validates only when focus is lost, so typing is not interrupted; regaining focus clears
        // any earlier error while the user edits.
        edt_email.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    if(!Utilities.getInstance().validateEmail(edt_email.getText().toString())){
                        edt_email.setError("Please enter valid email id. ");
                    }
                }
                else {
                    edt_email.setError(null);
                }
            }
        });

        btn_send_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Utilities.getInstance().hideSoftKeyboard(ForgotPasswordActivity.this);

                // Stored before validation, so a rejected address still replaces the previous
                // value, but only a passing one reaches callWebservice.
                email = edt_email.getText().toString();

                if(Utilities.getInstance().validateEmail(edt_email.getText().toString())) {

                    // Validation runs first, so an invalid address gets the invalid-email toast
                    // even when offline.
                    if (Utilities.getInstance().checkInternetConnection(ForgotPasswordActivity.this)) {

                       callWebservice();

                    }
                    else {
                        Utilities.getInstance().showToast(ForgotPasswordActivity.this,
                                getResources().getString(R.string.str_toast_internet_failure));
                    }
                }
                else {
                    Utilities.getInstance().showToast(ForgotPasswordActivity.this,
                            getResources().getString(R.string.str_toast_invalid_email));
                }
            }
        });
    }

    public void callWebservice(){
        // Declared final so the asynchronous callbacks below can dismiss it once the call settles.
        final ProgressDialog progressDialog = CustomProgressBar.progressDialog(ForgotPasswordActivity.this);
        progressDialog.show();

        try {
            Call<CommonSuccMsgBean> call = Utilities.getInstance().initializeWebServiceCall(ForgotPasswordActivity.this).forgotPassword(email);

            // enqueue returns at once; onResponse or onFailure runs later with the result.
            call.enqueue(new Callback<CommonSuccMsgBean>() {
                @Override
                public void onResponse(Response<CommonSuccMsgBean> response, Retrofit retrofit) {
                    if (response.body() != null) {

                        // An empty result from checkNullity on succ is treated as a malformed
                        // reply and gets the generic webservice-failure toast instead of the
                        // server message.
                        if (Utilities.getInstance().checkNullity(response.body().getSucc()).equals("")) {
                            Utilities.getInstance().showToast(ForgotPasswordActivity.this,
                                    getResources().getString(R.string.str_toast_webservice_failure));
                            progressDialog.dismiss();
                        } else if (response.body().getSucc().equals("1")) {
                            Utilities.getInstance().showToast(
                                    ForgotPasswordActivity.this, response.body().getMsg());
                            progressDialog.dismiss();
                            Utilities.getInstance().backPressed(ForgotPasswordActivity.this);
                        } else if (response.body().getSucc().equals("0")) {
                            Utilities.getInstance().showToast(
                                    ForgotPasswordActivity.this, response.body().getMsg());
                            progressDialog.dismiss();

                        }
                    } else {
                        Utilities.getInstance().showToast(ForgotPasswordActivity.this,
                                getResources().getString(R.string.str_toast_webservice_failure));
                        progressDialog.dismiss();
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    Utilities.getInstance().showToast(ForgotPasswordActivity.this,
                            t.getLocalizedMessage());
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
        // Recorded on every resume, including a return from another screen, not only on creation.
        MyApplication.getInstance().trackScreenView("Forgot Password");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Utilities.getInstance().backPressedWithoutAnimation(this);
    }
}
