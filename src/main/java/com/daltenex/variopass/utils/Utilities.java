/*
 * Collects app-wide helpers behind one lazily created shared instance: network checks, Retrofit
 * client setup, string and input checks, activity navigation with transition animations,
 * SharedPreferences reads and writes, distance and date math, and small view tweaks. The main flow
 * is the startup login chain. callLoginWebservice first fetches cities and reverse-geocodes the
 * stored coordinates to pick AppConstants.SELECTED_CITY, then calls itself with "autologin" to log
 * in with the stored credentials and open the next screen. Results go into static AppConstants
 * fields and into one preferences file. The instance fields intent and gcd are overwritten by each
 * call that uses them.
 */
package com.daltenex.variopass.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Patterns;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daltenex.variopass.HomeActivity;
import com.daltenex.variopass.MobileNoActivity;
import com.daltenex.variopass.R;
import com.daltenex.variopass.bean.CityBean;
import com.daltenex.variopass.bean.CommonSuccMsgBean;
import com.daltenex.variopass.bean.LoginBean;
import com.daltenex.variopass.intrfc.RetrofitInterface;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;
import com.squareup.okhttp.logging.HttpLoggingInterceptor;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

import retrofit.Call;
import retrofit.Callback;
import retrofit.GsonConverterFactory;
import retrofit.Retrofit;

public class Utilities {
    /**
     * Rebuilt with the default locale in each city response that has a body, and shared by every
     * caller of the single instance.
     */
    Geocoder gcd = null;
    /**
     * Holds the Intent built by the most recent navigation call; each such call replaces it.
     */
    Intent intent;
    /**
     * Handed back as-is by callLoginWebservice, whose real outcome arrives later in callbacks.
     */
    boolean isCallSuccess = false;
    boolean isSuccess = false;


    /**
     * Created by getInstance on first use and kept from then on, since nothing here clears it.
     */
    private static Utilities singleton;

    /**
     * Returns the shared instance, creating it only when none exists yet.
     */
    public static Utilities getInstance() {
        if (singleton == null) {
            singleton = new Utilities();
        }
        return singleton;
    }

    /**
     * Treats every status other than NetworkUtil.TYPE_NOT_CONNECTED as connected, so any
     * connection type counts.
     */
    public boolean checkInternetConnection(Context context) {
        int connectionStatus = NetworkUtil.getConnectivityStatus(context);
        if (connectionStatus != NetworkUtil.TYPE_NOT_CONNECTED) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Builds a new OkHttpClient and Retrofit adapter on every call, so each interface returned has
     * its own client. Connect and read timeouts are one minute each. The base URL comes from the
     * system property variopass.base_url, with the built-in default used when it is unset, and
     * Gson turns responses into beans.
     */
    public RetrofitInterface initializeWebServiceCall(final Context context) {
        OkHttpClient okHttpClient = new OkHttpClient();
        okHttpClient.setConnectTimeout(1, TimeUnit.MINUTES);
        okHttpClient.setReadTimeout(1, TimeUnit.MINUTES);
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // Request bodies carry login credentials, so they are not logged
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);
        okHttpClient.interceptors().add(logging);
        Retrofit adapter = new Retrofit.Builder().baseUrl(System.getProperty("variopass.base_url", "http://api.sample-host.example")).client(okHttpClient).addConverterFactory(GsonConverterFactory.create()).build();
        return adapter.create(RetrofitInterface.class);
    }

