/*
 * Sends Google Analytics hits through one shared tracker. init must run before any other call
 * because every tracking method sends through the tracker it creates. The public methods are
 * synchronized on the class. They either set the screen name and send an app-view hit, or send a
 * fixed favourite event.
 */
package com.brilalor.gameguide.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/***
 * Wrapper class around Google Analytics API for abstracting analytics tracking from scattered implementation in the app
 */
public class Analytics {

    private static final String ACTION_FAV_TEXT = "FAVOURITE_TEXT_ADDED";
    private static final String ACTION_FAV_VIDEO = "FAVOURITE_VIDEO_ADDED";
    private static final String CATEGORY_FAVORITE = "FAVOURITE";
    /**
     * Null until init runs; each tracking method dereferences it.
     */
    private static Tracker sAppTracker = null;
    private static GoogleAnalytics sGoogleAnalytics = null;

    public static void init(Context context) {
        sGoogleAnalytics = GoogleAnalytics.getInstance(context);
        // A repeated call replaces the tracker with a new one.
        sAppTracker = sGoogleAnalytics.newTracker("UA-00000000-0");
    }

    public synchronized static void startNewSession(String sessionName) {
        // A null or empty name keeps the screen name set earlier, so the new-session hit reports
        // that one.
        if (!TextUtils.isEmpty(sessionName))
            sAppTracker.setScreenName(sessionName);
        sAppTracker.send(new HitBuilders.AppViewBuilder().
                setNewSession().build()
        );
    }

    public synchronized static void trackPageViewed(String screenName) {
        // The screen name stays set on the tracker and goes with later hits, event hits included.
        sAppTracker.setScreenName(screenName);
        sAppTracker.send(new HitBuilders.AppViewBuilder().build());
    }

    public synchronized static void trackVideoFavourited() {
        trackEvent(CATEGORY_FAVORITE,ACTION_FAV_VIDEO);
    }

    public synchronized static void trackTextFavourited() {
        trackEvent(CATEGORY_FAVORITE,ACTION_FAV_TEXT);

    }

    /**
     * Not synchronized itself; both public callers already hold the class lock.
     */
    private static void trackEvent(String category, String action) {
        // Build and send an Event.
        sAppTracker.send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .build());
    }


}
