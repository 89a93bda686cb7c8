// Stand-in for the ads SDK (not served here): an empty banner that loads no ad.
package com.facebook.ads;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class AdView extends LinearLayout implements Ad {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    /**
     * Loads nothing, unlike the SDK, which requests an ad.
     */
    public void loadAd() {
    }

    /** Takes the banner off the screen, as a destroyed banner shows nothing. */
    public void destroy() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
