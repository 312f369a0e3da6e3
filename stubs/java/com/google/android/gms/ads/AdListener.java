/* Stand-in for Google Play Services ads (not served by any registry): ad events, never fired. */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
