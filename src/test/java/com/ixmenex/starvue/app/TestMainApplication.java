package com.ixmenex.starvue.app;

import android.Manifest;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's Application under test: grants the network-state permission before Parse starts, as
 * a device does at install (Parse's saveEventually queue only runs with it).
 */
public class TestMainApplication extends MainApplication {
    @Override
    public void onCreate() {
        shadowOf(this).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        super.onCreate();
    }
}
