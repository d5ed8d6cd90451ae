/*
 * Stand-in for Google Analytics' Tracker (no registry serves it): send writes the hit's fields to
 * the log, with the tracker id and the screen name.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {

    private final String mTrackingId;
    private String mScreenName;

    Tracker(String trackingId) {
        mTrackingId = trackingId;
    }

    public void setScreenName(String screenName) {
        mScreenName = screenName;
    }

    public void send(Map<String, String> hit) {
        Log.i("Tracker", "hit tid=" + mTrackingId + " cd=" + mScreenName + " " + hit);
    }
}
