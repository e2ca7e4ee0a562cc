// Stand-in for Google Analytics (not served by any registry): builds hits as plain maps. The
// keys are the constants below.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * A screen view hit carries only its type, while an event hit carries its type plus whichever of
 * category, action and label were set to non-null values.
 */
public class HitBuilders {

    /** Kind of hit: HIT_SCREEN_VIEW or HIT_EVENT. */
    public static final String HIT_TYPE = "&t";
    public static final String SCREEN_NAME = "&cd";
    public static final String EVENT_CATEGORY = "&ec";
    public static final String EVENT_ACTION = "&ea";
    public static final String EVENT_LABEL = "&el";

    public static final String HIT_SCREEN_VIEW = "screenview";
    public static final String HIT_EVENT = "event";

    public static class ScreenViewBuilder {

        public Map<String, String> build() {
            Map<String, String> hit = new HashMap<String, String>();
            hit.put(HIT_TYPE, HIT_SCREEN_VIEW);
            return hit;
        }
    }

    public static class EventBuilder {

        private String category;
        private String action;
        private String label;

        public EventBuilder setCategory(String category) {
            this.category = category;
            return this;
        }

        public EventBuilder setAction(String action) {
            this.action = action;
            return this;
        }

        public EventBuilder setLabel(String label) {
            this.label = label;
            return this;
        }

        public Map<String, String> build() {
            Map<String, String> hit = new HashMap<String, String>();
            hit.put(HIT_TYPE, HIT_EVENT);
            if (category != null)
                hit.put(EVENT_CATEGORY, category);
            if (action != null)
                hit.put(EVENT_ACTION, action);
            if (label != null)
                hit.put(EVENT_LABEL, label);
            return hit;
        }
    }
}
