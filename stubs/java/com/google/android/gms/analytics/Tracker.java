/* Stand-in for a Google Analytics tracker (not served by any registry): keeps the hits it is sent. */
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {
    private String screenName;
    public final List<Map<String, String>> hits = new ArrayList<>();

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> hit) {
        Map<String, String> kept = new HashMap<>(hit);
        // Null if never set.
        kept.put("screen", screenName);
        hits.add(kept);
    }
}
