// Stand-in for the crash reporting service (not served here): nothing is reported.
package com.crash.reporter;

import android.content.Context;

public class CrashReporter {

    public static void initialize(Context context, String apiKey) {
    }
}
