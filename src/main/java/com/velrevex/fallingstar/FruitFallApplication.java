/*
 * Hands out one analytics tracker per TrackerName. getTracker makes the tracker on the first
 * request and returns that same object on every later request, whichever instance of this class is
 * asked.
 */
package com.velrevex.fallingstar;

import android.app.Application;

import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

/**
 * The app. Layers create it with new to reach the trackers, so the trackers are shared statically
 * and need no context.
 */
public class FruitFallApplication extends Application {

    public enum TrackerName {
        APP_TRACKER
    }

    private static final HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

    public Tracker getTracker(TrackerName trackerId) {
        if (!mTrackers.containsKey(trackerId)) {
            mTrackers.put(trackerId, new Tracker());
        }
        return mTrackers.get(trackerId);
    }
}
