/*
 * Presents a login screen that signs in with either email and password or Facebook, and both paths
 * end in the same server login call. Each path first writes credentials into static AppConstants
 * fields: a username, a password, and a STATUS of "" for email or "fb" for Facebook.
 * callLoginWebservice then reads those fields, so they must be set before it runs. The Facebook
 * path depends on onActivityResult forwarding results to the CallbackManager registered in
 * onCreate. A successful response is saved to shared preferences, and the user is sent either to
 * MobileNoActivity or back to the screen named in AppConstants.citySelectionFrom.
 */
package com.daltenex.variopass;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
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
import com.daltenex.variopass.bean.LoginBean;
import com.daltenex.variopass.utils.AppConstants;
import com.daltenex.variopass.utils.CustomProgressBar;
import com.daltenex.variopass.utils.Utilities;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import org.json.JSONObject;

import retrofit.Call;
import retrofit.Response;
import retrofit.Retrofit;

public class LoginActivity extends AppCompatActivity {

    LinearLayout linr_parent;

    EditText edt_username, edt_password;
    TextView txt_signup, txt_forgot_pswd;

    Button btn_signin;

    /**
     * Replaced on every loginViaFB call after the previous one is stopped, and stopped again in
     * onDestroy, so at most one tracker from this activity is left listening.
     */
    AccessTokenTracker accessTokenTracker;

    RelativeLayout reltv_cnct_fb;

    /**
     * Created in onCreate before registerCallback uses it; onActivityResult must pass results to
     * it or the Facebook callback never fires.
     */
    CallbackManager callbackManager;

    LoginBean loginBean;

    Toolbar toolbar_actionbar;
    FloatingActionButton fab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Facebook SDK is initialised before the CallbackManager and LoginManager below are
        // touched.
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();


        setContentView(R.layout.layout_login);


        //find views
        toolbar_actionbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        // The toolbar becomes the action bar, and its title and back button are then looked up
        // inside it rather than in the activity layout.
        setSupportActionBar(toolbar_actionbar);

        TextView txt_title = (TextView) toolbar_actionbar.findViewById(R.id.txt_title);
        txt_title.setText("LOGIN");

