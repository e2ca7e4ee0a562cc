/*
 * Runs the account sign-up screen. A user either types a name, email, password and gender, or logs
 * in with Facebook so the app can fetch the same profile through a Graph "me" request. Either way
 * the user is registered through a Retrofit web service. Both paths first copy the details into
 * static AppConstants fields, and callWebservice reads those fields back to build the request, so
 * they must be filled before it is called. A reply with succ "1" and a user id is saved into
 * shared preferences, and the screen is swapped for MobileNoActivity. Facebook results reach the
 * login callback only because onActivityResult hands them to callbackManager.
 */
package com.daltenex.variopass;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.daltenex.variopass.bean.CityBean;
import com.daltenex.variopass.bean.CommonSuccMsgBean;
import com.daltenex.variopass.utils.AppConstants;
import com.daltenex.variopass.utils.CustomProgressBar;
import com.daltenex.variopass.utils.Utilities;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * Holds its widgets and Facebook helpers as fields so the anonymous listeners created in onCreate,
 * and the callbacks in callWebservice, can reach them after onCreate returns.
 */
public class SignUpActivity extends AppCompatActivity {

    RadioButton radioFemale, radioMale, radio_selected;
    RadioGroup radiogroup_gender;
    Toolbar toolbar_actionbar;
    Button btn_submit;
    /**
     * Written on each submit tap with the RadioGroup's checked id. RadioGroup gives -1 when no
     * button is checked, and findViewById(-1) then returns null, which the submit handler
     * tolerates.
     */
    int radio_id = 0;
    TextView txt_terms_use;
    RelativeLayout reltv_cnct_fb;
    EditText edt_firstname, edt_lastname, edt_email, edt_password;
    /**
     * selected_gndr starts empty, so the gender check on submit fails until a radio button has
     * been read. It becomes "1" for Male or "2" for Female and is passed as the gender argument of
     * signUp. Nothing here clears it again.
     */
    String city = "", selected_gndr = "";
    ArrayList<String> city_arraylist;
    CityBean cityBean[];
    /**
     * Receives the Facebook login activity results that onActivityResult forwards, and routes them
     * to the FacebookCallback registered on LoginManager in onCreate.
     */
    CallbackManager callbackManager;
    /**
     * Replaced on every Facebook button tap and stopped in onDestroy. Its token-change callback
     * hands the new token to updateWithToken.
     */
    AccessTokenTracker accessTokenTracker;
    LinearLayout linr_parent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The Facebook SDK is initialized before the callback manager is created and before
        // LoginManager is used further down in onCreate.
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();

        setContentView(R.layout.layout_signup);

        toolbar_actionbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        setSupportActionBar(toolbar_actionbar);

