// Stand-in for the ad SDK (not served here): no ad is ever served.
package com.google.android.gms.ads;

import android.content.Context;

/** The interstitial ad: it never loads, so it is never shown. */
public class i {

    public i(Context context) {
    }

    public void a(String adUnitId) {
    }

    public void a(d_2 request) {
    }

    public boolean a() {
        return false;
    }

    public void b() {
    }
}
