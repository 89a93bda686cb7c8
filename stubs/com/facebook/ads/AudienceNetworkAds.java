// Stand-in for the ads SDK (not served here): initialising does nothing.
package com.facebook.ads;

import android.content.Context;

public final class AudienceNetworkAds {
    /**
     * Does nothing, unlike the SDK's initialisation.
     */
    public static void initialize(Context context) {
    }

    public static void buildInitSettings(Context context) {
    }
}
