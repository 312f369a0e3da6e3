/*
 * Stand-in for the Google Play Services interstitial (not served by any registry): no ad ever
 * loads, so its listener is never called and show() has nothing to show.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
    }

    public void loadAd(AdRequest adRequest) {
    }

    public void show() {
    }
}
