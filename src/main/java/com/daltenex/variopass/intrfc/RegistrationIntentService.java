/*
 * Runs each request on the IntentService worker thread, so the blocking token fetch and the
 * synchronous web call do not block the UI. The outcome flag is written before the broadcast. A
 * receiver that reads it on REGISTRATION_COMPLETE therefore sees this run's result, because apply
 * updates the in-memory preferences at once.
 */
package com.daltenex.variopass.intrfc;

import android.app.IntentService;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;

import com.daltenex.variopass.R;
import com.daltenex.variopass.bean.CommonSuccMsgBean;
import com.daltenex.variopass.utils.AppConstants;
import com.daltenex.variopass.utils.Utilities;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

import retrofit.Response;

/**
 * Gets a GCM token, registers it for the stored user, records in the default preferences whether
 * that worked, and tells HomeActivity with a local broadcast.
 */
public class RegistrationIntentService extends IntentService {

    private static final String GCM_SENDER_ID = "000000000000";

    public RegistrationIntentService() {
        // The name is given to the worker thread.
        super("RegIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        boolean sent;
        try {
            String token = InstanceID.getInstance(this).getToken(GCM_SENDER_ID, GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
            // execute() runs the call on this thread; the user id is empty when none is stored.
            Response<CommonSuccMsgBean> response = Utilities.getInstance().initializeWebServiceCall(this).sendTokenTOServer(
                    Utilities.getInstance().getPreferences(this, getString(R.string.str_pref_main_user_details), getString(R.string.str_pref_user_id), ""),
                    token).execute();
            // A null body or a null succ throws and ends in the catch; any succ other than "1"
            // also counts as not sent.
            sent = response.body().getSucc().equals("1");
        } catch (Exception e) {
            e.printStackTrace();
            sent = false;
        }
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean(AppConstants.SENT_TOKEN_TO_SERVER, sent).apply();
        // Sent whether the registration worked or failed.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(AppConstants.REGISTRATION_COMPLETE));
    }
}
