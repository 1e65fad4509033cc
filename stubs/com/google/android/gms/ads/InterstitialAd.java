/* Stand-in for Google Mobile Ads' interstitial (not served by any registry here): shows nothing, logs and counts each show. */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
    public int shownCount;

    public InterstitialAd(Context context) {
    }

    public void show() {
        // Only counts and logs, where the library's interstitial opens a full-screen ad once one
        // has loaded.
        shownCount++;
        Log.i("Ads", "interstitial shown");
    }
}
