/*
 * Starts crash reporting in Application.onCreate; any exception from initialization is caught and
 * only logged, so app startup continues.
 */
package com.taltadex.downloader;

import android.app.Application;
import android.util.Log;

import com.crash.reporter.CrashReporter;

public class App extends Application{

    private static final String TAG = App.class.getSimpleName();

    @Override
    public void onCreate() {
        super.onCreate();
        initLibraries();
    }
    private void initLibraries() {

        try {
            CrashReporter.initialize(this, "YOUR_MINT_API_KEY");
        } catch (Exception e) {
            Log.e("e", "failed to initialize splunk mint");
        }
    }
}