    /**
     * Buffers the response body into a string and rebuilds the response around it, because an
     * OkHttp body can be read only once and later readers need it intact. If the first attempt
     * times out, the exception message is shown as a toast and the final proceed sends the request
     * again; exceptions from that second attempt reach the caller.
     */
    public Response onOnIntercept(Interceptor.Chain chain, final Context context) throws IOException {
        try {
            Response response = chain.proceed(chain.request());
            String content = response.body().string();
            return response.newBuilder().body(ResponseBody.create(response.body().contentType(), content)).build();
        } catch (final SocketTimeoutException exception) {
            // A toast needs a thread with a Looper, so the message is posted to the main looper
            // rather than shown from the network thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    showToast(context, exception.getMessage().toString());
                }
            });
        } catch (final ConnectTimeoutException e) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    showToast(context, e.getMessage().toString());
                }
            });
        }
        // Reached only after one of the timeout catches; a timeout on this second attempt is not
        // caught here.
        return chain.proceed(chain.request());
    }

    /**
     * Normalises a server value: null, the empty string and the sentinel "-1" all become "", and
     * any other text comes back unchanged. For example, "-1" gives "" while "0" gives "0".
     */
    public String checkNullity(String responseString) {


        if (responseString == null) {
            responseString = "";
        } else if (responseString.equals("")) {
            responseString = "";
        } else if (responseString.equals("-1")) {
            responseString = "";
        } else if (responseString.equals(null)) {
            responseString = "";
        } else {
            responseString = responseString;
        }
        return responseString;
    }

    /**
     * Treats responseString as a key into json, not as a value. A key that is absent or mapped to
     * JSON null gives "", as do an empty key and the key "-1"; any other key returns its stored
     * value as text through optString.
     */
    public String checkFbNullity(JSONObject json, String responseString) {


        if (json.isNull(responseString) || responseString == null) {
            responseString = "";
        } else if (responseString.equals("")) {
            responseString = "";
        } else if (responseString.equals("-1")) {
            responseString = "";
        } else if (responseString.equals(null)) {
            responseString = "";
        } else {
            responseString = json.optString(responseString, "");
        }
        return responseString;
    }

    /**
     * Boolean twin of checkNullity: true exactly when the input is not null, not "" and not "-1".
     */
    public boolean checkNullitybool(String responseString) {
        boolean result = false;
        if (responseString == null) {
            result = false;
        } else if (responseString.equals("")) {
            result = false;
        } else if (responseString.equals("-1")) {
            result = false;
        } else if (responseString.equals(null)) {
            result = false;
        } else {
            result = true;
        }
        return result;
    }

    /**
     * The context must be an Activity, because it is cast to set the transition and to finish. The
     * new screen starts before the current one finishes, so Back will not return to the caller.
     */
    public void finishAndStartIntentwithAnimation(Context context, Class<?> activityClass, int enter, int exit) {
        intent = new Intent(context, activityClass);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(enter, exit);
        ((Activity) context).finish();
    }

    /**
     * Same as finishAndStartIntentwithAnimation, with the fixed down_in enter animation and no
     * exit animation.
     */
    public void finishAndStartIntent(Context context, Class<?> activityClass) {
        intent = new Intent(context, activityClass);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.down_in, 0);
        ((Activity) context).finish();
    }

    /**
     * Starts the target with down_in but keeps the caller open, so Back returns to it.
     */
    public void startIntent(Context context, Class<?> activityClass) {
        intent = new Intent(context, activityClass);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.down_in, 0);
    }

    /**
     * Sets the down_out and slide_down_dialog pair first, then finishes the Activity passed as
     * context.
     */
    public void backPressedWithoutAnimation(Context context) {
        ((Activity) context).overridePendingTransition(R.anim.down_out, R.anim.slide_down_dialog);
        ((Activity) context).finish();
    }

    /**
     * Finishes first, then sets the same down_out and slide_down_dialog pair as
     * backPressedWithoutAnimation.
     */
    public void backPressed(Context context) {
        ((Activity) context).finish();
        ((Activity) context).overridePendingTransition(R.anim.down_out, R.anim.slide_down_dialog);
    }

    /**
     * Closes the Activity with the exit_from_right_left and left_out pair, which is set before
     * finish.
     */
    public void backPressedAndFinished(Context context) {
        ((Activity) context).overridePendingTransition(R.anim.exit_from_right_left, R.anim.left_out);
        ((Activity) context).finish();
    }


    /**
     * Uses the same animation pair as backPressedAndFinished, but sets it after finish.
     */
    public void backPressedForMenu(Context context) {
        ((Activity) context).finish();
        ((Activity) context).overridePendingTransition(R.anim.exit_from_right_left, R.anim.left_out);
    }

    /**
     * Starts the target with animation resources chosen by the caller and does not finish the
     * caller; passing 0 means no animation for that side.
     */
    public void startIntentWithAnimation(Context context, Class<?> activityClass, int enter, int exit) {
        intent = new Intent(context, activityClass);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(enter, exit);
    }

    /**
     * Always uses the long toast duration.
     */
    public void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();

    }

    /**
     * Matches the whole string against the platform email pattern, so leading or trailing spaces
     * make it fail.
     */
    public boolean validateEmail(String email) {

        return Patterns.EMAIL_ADDRESS.matcher(email).matches();


    }

    /**
     * Matches the whole string against the platform phone pattern, which allows separators such as
     * spaces and dashes between digits.
     */
    public boolean validateMobileNo(String mobileno) {

        return Patterns.PHONE.matcher(mobileno).matches();

    }

    /**
     * Trims first, so a string made only of whitespace counts as empty and gives false.
     */
    public boolean isValidEdittextString(String string) {
        boolean isValid = false;
        string = string.trim();
        if (string != null && !string.equals("")) {
            isValid = true;
        }
        return isValid;
    }


    /**
     * Loads assets/drawable/<filename>.jpg, so callers pass the name without its extension. A
     * missing asset throws IOException, and an image that cannot be decoded leaves the drawable
     * without a bitmap, because decodeStream then returns null.
     */
    public Drawable getAssetImage(Context context, String filename) throws IOException {
        AssetManager assets = context.getResources().getAssets();

        InputStream buffer = new BufferedInputStream((assets.open("drawable/" + filename + ".jpg")));
        Bitmap bitmap = BitmapFactory.decodeStream(buffer);
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    /**
     * Writes one string into the named private preferences file with commit, which writes to
     * storage before it returns.
     */
    public void savePreferences(Context context, String pref, String key, String value) {
        SharedPreferences settings;
        SharedPreferences.Editor editor;


        settings = context.getSharedPreferences(pref, Context.MODE_PRIVATE);
        editor = settings.edit();
        editor.putString(key, value);
        editor.commit();


    }

    /**
     * Float version of savePreferences, used for the latitude and longitude that
     * callLoginWebservice reads back.
     */
    public void savePreferencesLatLong(Context context, String pref, String key, Float value) {
        SharedPreferences settings;
        SharedPreferences.Editor editor;


        settings = context.getSharedPreferences(pref, Context.MODE_PRIVATE);
        editor = settings.edit();
        editor.putFloat(key, value);
        editor.commit();


    }

    /**
     * Returns defaultVal when the key has never been written in that file.
     */
    public String getPreferences(Context context, String pref, String key, String defaultVal) {
        SharedPreferences settings;

        settings = context.getSharedPreferences(pref, Context.MODE_PRIVATE);
        return settings.getString(key, defaultVal);
    }

    /**
     * Float read that pairs with savePreferencesLatLong; callLoginWebservice passes 0 as the
     * default, so coordinates never saved read as latitude 0, longitude 0.
     */
    public float getPreferencesLatLong(Context context, String pref, String key, float defaultVal) {
        SharedPreferences settings;

        settings = context.getSharedPreferences(pref, Context.MODE_PRIVATE);
        return settings.getFloat(key, defaultVal);
    }

    /**
     * Does nothing when no view has focus, since the window token comes from the focused view.
     */
    public void hideSoftKeyboard(Activity activity) {
        View focusedView = activity.getCurrentFocus();
        if (focusedView != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
        }
    }

    /**
     * Exact, case-sensitive comparison of the two entries.
     */
    public boolean matchPassword(String password, String cnfmPassword) {
        if (cnfmPassword.equals(password)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Runs the startup login chain asynchronously. With "getCity" it loads the city list and picks
     * a city, then always calls itself with "autologin". With "autologin" it logs in with the
     * stored credentials and the selected city, then routes to the next screen. Any other type
     * does nothing. The return value is read at once, before the enqueued calls finish, so it does
     * not reflect the login result. Exceptions thrown while setting up the calls are only printed.
     */
    public boolean callLoginWebservice(final Context context, String type_login) {
        try {
            if (type_login.equals("getCity")) {
                Call<CityBean[]> responseCall = getInstance().initializeWebServiceCall(context).getCity();
                responseCall.enqueue(new Callback<CityBean[]>() {
                    @Override
                    public void onResponse(retrofit.Response<CityBean[]> response, Retrofit retrofit) {
                        CityBean[] cityBeanArray = response.body();
                        // The list is replaced on every response, so a null body leaves an empty
                        // city list.
                        AppConstants.cityBeans = new ArrayList<CityBean>();
                        if (cityBeanArray != null) {
                            for (int i = 0; i < cityBeanArray.length; i++) {
                                // Keeps only cities whose succ and city_status are both "1".
                                if (cityBeanArray[i].getSucc().equals("1") && cityBeanArray[i].getCity_status().equals("1")) {
                                    AppConstants.cityBeans.add(cityBeanArray[i]);
                                }
                            }
                            try {

                                gcd = new Geocoder(context, Locale.getDefault());
                                // Reverse-geocodes the stored latitude and longitude to at most
                                // one address; both default to 0 when never saved.
                                List<Address> addresses = gcd.getFromLocation(getPreferencesLatLong(context, context.getResources().getString(R.string.str_pref_main_user_details), context.getResources().getString(R.string.str_pref_latitude), 0), getPreferencesLatLong(context, context.getResources().getString(R.string.str_pref_main_user_details), context.getResources().getString(R.string.str_pref_longitude), 0), 1);
                                if (addresses.size() > 0) {
                                    // Walks the kept cities and stops at the first whose name
                                    // equals the address locality exactly. Each city that does not
                                    // match sets the fixed fallback id and name first. For a list
                                    // [A, B] and locality B, A sets the fallback and B then
                                    // overwrites it. With no match the fallback remains; with an
                                    // empty list nothing is set and the earlier selection stays.
                                    Loop:
                                    for (int i = 0; i < AppConstants.cityBeans.size(); i++) {
                                        if (AppConstants.cityBeans.get(i).getCity_name().equals(addresses.get(0).getLocality())) {
                                            AppConstants.SELECTED_CITY_NAME = AppConstants.cityBeans.get(i).getCity_name();
                                            AppConstants.SELECTED_CITY = AppConstants.cityBeans.get(i).getCity_id();
                                            break Loop;
                                        } else {
                                            AppConstants.SELECTED_CITY_NAME = "Mumbai";
                                            AppConstants.SELECTED_CITY = "6";
                                        }
                                    }
                                } else {
                                    AppConstants.SELECTED_CITY_NAME = "Mumbai";
                                    AppConstants.SELECTED_CITY = "6";
                                }
                            } catch (IOException e) {
                                // A geocoder IOException leaves the selected city as it was; the
                                // chain still goes on to autologin below.
                                e.printStackTrace();
                            }

                        }
                        // autologin runs only after the city step, so AppConstants.SELECTED_CITY
                        // is set before it is sent with the login.
                        callLoginWebservice(context, "autologin");
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        // On a network failure the fixed fallback city is used and login is still
                        // attempted.
                        AppConstants.SELECTED_CITY = "6";
                        AppConstants.SELECTED_CITY_NAME = "Mumbai";
                        callLoginWebservice(context, "autologin");

                    }
                });
            } else if (type_login.equals("autologin")) {
                // Sends the stored username, password and status, each "-1" when never saved,
                // together with the selected city.
                Call<LoginBean> responseCall = initializeWebServiceCall(context).performLogin(getPreferences(context, context.getResources().getString(R.string.str_pref_main_user_details), context.getResources().getString(R.string.str_pref_username), "-1"), getPreferences(context, context.getResources().getString(R.string.str_pref_main_user_details), context.getResources().getString(R.string.str_pref_pass), "-1"), getPreferences(context, context.getResources().getString(R.string.str_pref_main_user_details), context.getResources().getString(R.string.str_pref_status), "-1"), AppConstants.SELECTED_CITY);
                if (responseCall != null) {
                    responseCall.enqueue(new Callback<LoginBean>() {
                        @Override
                        public void onResponse(retrofit.Response<LoginBean> response, Retrofit retrofit) {
                            if (response != null && response.body() != null) {
                                if (response.body().getSucc().equals("1")) {
                                    // With succ "1" but an empty person id, only an empty user id
                                    // is stored and no screen is opened.
                                    if (checkNullity(response.body().getPerson_id_fk()).equals("")) {
                                        savePreferences(context, context.getResources().getString(R.string.str_pref_main_user_details), context.getResources().getString(R.string.str_pref_user_id), "");
                                    } else {
                                        savePreferences(context, context.getResources().getString(R.string.str_pref_main_user_details), context.getResources().getString(R.string.str_pref_user_id), response.body().getPerson_id_fk());
                                        // User status decides what is stored and where the app
                                        // goes next. An empty status is stored as "". "1" is
                                        // stored and the next screen depends on the mobile number
                                        // and OTP. "0" is stored and MobileNoActivity opens. Any
                                        // other value stores nothing and opens no screen.
                                        if (checkNullity(response.body().getUser_status()).equals("")) {
                                            savePreferences(context, context.getResources().getString(R.string.str_pref_main_user_details), context.getResources().getString(R.string.str_pref_user_status), checkNullity(response.body().getUser_status()));
                                        } else {
                                            if (response.body().getUser_status().equals("1")) {
                                                savePreferences(context, context.getResources().getString(R.string.str_pref_main_user_details), context.getResources().getString(R.string.str_pref_user_status), "1");
                                                // Goes to MobileNoActivity when the mobile number is
                                                // missing, the OTP is missing or the OTP is "0";
                                                // only a present mobile number with any other OTP
                                                // value reaches HomeActivity.
                                                if (checkNullity(response.body().getMob_no()).equals("")) {
                                                    finishAndStartIntent(context, MobileNoActivity.class);
                                                } else if (Utilities.getInstance().checkNullity(response.body().getOtp()).equals("")) {
                                                    finishAndStartIntent(context, MobileNoActivity.class);
                                                } else if (response.body().getOtp().equals("0")) {
                                                    finishAndStartIntent(context, MobileNoActivity.class);
                                                } else {
                                                    finishAndStartIntent(context, HomeActivity.class);
                                                }
                                            } else if (response.body().getUser_status().equals("0")) {
                                                savePreferences(context, context.getResources().getString(R.string.str_pref_main_user_details), context.getResources().getString(R.string.str_pref_user_status), "0");
                                                finishAndStartIntent(context, MobileNoActivity.class);
                                            }
                                        }
                                        // Both branches store the communication status, as "" when
                                        // checkNullity empties it.
                                        if (checkNullity(response.body().getComm_status()).equals("")) {
                                            savePreferences(context, context.getResources().getString(R.string.str_pref_main_user_details), context.getResources().getString(R.string.str_pref_iscommuser), checkNullity(response.body().getComm_status()));
                                        } else {
                                            savePreferences(context, context.getResources().getString(R.string.str_pref_main_user_details), context.getResources().getString(R.string.str_pref_iscommuser), response.body().getComm_status());
                                        }
                                        // These three lines read each stored credential and write
                                        // it back under the same key, with "" as the default, so a
                                        // key that was never written becomes "".
                                        Utilities.getInstance().savePreferences(context, context.getResources().getString(R.string.str_pref_main_user_details), context.getResources().getString(R.string.str_pref_username), Utilities.getInstance().getPreferences(context, context.getResources().getString(R.string.str_pref_main_user_details), context.getResources().getString(R.string.str_pref_username), ""));
                                        Utilities.getInstance().savePreferences(context, context.getResources().getString(R.string.str_pref_main_user_details), context.getResources().getString(R.string.str_pref_pass), Utilities.getInstance().getPreferences(context, context.getResources().getString(R.string.str_pref_main_user_details), context.getResources().getString(R.string.str_pref_pass), ""));
                                        Utilities.getInstance().savePreferences(context, context.getResources().getString(R.string.str_pref_main_user_details), context.getResources().getString(R.string.str_pref_status), Utilities.getInstance().getPreferences(context, context.getResources().getString(R.string.str_pref_main_user_details), context.getResources().getString(R.string.str_pref_status), ""));
                                    }
                                } else if (response.body().getSucc().equals("0")) {
                                    // succ "0" clears the stored credentials, sets user status to
                                    // "0" and opens HomeActivity.
                                    savePreferences(context, context.getResources().getString(R.string.str_pref_main_user_details), context.getResources().getString(R.string.str_pref_user_status), "0");
                                    savePreferences(context, context.getResources().getString(R.string.str_pref_main_user_details), context.getResources().getString(R.string.str_pref_username), "");
                                    savePreferences(context, context.getResources().getString(R.string.str_pref_main_user_details), context.getResources().getString(R.string.str_pref_pass), "");
                                    savePreferences(context, context.getResources().getString(R.string.str_pref_main_user_details), context.getResources().getString(R.string.str_pref_status), "");
                                    finishAndStartIntent(context, HomeActivity.class);

                                }
                            } else {
                                // A missing response or body is handled the same way as a rejected
                                // login.
                                savePreferences(context, context.getResources().getString(R.string.str_pref_main_user_details), context.getResources().getString(R.string.str_pref_user_status), "0");
                                savePreferences(context, context.getResources().getString(R.string.str_pref_main_user_details), context.getResources().getString(R.string.str_pref_username), "");
                                savePreferences(context, context.getResources().getString(R.string.str_pref_main_user_details), context.getResources().getString(R.string.str_pref_pass), "");
                                savePreferences(context, context.getResources().getString(R.string.str_pref_main_user_details), context.getResources().getString(R.string.str_pref_status), "");
                                finishAndStartIntent(context, HomeActivity.class);
                            }
                        }

                        // On a network failure the current Activity closes without opening another
                        // screen.
                        @Override
                        public void onFailure(Throwable t) {
                            ((Activity) context).finish();
                        }
                    });
                } else {
                    // Without a call object the app goes straight to HomeActivity.
                    finishAndStartIntent(context, HomeActivity.class);
                }
            }


        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return isCallSuccess;
    }

    /**
     * Sends a referral amount to the server. The response and any failure are both ignored, so
     * callers never learn the outcome.
     */
    public void callWebserViceForReferral(String storeid, String amt, String rewardid, String participantid, String process, final Context context) {

        // giveReferalAmount takes rewardid last, after process, which differs from this method's
        // own parameter order.
        Call<CommonSuccMsgBean> referralResponseCall = getInstance().initializeWebServiceCall(context).giveReferalAmount(storeid, amt, participantid, process, rewardid);
        referralResponseCall.enqueue(new Callback<CommonSuccMsgBean>() {
            @Override
            public void onResponse(retrofit.Response<CommonSuccMsgBean> response, Retrofit retrofit) {

            }

            @Override
            public void onFailure(Throwable t) {

            }
        });
    }

    /**
     * Gives the great-circle distance in kilometres using the spherical law of cosines. The
     * central angle in degrees times 60 gives nautical miles, times 1.1515 gives statute miles,
     * and times 1.609344 gives kilometres. For two points one degree of latitude apart on the same
     * meridian the angle is 1°, so the result is 60 × 1.1515 = 69.09 miles, about 111.19 km.
     */
    public double distance(double lat1, double lon1, double lat2, double lon2) {
        double theta = lon1 - lon2;
        double dist = Math.sin(deg2rad(lat1)) * Math.sin(deg2rad(lat2)) + Math.cos(deg2rad(lat1)) * Math.cos(deg2rad(lat2)) * Math.cos(deg2rad(theta));
        dist = Math.acos(dist);
        dist = rad2deg(dist);
        dist = dist * 60 * 1.1515;
        dist = dist * 1.609344;
        return (dist);
    }

    public double deg2rad(double deg) {
        return (deg * Math.PI / 180.0);
    }

    public double rad2deg(double rad) {
        return (rad * 180.0 / Math.PI);
    }

    /**
     * Underlines the whole text, from index 0 to its length.
     */
    public void underLineText(String mystring, TextView txt) {
        SpannableString content = new SpannableString(mystring);
        content.setSpan(new UnderlineSpan(), 0, mystring.length(), 0);
        txt.setText(content);
    }

    /**
     * Copies the saved filter choices from four preference files into AppConstants. Area and
     * intensity are joined into comma-separated strings only when a non-empty set is stored;
     * otherwise the earlier AppConstants values stay. Gender and both times are always reset, and
     * become "" when missing, empty or "-1".
     */
    public void getFilteredData(Context context) {
        SharedPreferences gender = context.getSharedPreferences(
                "Gender_status", Context.MODE_PRIVATE);
        SharedPreferences time = context.getSharedPreferences("time_status",
                Context.MODE_PRIVATE);
        SharedPreferences intensitystatus = context.getSharedPreferences(
                "Intensity_status", Context.MODE_PRIVATE);
        SharedPreferences areastatus = context.getSharedPreferences(
                "area_status", Context.MODE_PRIVATE);

        // These key strings must match the code that writes them exactly, spelling included.
        if (areastatus.getStringSet("sleceted Areas", null) != null) {

            if (areastatus.getStringSet("sleceted Areas", null).size() > 0) {

                AppConstants.SELECTED_AREA = getFilterApplied("area_status", "sleceted Areas", context);
            }
        }
        if (intensitystatus.getStringSet("sleceted Intensity", null) != null) {

            if (intensitystatus.getStringSet("sleceted Intensity", null).size() > 0) {

                AppConstants.SELECTED_INTENSITY = getFilterApplied("Intensity_status", "sleceted Intensity", context);
            }
        }
        if (getInstance().checkNullity(gender.getString("selected Gender", "")).equals("")) {
            AppConstants.SELECTED_GENDER = "";
        } else {
            AppConstants.SELECTED_GENDER = gender.getString("selected Gender",
                    "");
        }
        if (getInstance().checkNullity(time.getString("Time_start", "")).equals("")) {
            AppConstants.SELECTED_TIME1 = "";
        } else {
            AppConstants.SELECTED_TIME1 = time.getString("Time_start", "");
        }
        if (getInstance().checkNullity(time.getString("Time_end", "")).equals("")) {
            AppConstants.SELECTED_TIME2 = "";
        } else {
            AppConstants.SELECTED_TIME2 = time.getString("Time_end", "");
        }
    }

    /**
     * Joins the stored set into a comma-separated string by putting a comma before each item and
     * then dropping the leading one. For example, {A, B} gives ",A,B" and then "A,B". Item order
     * follows the set's iteration order. The set must exist and hold at least one item, which
     * getFilteredData checks before calling.
     */
    public String getFilterApplied(String mainkey, String key, Context context) {
        String filtered_string = "";
        Set<String> set = context.getSharedPreferences(mainkey, Context.MODE_PRIVATE).getStringSet(key, null);
        Iterator<String> iter = set.iterator();
        while (iter.hasNext()) {
            filtered_string = filtered_string + "," + iter.next();
            System.out.println("filter:" + filtered_string);
        }
        if (filtered_string.startsWith(",")) {
            filtered_string = filtered_string.substring(1, filtered_string.length());
        }
        if (filtered_string.substring(filtered_string.length() - 1).equals(",")) {
            filtered_string.substring(0, filtered_string.length() - 1);
        }
        return filtered_string;
    }

    /**
     * Holds the last comparison result from getTimeStatus and is shared across all callers because
     * it is static.
     */
    public static float diff = 0;

    /**
     * Compares today with a yyyy-MM-dd date at day precision and sets AppConstants.isOver: "0"
     * when the date has passed, "1" when it is in the future and "2" when it is today. A string
     * that cannot be parsed only prints the error and leaves isOver and diff unchanged.
     */
    public void getTimeStatus(String dt) {
        Date d;

        try {
            d = new SimpleDateFormat("yyyy-MM-dd").parse(dt);

            Date now = new Date();


            // Both dates are cut to midnight first, so the time of day never matters. A date one
            // day ahead makes compareTo return -1, so isOver becomes "1".
            diff = getZeroTimeDate(now).compareTo(getZeroTimeDate(d));
            if (diff > 0) {

                AppConstants.isOver = "0";
            } else if (diff < 0) {

                AppConstants.isOver = "1";
            } else if (diff == 0) {
                AppConstants.isOver = "2";
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns the same day at 00:00:00.000 in the default time zone; the Date passed in is not
     * changed.
     */
    public static Date getZeroTimeDate(Date fecha) {
        Calendar calendar = Calendar.getInstance();

        calendar.setTime(fecha);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        return calendar.getTime();
    }

    /**
     * Fixes a view's height to h once its width is known. The listener waits for the first layout
     * pass, removes itself so it runs once, then replaces the layout params with FrameLayout
     * params of the measured width and h. Any other params the view had, such as margins, are
     * dropped.
     */
    public void setHeight(final View view, final int h) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed before the params change, because setLayoutParams starts another layout
                // pass that would call this listener again.
                view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int w = view.getWidth();

                FrameLayout.LayoutParams parms = new FrameLayout.LayoutParams(w, h);
                view.setLayoutParams(parms);
            }
        });
    }
}
