/* Stand-in for Google Analytics hit builders (not served by any registry). */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {
    public static class AppViewBuilder {
        public Map<String, String> build() {
            Map<String, String> hit = new HashMap<>();
            // Key "type", not the library's "&t".
            hit.put("type", "screenview");
            return hit;
        }
    }
}
