// Stand-in for the ad SDK (not served here): no ad is ever served.
package com.google.android.gms.ads.e;

/** The initialisation status. */
public class b {
}
