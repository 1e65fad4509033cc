/* Stand-in for Google Analytics' tracker (not served by any registry here): logs each hit, sends nothing. */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {
    private String screenName;

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> hit) {
        // The screen name is only logged, not merged into the hit.
        Log.i("Tracker", "screen " + screenName + " " + hit);
    }
}
