// Stand-in for the ads SDK (not served here): what every ad is.
package com.facebook.ads;

public interface Ad {
}
