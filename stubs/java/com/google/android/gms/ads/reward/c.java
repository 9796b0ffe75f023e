// Stand-in for the ad SDK (not served here): no ad is ever served.
package com.google.android.gms.ads.reward;

/** The rewarded video ad type. */
public interface c {
}
