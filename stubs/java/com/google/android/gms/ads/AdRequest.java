/* Stand-in for Google Play Services ads (not served by any registry): an empty ad request. */
package com.google.android.gms.ads;

public final class AdRequest {
    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
