/*
 * On creation, stores itself as the static instance and initialises Parse, from string resources,
 * and the Facebook SDK. Other code reaches the shared Volley queue and the trackers through
 * getInstance, and both are created on first use.
 */
package com.ixmenex.starvue.app;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.facebook.FacebookSdk;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.ixmenex.starvue.R;
import com.parse.Parse;

import java.util.HashMap;

/**
 * Sets up Parse (its server named in the string resources) and the Facebook SDK, and holds the one
 * Volley queue and the analytics trackers of the app.
 */
public class MainApplication extends Application {

    private static final String PROPERTY_ID = "YOUR_ANALYTICS_PROPERTY_ID";
    /**
     * Set in onCreate, so getInstance returns null until the application has been created.
     */
    private static MainApplication mInstance;
    private RequestQueue mRequestQueue;
    /**
     * One tracker per name, created on the first request for it and reused after that.
     */
    HashMap<TrackerName, Tracker> mTrackers = new HashMap<>();

    public enum TrackerName {
        APP_TRACKER
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        Parse.initialize(new Parse.Configuration.Builder(this)
                .applicationId(getString(R.string.parse_app_id))
                .clientKey(getString(R.string.parse_client_key))
                .server(getString(R.string.parse_server_url))
                .build());
        FacebookSdk.sdkInitialize(getApplicationContext());
    }

    public static synchronized MainApplication getInstance() {
        return mInstance;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        // Created on the first request, so every later request shares this one queue.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        mRequestQueue.add(req);
    }

    public synchronized Tracker getTracker(TrackerName trackerId) {
        if (!mTrackers.containsKey(trackerId)) {
            // Check and put run inside the synchronized method, so concurrent first calls create
            // only one tracker.
            mTrackers.put(trackerId, GoogleAnalytics.getInstance(this).newTracker(PROPERTY_ID));
        }
        return mTrackers.get(trackerId);
    }
}
