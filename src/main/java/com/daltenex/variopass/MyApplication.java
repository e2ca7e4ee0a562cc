/*
 * Keeps the running application in a static field, so code without a Context can reach it. Builds
 * one Google Analytics tracker on first use and sends screen views and events through it. Also
 * gives AppConstants a fresh, empty error-message map each time the process starts.
 */
package com.daltenex.variopass;

import android.support.multidex.MultiDexApplication;

import com.daltenex.variopass.utils.AppConstants;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

/**
 * The application: every screen view and event is sent through it to Google Analytics.
 */
public class MyApplication extends MultiDexApplication {

    private static final String TRACKING_ID = "UA-00000000-1";

    /**
     * Set in onCreate, so getInstance returns null only before the application object has been
     * created.
     */
    private static MyApplication mInstance;
    private Tracker mTracker;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        // Responses add msg_id to text pairs to this map, so it must exist before any screen loads
        // data.
        AppConstants.errorMsgBeans = new HashMap<>();
    }

    public static MyApplication getInstance() {
        return mInstance;
    }

    /**
     * Synchronized, so calls from several threads share a single tracker instead of each building
     * its own.
     */
    private synchronized Tracker getTracker() {
        if (mTracker == null) {
            mTracker = GoogleAnalytics.getInstance(this).newTracker(TRACKING_ID);
        }
        return mTracker;
    }

    public void trackScreenView(String screenName) {
        Tracker t = getTracker();
        // The screen name stays set on the shared tracker, so later hits from it carry this name
        // too.
        t.setScreenName(screenName);
        t.send(new HitBuilders.ScreenViewBuilder().build());
    }

    public void trackEvent(String category, String action, String label) {
        getTracker().send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).build());
    }
}