        ((TextView) toolbar_actionbar.findViewById(R.id.txt_title)).setText("SIGN UP");
        ImageButton btn_back = (ImageButton) toolbar_actionbar.findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar back arrow and the system back key both set the static refreshPage
                // flag, but only when citySelectionFrom equals "home". When the screen was reached
                // from anywhere else, the flag keeps whatever value it already had.
                if (AppConstants.citySelectionFrom.equals("home")) {
                    AppConstants.refreshPage = true;
                }
                Utilities.getInstance().backPressed(SignUpActivity.this);
            }
        });

        txt_terms_use = (TextView) findViewById(R.id.txt_terms_use);
        reltv_cnct_fb = (RelativeLayout) findViewById(R.id.reltv_cnct_fb);
        edt_email = (EditText) findViewById(R.id.edt_email);
        edt_firstname = (EditText) findViewById(R.id.edt_firstname);
        edt_lastname = (EditText) findViewById(R.id.edt_lastname);
        edt_password = (EditText) findViewById(R.id.edt_password);
        radiogroup_gender = (RadioGroup) findViewById(R.id.radiogroup_gender);
        radioFemale = (RadioButton) findViewById(R.id.radioFemale);
        radioMale = (RadioButton) findViewById(R.id.radioMale);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        linr_parent = (LinearLayout) findViewById(R.id.linr_parent);

        //on click of Terms of USE
        txt_terms_use.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The terms link opens the URL from AppConstants through an ACTION_VIEW intent, so
                // whichever installed app handles that URI shows the page.
                Uri page = Uri.parse(AppConstants.URL_TERMS_OF_USE);
                startActivity(new Intent(Intent.ACTION_VIEW, page));
            }
        });

        //on focus change for edt_firstname - Checking first name
        edt_firstname.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Each field is checked when it loses focus and its inline error is cleared when
                // it regains focus, so an old message does not stay on screen while the user
                // corrects the text.
                if (!hasFocus) {
                    if (!Utilities.getInstance().isValidEdittextString(edt_firstname.getText().toString())) {
                        edt_firstname.setError("Please enter valid firstname. ");
                    }
                } else {
                    System.out.println(hasFocus);
                    edt_firstname.setError(null);
                }
            }
        });

        //on focus change for edt_lastname - Checking last name
        edt_lastname.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    // The last name is flagged only while the first name passes the same check.
                    // The email listener depends on the last name and the password listener
                    // depends on the email in the same way. So tabbing through an empty form marks
                    // only the first field, not every field at once.
                    if (!Utilities.getInstance().isValidEdittextString(edt_lastname.getText().toString()) &&
                            Utilities.getInstance().isValidEdittextString(edt_firstname.getText().toString())) {
                        edt_lastname.setError("Please enter valid lastname. ");
                    }
                } else {
                    edt_lastname.setError(null);
                }
            }
        });

        //on focus change for edt_email - Checking email id
        edt_email.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (!Utilities.getInstance().validateEmail(edt_email.getText().toString()) &&
                            (Utilities.getInstance().isValidEdittextString(edt_lastname.getText().toString()))) {
                        edt_email.setError("Please enter valid email id. ");
                    }
                } else {
                    edt_email.setError(null);
                }
            }
        });

        //It will check password field is valid or not
        edt_password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    // The password error depends on validateEmail passing for the email field,
                    // which continues the chain from the fields above.
                    if (!Utilities.getInstance().isValidEdittextString(edt_password.getText().toString()) &&
                            Utilities.getInstance().validateEmail(edt_email.getText().toString())) {
                        edt_password.setError("Please enter valid password. ");
                    }
                } else {
                    edt_password.setError(null);
                }
            }
        });


        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The gender is read fresh on each tap. It is matched by the button's label text:
                // "Male" maps to "1" and "Female" to "2". Any other label, or no checked button,
                // leaves selected_gndr with its previous value.
                radio_id = radiogroup_gender.getCheckedRadioButtonId();
                radio_selected = (RadioButton) findViewById(radio_id);
                if (radio_selected != null) {
                    if (radio_selected.getText().toString().equals("Male")) {
                        selected_gndr = "1";
                    } else if (radio_selected.getText().toString().equals("Female")) {
                        selected_gndr = "2";
                    }
                }
                // The checks below form one if/else chain in field order: first name, last name,
                // email, password, gender. Only the first failing check shows a toast, and
                // registration starts only when all of them pass. For example, valid names and
                // email with an empty password give the password toast, and gender is never
                // examined.
                Utilities.getInstance().hideSoftKeyboard(SignUpActivity.this);

                //It will check first name is valid or not and display error message
                if (!Utilities.getInstance().isValidEdittextString(edt_firstname.getText().toString())) {
                    Utilities.getInstance().showToast(SignUpActivity.this, "Please enter valid firstname. ");
                }

                //It will check last name is valid or not and display error message
                else if (!Utilities.getInstance().isValidEdittextString(edt_lastname.getText().toString())) {
                    Utilities.getInstance().showToast(SignUpActivity.this, "Please enter valid lastname. ");

                }

                //It will check email id is valid or not and display error message
                else if (!Utilities.getInstance().validateEmail(edt_email.getText().toString())) {
                    Utilities.getInstance().showToast(SignUpActivity.this, "Please enter valid email id. ");
                }

                //It will check password is valid or not and display error message
                else if (!Utilities.getInstance().isValidEdittextString(edt_password.getText().toString())) {
                    Utilities.getInstance().showToast(SignUpActivity.this, "Please enter valid password. ");
                }

                //It will check gender is selected or not and display error message
                else if (!Utilities.getInstance().isValidEdittextString(selected_gndr)) {
                    Utilities.getInstance().showToast(SignUpActivity.this, "Please select your gender. ");
                } else {
                    // The form values go into static AppConstants fields because callWebservice
                    // builds the signUp request from them and later saves USERNAME, PASSWORD and
                    // STATUS into preferences. Setting STATUS to "" marks a plain sign-up, while
                    // the Facebook path sets "fb".
                    AppConstants.FIRSTNAME = edt_firstname.getText().toString();
                    AppConstants.LASTNAME = edt_lastname.getText().toString();
                    AppConstants.USERNAME = edt_email.getText().toString();
                    AppConstants.PASSWORD = edt_password.getText().toString();
                    AppConstants.STATUS = "";

                    //Call webservice to register user
                    if (Utilities.getInstance().checkInternetConnection(SignUpActivity.this)) {
                        callWebservice(SignUpActivity.this, "call_signup");
                    } else {
                        Utilities.getInstance().showToast(SignUpActivity.this,
                                getResources().getString(R.string.str_toast_internet_failure));
                    }
                }
            }
        });

        // Registered once in onCreate. LoginManager delivers results here only after
        // callbackManager.onActivityResult has been called with the login activity's result.
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        // On a successful login, asks the Graph API for the user's own profile
                        // using the new access token. The fields parameter is attached before
                        // executeAsync sends the request.
                        GraphRequest request = GraphRequest.newMeRequest(
                                loginResult.getAccessToken(),
                                new GraphRequest.GraphJSONObjectCallback() {
                                    @Override
                                    public void onCompleted(JSONObject object, GraphResponse response) {

                                        // A Graph error ends the flow silently: no toast is shown,
                                        // nothing is stored and no registration is attempted.
                                        if (response.getError() == null) {
                                            // optString returns "" when the key is missing, so a
                                            // profile without an email, for example when the email
                                            // permission was declined, gets the failure toast.
                                            // Nothing is stored or sent in that case.
                                            if (object.optString("email").equals("") || object.optString("email") == null) {
                                                Toast.makeText(SignUpActivity.this, getResources().getString(R.string.str_toast_fb_failure), Toast.LENGTH_LONG).show();
                                            } else {

                                                // Every profile field follows the same rule. If
                                                // checkFbNullity gives "" for the key, the
                                                // AppConstants field is set to ""; otherwise it gets
                                                // the optString value. The Facebook id goes into
                                                // PASSWORD, which signUpWithFb sends and which is
                                                // later stored as the password preference.
                                                if (Utilities.getInstance().checkFbNullity(object, "id").equals("")) {
                                                    AppConstants.PASSWORD = "";
                                                } else {
                                                    AppConstants.PASSWORD = object.optString("id");
                                                    AppConstants.FB_PROFILE_PIC = "http://graph.facebook.com/" + object.optString("id") + "/picture?type=large";
                                                }

                                                if (Utilities.getInstance().checkFbNullity(object, "email").equals("")) {
                                                    AppConstants.USERNAME = "";
                                                } else {
                                                    AppConstants.USERNAME = object.optString("email");
                                                }

                                                if (Utilities.getInstance().checkFbNullity(object, "first_name").equals("")) {
                                                    AppConstants.FIRSTNAME = "";
                                                } else {
                                                    AppConstants.FIRSTNAME = object.optString("first_name");
                                                }

                                                if (Utilities.getInstance().checkFbNullity(object, "last_name").equals("")) {
                                                    AppConstants.LASTNAME = "";
                                                } else {
                                                    AppConstants.LASTNAME = object.optString("last_name");
                                                }

                                                if (Utilities.getInstance().checkFbNullity(object, "gender").equals("")) {
                                                    AppConstants.GENDER = "";
                                                } else {
                                                    AppConstants.GENDER = object.optString("gender");
                                                }

                                                if (Utilities.getInstance().checkFbNullity(object, "birthday").equals("")) {
                                                    AppConstants.DOB = "";
                                                } else {
                                                    AppConstants.DOB = object.optString("birthday");
                                                }

                                                // STATUS "fb" is saved into the status preference by
                                                // callWebservice on success. That is how it differs
                                                // from the "" of the form sign-up.
                                                AppConstants.STATUS = "fb";

                                                // The Facebook registration starts straight from the
                                                // Graph callback once the fields are set; no submit
                                                // tap is needed.
                                                if (Utilities.getInstance().checkInternetConnection(SignUpActivity.this)) {
                                                    callWebservice(SignUpActivity.this, "call_signup_fb");
                                                } else {
                                                    Utilities.getInstance().showToast(SignUpActivity.this,
                                                            getResources().getString(R.string.str_toast_internet_failure));
                                                }
                                            }
                                        }
                                    }
                                });
                        Bundle parameters = new Bundle();
                        // These fields limit what the "me" response contains. Every key read above
                        // must stay in this list, or optString would return "" for it.
                        parameters.putString("fields", "email,id,first_name,last_name,gender,birthday,picture.type(large)");
                        request.setParameters(parameters);
                        request.executeAsync();
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        // Cancelling the login does nothing and leaves the screen as it is. On an
                        // authorization error while the SDK still holds a token, the code logs
                        // out, so the next attempt starts without that token.
                        exception.printStackTrace();
                        if (exception instanceof FacebookAuthorizationException) {
                            if (AccessToken.getCurrentAccessToken() != null) {
                                LoginManager.getInstance().logOut();
                            }
                        }
                    }


                });


        reltv_cnct_fb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The analytics event is recorded before the login flow starts, so it counts taps
                // whether or not the login succeeds.
                MyApplication.getInstance().trackEvent("Sign Up With FB", "FB Sign Up", "FB Sigh Up");
                loginViaFB();
            }
        });
    }

    //Starts the Facebook login and tracks access token changes
    public void loginViaFB() {

        // The old tracker is stopped before it is replaced. Otherwise the tracker from each
        // earlier tap would keep calling updateWithToken on every token change.
        if (accessTokenTracker != null) {
            accessTokenTracker.stopTracking();
        }
        accessTokenTracker = new AccessTokenTracker() {
            @Override
            protected void onCurrentAccessTokenChanged(
                    AccessToken oldAccessToken,
                    AccessToken newAccessToken) {
                updateWithToken(newAccessToken);
            }
        };
        // Asks only for the email and public_profile read permissions. The result comes back
        // through onActivityResult, then callbackManager, then the callback registered in
        // onCreate.
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("email", "public_profile"));
    }

    //Save the social details of user
    public void updateWithToken(AccessToken currentAccessToken) {
        // Mirrors the Graph callback in onSuccess: the same fields, the same empty-value rules,
        // the same AppConstants writes and STATUS "fb". Unlike that callback, it starts no web
        // service call. A null token, as after a logout, does nothing.
        if (currentAccessToken != null) {
            GraphRequest request = GraphRequest.newMeRequest(currentAccessToken, new GraphRequest.GraphJSONObjectCallback() {
                @Override
                public void onCompleted(JSONObject object, GraphResponse response) {
                    // As in the login path, a Graph error or an empty email leaves AppConstants
                    // untouched apart from the failure toast.
                    if (response.getError() == null) {
                        if (object.optString("email").equals("") || object.optString("email") == null) {
                            Toast.makeText(SignUpActivity.this, getResources().getString(R.string.str_toast_fb_failure), Toast.LENGTH_LONG).show();
                        } else {

                            if (Utilities.getInstance().checkFbNullity(object, "id").equals("")) {
                                AppConstants.PASSWORD = "";
                            } else {
                                AppConstants.PASSWORD = object.optString("id");
                                AppConstants.FB_PROFILE_PIC = "http://graph.facebook.com/" + object.optString("id") + "/picture?type=large";
                            }

                            if (Utilities.getInstance().checkFbNullity(object, "email").equals("")) {
                                AppConstants.USERNAME = "";
                            } else {
                                AppConstants.USERNAME = object.optString("email");
                            }

                            if (Utilities.getInstance().checkFbNullity(object, "first_name").equals("")) {
                                AppConstants.FIRSTNAME = "";
                            } else {
                                AppConstants.FIRSTNAME = object.optString("first_name");
                            }

                            if (Utilities.getInstance().checkFbNullity(object, "last_name").equals("")) {
                                AppConstants.LASTNAME = "";
                            } else {
                                AppConstants.LASTNAME = object.optString("last_name");
                            }

                            if (Utilities.getInstance().checkFbNullity(object, "gender").equals("")) {
                                AppConstants.GENDER = "";
                            } else {
                                AppConstants.GENDER = object.optString("gender");
                            }

                            if (Utilities.getInstance().checkFbNullity(object, "birthday").equals("")) {
                                AppConstants.DOB = "";
                            } else {
                                AppConstants.DOB = object.optString("birthday");
                            }

                            AppConstants.STATUS = "fb";
                        }
                    }
                }
            });
            // Uses the same field list as the login path, so every key read in the callback above
            // is present in the response.
            Bundle parameters = new Bundle();
            parameters.putString("fields", "email,id,first_name,last_name,gender,birthday,picture.type(large)");
            request.setParameters(parameters);
            request.executeAsync();

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This forwarding is what lets the Facebook login result reach LoginManager. Without it
        // the registered FacebookCallback would never run.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed runs first, then the flag is set, then backPressedWithoutAnimation.
        if (AppConstants.citySelectionFrom.equals("home")) {
            AppConstants.refreshPage = true;
        }
        Utilities.getInstance().backPressedWithoutAnimation(this);
    }

    public void callWebservice(final Context context, String webserviceToBeCalled) {
        // One progress dialog is created per call. Each chosen request dismisses it in both
        // onResponse and onFailure.
        final ProgressDialog progressDialog = CustomProgressBar.progressDialog(context);
        progressDialog.show();

        try {
            // The request is chosen by the string argument. "call_signup" sends the form data with
            // selected_gndr, and "call_signup_fb" sends the Facebook profile data.
            if (webserviceToBeCalled.equals("call_signup")) {
                // The argument order is first name, last name, email as username, password, gender
                // code, then an empty string for the last parameter.
                Call<CommonSuccMsgBean> commonSuccMsgBeanCall = Utilities.getInstance().initializeWebServiceCall(this).signUp(AppConstants.FIRSTNAME, AppConstants.LASTNAME, AppConstants.USERNAME, AppConstants.PASSWORD, selected_gndr, "");
                commonSuccMsgBeanCall.enqueue(new Callback<CommonSuccMsgBean>() {
                    @Override
                    public void onResponse(Response<CommonSuccMsgBean> response, Retrofit retrofit) {
                        // A null body, which Retrofit gives for an unsuccessful HTTP status, shows
                        // the generic web service failure toast.
                        if (response.body() != null) {

                            // succ "1" means success and "0" shows the server's msg text. Any
                            // other succ value shows nothing, but the dialog is still dismissed
                            // below.
                            if (response.body().getSucc().equals("1")) {
                                // A success reply without a user id sets the user status
                                // preference to "0", blanks the stored id, username, password and
                                // status, and keeps this screen open.
                                if (Utilities.getInstance().checkNullity(response.body().getUser_id_pk()).equals("")) {
                                    Utilities.getInstance().savePreferences(context, context.getResources().getString(R.string.str_pref_main_user_details), context.getResources().getString(R.string.str_pref_user_status), "0");
                                    Utilities.getInstance().savePreferences(context, "USER_DETAILS", context.getResources().getString(R.string.str_pref_user_id), "");
                                    Utilities.getInstance().savePreferences(context, "USER_DETAILS", context.getResources().getString(R.string.str_pref_username), "");
                                    Utilities.getInstance().savePreferences(context, "USER_DETAILS", context.getResources().getString(R.string.str_pref_pass), "");
                                    Utilities.getInstance().savePreferences(context, "USER_DETAILS", context.getResources().getString(R.string.str_pref_status), "");
                                } else {
                                    // user_status "0" or "1" is stored as is. Any other value
                                    // leaves the previously stored status untouched.
                                    if (response.body().getUser_status().equals("0")) {
                                        Utilities.getInstance().savePreferences(context, context.getResources().getString(R.string.str_pref_main_user_details), context.getResources().getString(R.string.str_pref_user_status), "0");

                                    } else if (response.body().getUser_status().equals("1")) {
                                        Utilities.getInstance().savePreferences(context, context.getResources().getString(R.string.str_pref_main_user_details), context.getResources().getString(R.string.str_pref_user_status), "1");
                                    }
                                    // The server's user id is stored together with the username,
                                    // password and STATUS from AppConstants, so the preferences
                                    // hold the values that were just sent.
                                    Utilities.getInstance().savePreferences(context, "USER_DETAILS", context.getResources().getString(R.string.str_pref_user_id), response.body().getUser_id_pk());
                                    Utilities.getInstance().savePreferences(context, "USER_DETAILS", context.getResources().getString(R.string.str_pref_username), AppConstants.USERNAME);
                                    Utilities.getInstance().savePreferences(context, "USER_DETAILS", context.getResources().getString(R.string.str_pref_pass), AppConstants.PASSWORD);
                                    Utilities.getInstance().savePreferences(context, "USER_DETAILS", context.getResources().getString(R.string.str_pref_status), AppConstants.STATUS);
                                    // In the form sign-up, only this branch, a success reply with
                                    // a user id, leaves the screen for MobileNoActivity.
                                    Utilities.getInstance().finishAndStartIntent(SignUpActivity.this, MobileNoActivity.class);
                                }
                            } else if (response.body().getSucc().equals("0")) {
                                Utilities.getInstance().showToast(SignUpActivity.this, response.body().getMsg());
                            }
                        } else {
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
            } else if (webserviceToBeCalled.equals("call_signup_fb")) {

                // The argument order differs from signUp: email, password (the Facebook id), first
                // name, last name, gender, birthday, then the picture URL.
                Call<CommonSuccMsgBean> commonSuccMsgBeanCall = Utilities.getInstance().initializeWebServiceCall(this).signUpWithFb(AppConstants.USERNAME, AppConstants.PASSWORD, AppConstants.FIRSTNAME, AppConstants.LASTNAME, AppConstants.GENDER, AppConstants.DOB, AppConstants.FB_PROFILE_PIC);
                commonSuccMsgBeanCall.enqueue(new Callback<CommonSuccMsgBean>() {
                    @Override
                    public void onResponse(Response<CommonSuccMsgBean> response, Retrofit retrofit) {
                        if (response.body() != null) {

                            if (response.body().getSucc().equals("1")) {
                                if (Utilities.getInstance().checkNullity(response.body().getUser_id_pk()).equals("")) {
                                    Utilities.getInstance().savePreferences(context, context.getResources().getString(R.string.str_pref_main_user_details), context.getResources().getString(R.string.str_pref_user_status), "0");
                                    Utilities.getInstance().savePreferences(context, "USER_DETAILS", context.getResources().getString(R.string.str_pref_user_id), "");
                                    Utilities.getInstance().savePreferences(context, "USER_DETAILS", context.getResources().getString(R.string.str_pref_username), "");
                                    Utilities.getInstance().savePreferences(context, "USER_DETAILS", context.getResources().getString(R.string.str_pref_pass), "");
                                    Utilities.getInstance().savePreferences(context, "USER_DETAILS", context.getResources().getString(R.string.str_pref_status), "");
                                } else {
                                    // Unlike the form path, any user_status from the reply is
                                    // stored, passed through checkNullity first.
                                    Utilities.getInstance().savePreferences(context, context.getResources().getString(R.string.str_pref_main_user_details), context.getResources().getString(R.string.str_pref_user_status), Utilities.getInstance().checkNullity(response.body().getUser_status()));
                                    Utilities.getInstance().savePreferences(context, "USER_DETAILS", context.getResources().getString(R.string.str_pref_user_id), response.body().getUser_id_pk());
                                    Utilities.getInstance().savePreferences(context, "USER_DETAILS", context.getResources().getString(R.string.str_pref_username), AppConstants.USERNAME);
                                    Utilities.getInstance().savePreferences(context, "USER_DETAILS", context.getResources().getString(R.string.str_pref_pass), AppConstants.PASSWORD);
                                    Utilities.getInstance().savePreferences(context, "USER_DETAILS", context.getResources().getString(R.string.str_pref_status), AppConstants.STATUS);

                                }
                                // Here MobileNoActivity opens on every succ "1" reply, whether or
                                // not a user id came back.
                                Utilities.getInstance().finishAndStartIntent(SignUpActivity.this, MobileNoActivity.class);
                            } else if (response.body().getSucc().equals("0")) {
                                Utilities.getInstance().showToast(SignUpActivity.this, response.body().getMsg());
                            }
                        } else {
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
            }
        } catch (Exception e) {
            // An exception while building or enqueuing the request is only printed.
            e.printStackTrace();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The screen view is tracked on every resume, including when the user returns from the
        // Facebook login activity.
        MyApplication.getInstance().trackScreenView("Sign Up Screen");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the tracker here keeps updateWithToken from running on token changes after the
        // activity is destroyed.
        if (accessTokenTracker != null) {
            accessTokenTracker.stopTracking();
        }
    }
}
