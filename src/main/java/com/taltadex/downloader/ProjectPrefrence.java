/*
 * Static helpers over named SharedPreferences files: strings and ints are saved, read and removed
 * by key in whatever file the caller names. The save and remove methods commit synchronously and
 * log any exception instead of throwing it. Readers swallow exceptions and return null for strings
 * and 0 for ints, so a missing key and a failed read look the same. The Firebase token pair works
 * on the one fixed file named by MODE_TYPE under the key fcmId, and its setter writes with apply.
 */
package com.taltadex.downloader;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class ProjectPrefrence {

    /**
     * Used as the preferences file name, not as an access mode; the token methods always open this
     * file.
     */
    public static String MODE_TYPE = "ydownloader";

    private static ProjectPrefrence prefrence;

    public static String fcmId = "fcmId";

    public static void saveSharedPrefrenceData(String PREFRENCE_NAME, String propertyName, String propertyValue, Context context) {
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(PREFRENCE_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(propertyName, propertyValue);
            Log.i("", "User Prefrence : Data saved successfully");
            // commit blocks until the value is written to disk, so a read straight after the call
            // sees the new value.
            editor.commit();
            editor.clear();
        } catch (Exception e) {
            Log.i("", "Exception : " + e.toString());
        }
    }


    public static void saveSharedPrefrenceOffset(String PREFRENCE_NAME, String propertyName, int propertyValue, Context context) {
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(PREFRENCE_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt(propertyName, propertyValue);
            Log.i("", "Offset Prefrence : Data saved successfully");
            editor.commit();
            editor.clear();
        } catch (Exception e) {
            Log.i("", "Exception : " + e.toString());
        }
    }



    /**
     * Callers such as SampleService test for null to tell that nothing was stored under the key.
     */
    public static String getSharedPrefrenceData(String PREFRENCE_NAME, String propertyName, Context context) {
        String value = null;
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(PREFRENCE_NAME, Context.MODE_PRIVATE);
            value = sharedPreferences.getString(propertyName, null);
        } catch (Exception e) {
        }
        return value;
    }



    /**
     * A stored 0 and a missing key both return 0.
     */
    public static int getSharedPrefrenceOffset(String PREFRENCE_NAME, String propertyName, Context context) {
        int value = 0;
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(PREFRENCE_NAME, Context.MODE_PRIVATE);
            value = sharedPreferences.getInt(propertyName, 0);
        } catch (Exception e) {
        }
        return value;
    }

    public static void removeSharedPrefrenceData(String PREFRENCE_NAME, String propertyName, Context context) {
        try {
            SharedPreferences mSharedPreferences = context.getSharedPreferences(PREFRENCE_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            editor.remove(propertyName);
            editor.commit();
            editor.clear();
        } catch (Exception e) {
            Log.i("", "Exception : " + e.toString());
        }
    }


    /**
     * apply updates memory at once and writes to disk in the background, so getFirebaseToken
     * called right after already returns the new token.
     */
    public static void setFirebaseToken(Context context, String token) {
        SharedPreferences.Editor editor = context.getSharedPreferences(
                MODE_TYPE, Context.MODE_PRIVATE).edit();
        editor.putString(fcmId, token);
        editor.apply();
    }

    /**
     * Returns an empty string when no token is saved, unlike getSharedPrefrenceData, which returns
     * null.
     */
    public static String getFirebaseToken(Context context) {
        SharedPreferences preferences = context.getApplicationContext()
                .getSharedPreferences(MODE_TYPE, Context.MODE_PRIVATE);
        return preferences.getString(fcmId, "");
    }
}
