package com.ixmenex.starvue.app;

import android.Manifest;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's Application under test: grants the manifest's network permissions before Parse starts,
 * as a device does at install (Parse's saveEventually queue only runs with them, Facebook's share
 * needs INTERNET), and, as on a device without Play Services, the advertising-id service that the
 * Facebook SDK binds can't be bound.
 */
public class TestMainApplication extends MainApplication {
    @Override
    public void onCreate() {
        shadowOf(this).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.INTERNET);
        shadowOf(this).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        // Called last, so the permissions and the unbindable action are in place before the app's
        // own start-up runs.
        super.onCreate();
    }
}
