// Stand-in for the ad SDK (not served here): no ad is ever served.
package com.google.android.gms.ads.e;

/** Told when initialisation is complete. */
public interface c {
    void onInitializationComplete(b initializationStatus);
}
