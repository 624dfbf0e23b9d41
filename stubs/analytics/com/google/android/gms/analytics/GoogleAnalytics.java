/*
 * Stand-in for Google Analytics (com.google.android.gms.analytics is not served): the members
 * that the app calls, each logging what it would report. No hit leaves the device.
 */
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class GoogleAnalytics {

    static final String TAG = "GoogleAnalytics";
    private static GoogleAnalytics instance;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId);
    }

    public void reportActivityStart(Activity activity) {
        Log.i(TAG, "activity start: " + activity.getClass().getSimpleName());
    }

    public void reportActivityStop(Activity activity) {
        Log.i(TAG, "activity stop: " + activity.getClass().getSimpleName());
    }
}