        final ImageButton btn_back = (ImageButton) toolbar_actionbar.findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Routing depends on citySelectionFrom, which must be non-null because equals is
                // called on it: "home" sets refreshPage and goes back, "allclassdetails" sets
                // refreshPage and opens AllClassDetailsActivity, and any other value goes back
                // without touching refreshPage.
                if (AppConstants.citySelectionFrom.equals("home")) {
                    AppConstants.refreshPage = true;
                    Utilities.getInstance().backPressed(LoginActivity.this);
                } else if (AppConstants.citySelectionFrom.equals("allclassdetails")) {
                    AppConstants.refreshPage = true;
                    Utilities.getInstance().finishAndStartIntent(LoginActivity.this, AllClassDetailsActivity.class);
                } else {
                    Utilities.getInstance().backPressed(LoginActivity.this);
                }
            }
        });

        linr_parent = (LinearLayout) findViewById(R.id.linr_parent);
        reltv_cnct_fb = (RelativeLayout) findViewById(R.id.reltv_cnct_fb);
        edt_username = (EditText) findViewById(R.id.edt_username);
        edt_password = (EditText) findViewById(R.id.edt_password);
        btn_signin = (Button) findViewById(R.id.btn_signin);
        txt_forgot_pswd = (TextView) findViewById(R.id.txt_forgot_pswd);
        txt_signup = (TextView) findViewById(R.id.txt_signup);
        txt_signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utilities.getInstance().finishAndStartIntent(LoginActivity.this, SignUpActivity.class);
            }
        });

        // Validation runs only when focus leaves the field and just marks it with an error;
        // regaining focus clears the error so it does not stay while the user retypes.
        edt_username.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    if (!(Utilities.getInstance().validateEmail(edt_username.getText().toString()))) {
                        edt_username.setError("Please enter valid email id. ");
                    }
                } else {
                    edt_username.setError(null);
                }
            }
        });


        edt_password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    if (!(Utilities.getInstance().isValidEdittextString(edt_password.getText().toString()))) {
                        // The password error is shown only while the username is a valid email, so
                        // an empty password does not add a second error next to a bad email.
                        if (Utilities.getInstance().validateEmail(edt_username.getText().toString())) {
                            edt_password.setError("Please enter valid password. ");
                        }
                    }
                } else {
                    edt_password.setError(null);
                }
            }
        });

        // Runs once per onCreate. The callback is reached only through the onActivityResult
        // forwarding, and on success it asks the Graph API for the user's profile before logging
        // in to the server.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                System.out.println("SUCCESSFULL");
                GraphRequest request = GraphRequest.newMeRequest(
                        loginResult.getAccessToken(),
                        new GraphRequest.GraphJSONObjectCallback() {
                            @Override
                            public void onCompleted(JSONObject me, GraphResponse response) {
                                // When the Graph response carries an error, nothing is shown and
                                // no server login is attempted.
                                if (response.getError() == null) {
                                    // Without an email there is nothing to use as the username, so
                                    // the login stops with a toast.
                                    if (me.optString("email").equals("") || me.optString("email") == null) {
                                        Toast.makeText(LoginActivity.this, getResources().getString(R.string.str_toast_fb_failure), Toast.LENGTH_LONG).show();
                                    } else {
                                        // For Facebook logins the Facebook id stands in as the
                                        // password and the email as the username, and STATUS "fb"
                                        // is sent with them; first and last name are stored too,
                                        // which the token-tracker path does not do.
                                        AppConstants.PASSWORD = me.optString("id");
                                        AppConstants.USERNAME = me.optString("email");
                                        AppConstants.FIRSTNAME = me.optString("first_name");
                                        AppConstants.LASTNAME = me.optString("last_name");
                                        AppConstants.STATUS = "fb";
                                        if (Utilities.getInstance().checkInternetConnection(LoginActivity.this)) {
                                            ProgressDialog progressDialog = CustomProgressBar.progressDialog(LoginActivity.this);
                                            progressDialog.show();
                                            callLoginWebservice(LoginActivity.this);
                                        } else {
                                            Utilities.getInstance().showToast(LoginActivity.this, getResources().getString(R.string.str_toast_internet_failure));
                                        }
                                    }
                                }
                            }
                        });
                // The fields parameter limits the /me response to these four values, which
                // onCompleted reads with optString.
                Bundle parameters = new Bundle();
                parameters.putString("fields", "email,id,first_name,last_name");
                request.setParameters(parameters);
                request.executeAsync();
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException e) {
                System.out.println("ERROR");
                e.printStackTrace();
                // On an authorization error any current access token is cleared by logging out, so
                // the next attempt starts without the stale token.
                if ((e instanceof FacebookAuthorizationException)) {
                    if ((AccessToken.getCurrentAccessToken()) != null) {
                        LoginManager.getInstance().logOut();
                    }
                }
            }
        });


        reltv_cnct_fb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isFbLogin is set before the Facebook flow starts, whether or not it later
                // succeeds.
                AppConstants.isFbLogin = true;
                MyApplication.getInstance().trackEvent("Login", "Login With FB", "Facebook Login");
                loginViaFB();
            }
        });


        // Checks run in order (non-empty username, email format of the trimmed username, non-empty
        // password), and the first failure shows a toast and stops; the stored USERNAME is the
        // untrimmed text.
        btn_signin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utilities.getInstance().hideSoftKeyboard(LoginActivity.this);
                if (Utilities.getInstance().isValidEdittextString(edt_username.getText().toString())) {
                    if (Utilities.getInstance().validateEmail(edt_username.getText().toString().trim())) {
                        if (Utilities.getInstance().isValidEdittextString(edt_password.getText().toString())) {
                            AppConstants.USERNAME = edt_username.getText().toString();
                            AppConstants.PASSWORD = edt_password.getText().toString();
                            // An empty STATUS marks an email-and-password login, as opposed to
                            // "fb" for Facebook.
                            AppConstants.STATUS = "";
                            if (Utilities.getInstance().checkInternetConnection(LoginActivity.this)) {
                                callLoginWebservice(LoginActivity.this);
                            } else {
                                Utilities.getInstance().showToast(LoginActivity.this, getResources().getString(R.string.str_toast_internet_failure));
                            }
                        } else {
                            Utilities.getInstance().showToast(LoginActivity.this, "Please enter valid password.");
                        }
                    } else {
                        Utilities.getInstance().showToast(LoginActivity.this, "Please enter valid email.");
                    }
                } else {
                    Utilities.getInstance().showToast(LoginActivity.this, "Please enter valid email.");
                }
            }
        });

        txt_forgot_pswd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utilities.getInstance().startIntent(LoginActivity.this, ForgotPasswordActivity.class);
            }
        });
    }


    /**
     * Digests each signing certificate with SHA and Base64-encodes the result; with several
     * signatures only the last one's hash is returned. Any exception is printed and null is
     * returned, so callers must handle a null key.
     */
    public static String printKeyHash(Activity context) {
        PackageInfo packageInfo;
        String key = null;
        try {
            String packageName = context.getApplicationContext().getPackageName();

            packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);

            for (Signature signature : packageInfo.signatures) {
                MessageDigest md;
                md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                key = new String(Base64.encode(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return key;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding is what delivers the Facebook login outcome to the callback registered in
        // onCreate; without it onSuccess and onError never run.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Stops any earlier tracker and creates a new one that passes every change of the current
     * access token to updateWithToken, then opens the Facebook login asking for the email and
     * public_profile read permissions.
     */
    public void loginViaFB() {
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

        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("email", "public_profile"));
    }

    /**
     * A null token, as after logout, does nothing. For a real token it fetches the profile and
     * stores email, id and "fb" into AppConstants, but unlike the login callback it stores no
     * names and does not call callLoginWebservice.
     */
    public void updateWithToken(AccessToken currentAccessToken) {
        if (currentAccessToken != null) {
            GraphRequest request = GraphRequest.newMeRequest(
                    currentAccessToken,

                    new GraphRequest.GraphJSONObjectCallback() {
                        @Override
                        public void onCompleted(JSONObject me, GraphResponse response) {
                            if (response.getError() == null) {
                                if (me.optString("email").equals("") || me.optString("email") == null) {
                                    Toast.makeText(LoginActivity.this, "Sorry we couldn't get your facebook mail id, please use app's login to login in the app.", Toast.LENGTH_LONG).show();

                                } else {
                                    AppConstants.USERNAME = me.optString("email");
                                    AppConstants.PASSWORD = me.optString("id");
                                    AppConstants.STATUS = "fb";
                                }

                            }
                        }
                    });
            Bundle parameters = new Bundle();
            parameters.putString("fields", "email,id,first_name,last_name");
            request.setParameters(parameters);
            request.executeAsync();
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        // The screen view is recorded on every resume, so returning here from another screen
        // counts again.
        MyApplication.getInstance().trackScreenView("Login Screen");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (accessTokenTracker != null) {
            accessTokenTracker.stopTracking();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The system back button uses the same routing as the toolbar back button, minus the
        // "home" case and the refreshPage flag.
        if (AppConstants.citySelectionFrom.equals("allclassdetails")) {
            Utilities.getInstance().finishAndStartIntent(LoginActivity.this, AllClassDetailsActivity.class);
        } else {
            Utilities.getInstance().backPressed(LoginActivity.this);
        }
    }

    /**
     * Shows a progress dialog and sends USERNAME, PASSWORD, STATUS and SELECTED_CITY from
     * AppConstants asynchronously. The dialog is dismissed in both onResponse and onFailure,
     * whichever branch is taken.
     */
    public void callLoginWebservice(final Context context) {
        final ProgressDialog progressDialog = CustomProgressBar.progressDialog(LoginActivity.this);
        progressDialog.show();
        Call<LoginBean> loginBeanCall = Utilities.getInstance().initializeWebServiceCall(context).performLogin(AppConstants.USERNAME, AppConstants.PASSWORD, AppConstants.STATUS, AppConstants.SELECTED_CITY);
        loginBeanCall.enqueue(new retrofit.Callback<LoginBean>() {
            @Override
            public void onResponse(Response<LoginBean> response, Retrofit retrofit) {
                // A missing response or body gives the generic failure toast. Otherwise succ "1"
                // is handled as success, succ "0" shows the server's msg, and any other succ value
                // only dismisses the dialog.
                if (response != null && response.body() != null) {
                    if (response.body().getSucc().equals("1")) {

                        // With no person id, only an empty user id is saved; status, comm status
                        // and credentials are skipped and no navigation happens, so the user stays
                        // on this screen.
                        if (Utilities.getInstance().checkNullity(response.body().getPerson_id_fk()).equals("")) {
                            Utilities.getInstance().savePreferences(context, context.getResources().getString(R.string.str_pref_main_user_details), context.getResources().getString(R.string.str_pref_user_id), "");
                        } else {
                            Utilities.getInstance().savePreferences(context, context.getResources().getString(R.string.str_pref_main_user_details), context.getResources().getString(R.string.str_pref_user_id), response.body().getPerson_id_fk());

                            // A missing user_status is saved as "0" without navigating anywhere.
                            if (Utilities.getInstance().checkNullity(response.body().getUser_status()).equals("")) {
                                Utilities.getInstance().savePreferences(context, context.getResources().getString(R.string.str_pref_main_user_details), context.getResources().getString(R.string.str_pref_user_status), "0");
                            } else {
                                //1- Complete details,0-Incomplete
                                if (response.body().getUser_status().equals("1")) {
                                    Utilities.getInstance().savePreferences(context, context.getResources().getString(R.string.str_pref_main_user_details), context.getResources().getString(R.string.str_pref_user_status), "1");
                                    // With user_status "1", a missing mobile number, a missing otp
                                    // or otp "0" each send the user to MobileNoActivity. For
                                    // example, mob_no present and otp "1" falls through to the
                                    // return branch below.
                                    if (Utilities.getInstance().checkNullity(response.body().getMob_no()).equals("")) {
                                        Utilities.getInstance().finishAndStartIntent(context, MobileNoActivity.class);
                                    } else {
                                        if (Utilities.getInstance().checkNullity(response.body().getOtp()).equals("")) {
                                            Utilities.getInstance().finishAndStartIntent(context, MobileNoActivity.class);
                                        } else {

                                            //1 for verified otp
                                            if (response.body().getOtp().equals("0")) {
                                                Utilities.getInstance().finishAndStartIntent(context, MobileNoActivity.class);
                                            } else {
                                                // refreshPage is set here as it is by the toolbar
                                                // back button, then "home" and unknown sources go
                                                // back without animation while "allclassdetails"
                                                // opens AllClassDetailsActivity.
                                                AppConstants.refreshPage = true;
                                                if (AppConstants.citySelectionFrom.equals("home")) {
                                                    Utilities.getInstance().backPressedWithoutAnimation(context);
                                                } else if (AppConstants.citySelectionFrom.equals("allclassdetails")) {
                                                    Utilities.getInstance().finishAndStartIntent(context, AllClassDetailsActivity.class);

                                                } else {
                                                    Utilities.getInstance().backPressedWithoutAnimation(context);
                                                }
                                            }

                                        }
                                    }
                                } else if (response.body().getUser_status().equals("0")) {
                                    // user_status "0" saves "0" and goes to MobileNoActivity; any
                                    // value other than "0" or "1" saves no status and does not
                                    // navigate.
                                    Utilities.getInstance().savePreferences(context, context.getResources().getString(R.string.str_pref_main_user_details), context.getResources().getString(R.string.str_pref_user_status), "0");
                                    Utilities.getInstance().finishAndStartIntent(context, MobileNoActivity.class);
                                }
                            }

                            // These saves run after the navigation branches have started a new
                            // screen, but still in this callback, so comm status and credentials
                            // are stored on every path where a person id exists.
                            if (Utilities.getInstance().checkNullity(response.body().getComm_status()).equals("")) {
                                Utilities.getInstance().savePreferences(context, context.getResources().getString(R.string.str_pref_main_user_details), context.getResources().getString(R.string.str_pref_iscommuser), "");
                            } else {
                                Utilities.getInstance().savePreferences(context, context.getResources().getString(R.string.str_pref_main_user_details), context.getResources().getString(R.string.str_pref_iscommuser), response.body().getComm_status());
                            }

                            // The saved password is the Facebook id for "fb" logins, and STATUS is
                            // saved alongside so the two kinds of stored login can be told apart.
                            Utilities.getInstance().savePreferences(context, context.getResources().getString(R.string.str_pref_main_user_details), context.getResources().getString(R.string.str_pref_username), AppConstants.USERNAME);
                            Utilities.getInstance().savePreferences(context, context.getResources().getString(R.string.str_pref_main_user_details), context.getResources().getString(R.string.str_pref_pass), AppConstants.PASSWORD);
                            Utilities.getInstance().savePreferences(context, context.getResources().getString(R.string.str_pref_main_user_details), context.getResources().getString(R.string.str_pref_status), AppConstants.STATUS);

                        }
                    } else if (response.body().getSucc().equals("0")) {
                        Utilities.getInstance().showToast(context, response.body().getMsg());
                    }
                } else {
                    Utilities.getInstance().showToast(context, getResources().getString(R.string.str_toast_webservice_failure));
                }
                // Dismissed after every response branch, including succ values that show nothing.
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Throwable t) {
                // Called for network or conversion failures with no response body; it shows the
                // same toast as an empty response.
                Utilities.getInstance().showToast(context, context.getResources().getString(R.string.str_toast_webservice_failure));
                progressDialog.dismiss();
            }
        });
    }
}
