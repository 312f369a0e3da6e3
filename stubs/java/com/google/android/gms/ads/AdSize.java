/* Stand-in for Google Play Services ads (not served by any registry): sizes named by the app. */
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize BANNER = new AdSize();
    public static final AdSize SMART_BANNER = new AdSize();
}
