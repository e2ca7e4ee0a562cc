/*
 * Changes the user's password: three fields are checked when they lose focus and again on submit,
 * and then a Retrofit call built by Utilities sends them with the stored user id. The submit
 * handler copies the field text into the old_pswd, new_pswd and retype_pswd fields, and
 * callWebservice reads those fields, so it has to run after that copy. A progress dialog is shown
 * before the call is queued and is dismissed in both callbacks. When the server answers with succ
 * "1", the new password is written to preferences and the screen closes.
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

public class ChangePasswordActivity extends AppCompatActivity {

    EditText edt_old_pswd, edt_new_pswd, edt_retype_new_pswd;
    Button btn_submit;
    Toolbar toolbar_actionbar;

    /**
     * These hold the text as it was at the last submit tap, not the live EditText contents, and
     * these are the values callWebservice sends.
     */
    String old_pswd = "", new_pswd = "", retype_pswd = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_change_pswd);
        MyApplication.getInstance().trackScreenView("Change Password");
        toolbar_actionbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        setSupportActionBar(toolbar_actionbar);

        TextView txt_title = (TextView) toolbar_actionbar.findViewById(R.id.txt_title);
        txt_title.setText("CHANGE PASSWORD");

        ImageButton btn_back = (ImageButton) toolbar_actionbar.findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utilities.getInstance().backPressed(ChangePasswordActivity.this);
            }
        });

        edt_old_pswd = (EditText) findViewById(R.id.edt_old_pswd);
        edt_new_pswd = (EditText) findViewById(R.id.edt_new_pswd);
        edt_retype_new_pswd = (EditText) findViewById(R.id.edt_retype_new_pswd);
        btn_submit = (Button) findViewById(R.id.btn_submit);

        edt_old_pswd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View view, boolean hasFocus) {
                // The check runs only when the field loses focus; gaining focus clears any earlier
                // error so it is not shown while the user types.
                if (!hasFocus) {
                    if (!Utilities.getInstance().isValidEdittextString(edt_old_pswd.getText().toString())) {
                        edt_old_pswd.setError("Please enter valid password. ");
                    }
                } else {
                    edt_old_pswd.setError(null);
                }
            }
        });

        edt_new_pswd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    if (!Utilities.getInstance().isValidEdittextString(edt_new_pswd.getText().toString())) {
                        // The new-password error appears only when the old password is valid, so
                        // with both fields blank, leaving the new field marks nothing and only the
                        // first bad field is flagged.
                        if (Utilities.getInstance().isValidEdittextString(edt_old_pswd.getText().toString())) {
                            edt_new_pswd.setError("Please enter valid password. ");
                        }
                    }
                } else {
                    edt_new_pswd.setError(null);
                }
            }
        });

        edt_retype_new_pswd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    // Leaving the retype field compares it with the new password; the error is
                    // shown only if the new password itself is valid. For example, new "abc" and
                    // retype "abd" show the error, but an empty new field shows none.
                    if (!Utilities.getInstance().matchPassword(edt_new_pswd.getText().toString(), edt_retype_new_pswd.getText().toString())) {
                        if (Utilities.getInstance().isValidEdittextString(edt_new_pswd.getText().toString())) {
                            edt_retype_new_pswd.setError("Please enter valid password. ");
                        }
                    }
                } else {
                    edt_retype_new_pswd.setError(null);
                }
            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before validation, so it closes whether or not a check
                // then fails.
                Utilities.getInstance().hideSoftKeyboard(ChangePasswordActivity.this);

                old_pswd = edt_old_pswd.getText().toString();
                new_pswd = edt_new_pswd.getText().toString();
                retype_pswd = edt_retype_new_pswd.getText().toString();

                // The checks run in order and the first failure gives one toast and stops. For
                // example, all three filled with new "abc" and retype "abc1" stops at the match
                // check. Only when all four pass is the connection tested.
                if (!Utilities.getInstance().isValidEdittextString(old_pswd)) {
                    Utilities.getInstance().showToast(ChangePasswordActivity.this, "Please enter old password. ");
                } else if (!Utilities.getInstance().isValidEdittextString(new_pswd)) {
                    Utilities.getInstance().showToast(ChangePasswordActivity.this, "Please enter new password. ");
                } else if (!Utilities.getInstance().isValidEdittextString(retype_pswd)) {
                    Utilities.getInstance().showToast(ChangePasswordActivity.this, "Please retype your password. ");
                } else if(!Utilities.getInstance().matchPassword(new_pswd, retype_pswd)) {
                    Utilities.getInstance().showToast(ChangePasswordActivity.this, "Your passwords do not match. ");
                }else {
                    // Without a connection no request is made and a toast from string resources is
                    // shown instead.
                    if (Utilities.getInstance().checkInternetConnection(ChangePasswordActivity.this))
                        callWebservice();
                    else
                        Utilities.getInstance().showToast(ChangePasswordActivity.this, getResources().getString(R.string.str_toast_internet_failure));
                }
            } //onClick
        });

    }  //onCreate

    //webservice call
    public void callWebservice() {
        // The dialog is shown before the call is queued; onResponse and onFailure each dismiss it.
        final ProgressDialog progressDialog = CustomProgressBar.progressDialog(ChangePasswordActivity.this);
        progressDialog.show();

        try {
            // All three values are sent, including the retyped one, plus the user id from
            // preferences, which falls back to "-1" when none is stored.
            Call<CommonSuccMsgBean> commonSuccMsgBeanCall =  Utilities.getInstance().initializeWebServiceCall(ChangePasswordActivity.this).changePassword(old_pswd,
                    new_pswd,
                    retype_pswd,
                    Utilities.getInstance().getPreferences(ChangePasswordActivity.this, getResources().getString(R.string.str_pref_main_user_details), getResources().getString(R.string.str_pref_user_id), "-1"));
            commonSuccMsgBeanCall.enqueue(new Callback<CommonSuccMsgBean>() {
                @Override
                public void onResponse(Response<CommonSuccMsgBean> response, Retrofit retrofit) {
                    if (response != null && response.body() != null) {
                        // A succ that checkNullity turns into "" counts as a failure. "1" means
                        // success, and "0" shows the server's message. Any other succ value shows
                        // nothing, but the dialog is still dismissed below.
                        if (Utilities.getInstance().checkNullity(response.body().getSucc()).equals("")) {
                            Utilities.getInstance().showToast(ChangePasswordActivity.this, getResources().getString(R.string.str_toast_webservice_failure));
                        } else if (response.body().getSucc().equals("1")) {
                            Utilities.getInstance().showToast(ChangePasswordActivity.this, response.body().getMsg());
                            // The next start logs in again with the stored password.
                            Utilities.getInstance().savePreferences(ChangePasswordActivity.this, getResources().getString(R.string.str_pref_main_user_details), getResources().getString(R.string.str_pref_pass), new_pswd);
                            Utilities.getInstance().backPressed(ChangePasswordActivity.this);
                        } else if (response.body().getSucc().equals("0")) {
                            Utilities.getInstance().showToast(ChangePasswordActivity.this, response.body().getMsg());
                        }
                    } else { //response null
                        Utilities.getInstance().showToast(ChangePasswordActivity.this, getResources().getString(R.string.str_toast_webservice_failure));
                    }
                    // This runs after every branch, including the null-body case, so the dialog
                    // closes on any response.
                    progressDialog.dismiss();
                }

                @Override
                public void onFailure(Throwable t) {
                    Utilities.getInstance().showToast(ChangePasswordActivity.this, getResources().getString(R.string.str_toast_webservice_failure));
                    progressDialog.dismiss();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MyApplication.getInstance().trackScreenView("Change Password");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Utilities.getInstance().backPressedWithoutAnimation(ChangePasswordActivity.this);
    }
}
