// Stand-in for the ads SDK (not served here): the error a load reports.
package com.facebook.ads;

/**
 * Has no code or message, unlike the SDK's AdError.
 */
public class AdError {
}
