// Stand-in for the ad SDK (not served here): no ad is ever served.
package com.google.android.gms.ads;

import android.content.Context;

/** The ad SDK's entry point: initialising completes at once. */
public class k {

    public static void a(Context context, com.google.android.gms.ads.e.c listener) {
        listener.onInitializationComplete(new com.google.android.gms.ads.e.b());
    }
}
