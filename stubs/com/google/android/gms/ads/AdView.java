/* Stand-in for Google Mobile Ads' banner (not served by any registry here): a plain grey view. */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

/**
 * A plain View here, where the library's banner is a ViewGroup that loads and draws ads.
 */
public class AdView extends View {
    public AdView(Context context) {
        super(context);
        setBackgroundColor(Color.DKGRAY);
    }
}
