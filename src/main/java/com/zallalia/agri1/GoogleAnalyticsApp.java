/*
 * Application subclass that creates analytics Trackers on first request and caches them in a map,
 * so each TrackerName maps to a single Tracker for the process.
 */
package com.zallalia.agri1;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

/**
 * The application: keeps one analytics Tracker per TrackerName.
 */
public class GoogleAnalyticsApp extends Application {

    private static final String PROPERTY_ID = "ANALYTICS_PROPERTY_ID";

    public enum TrackerName {
        APP_TRACKER
    }

    private HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

    /**
     * Synchronized so that two threads asking for the same name at once cannot both create a
     * Tracker.
     */
    public synchronized Tracker getTracker(TrackerName trackerId) {
        if (!mTrackers.containsKey(trackerId)) {
            mTrackers.put(trackerId, GoogleAnalytics.getInstance(this).newTracker(PROPERTY_ID));
        }
        return mTrackers.get(trackerId);
    }
}
