// Stand-in for Google Analytics (not served by any registry): keeps every hit sent in memory
// instead of sending it. A hit carries the screen name set before it under HitBuilders.SCREEN_NAME.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {

    private final List<Map<String, String>> sentHits = new ArrayList<Map<String, String>>();
    private String screenName;

    Tracker() {
    }

    public synchronized void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public synchronized void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<String, String>();
        if (screenName != null)
            hit.put(HitBuilders.SCREEN_NAME, screenName);
        if (params != null)
            hit.putAll(params);
        sentHits.add(Collections.unmodifiableMap(hit));
    }

    // ---- for tests ----

    /** The hits sent so far, oldest first. */
    public synchronized List<Map<String, String>> getSentHits() {
        return Collections.unmodifiableList(new ArrayList<Map<String, String>>(sentHits));
    }
}
