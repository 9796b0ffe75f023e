/*
 * Static helpers for: checking the system download queue by status, converting between date text
 * and epoch milliseconds, and saving a bitmap privately. They also create, count and delete the
 * public download folder, keep one-shot first-run flags, check the network and screen size, and
 * look up a token. The static block fills two city lists once at class load. Both first-run
 * methods share one preference file under different keys, so each returns true once, independently
 * of the other.
 */
package com.taltadex.downloader;

import android.app.DownloadManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppUtility {

    private static final String MY_PREFERENCES = "first_pref_ydownloaderapp";
    private static final String PREFERENCE_TOKENKEY_NAME = "PreferenceToken";
    private static final String PREFERENCE_TOKENKEY = "tokenId";
    public static final String CHANNEL_ID = "ydownloaderapp";
    public static final String CHANNEL_NAME = "ydownloaderapp";
    private static SimpleDateFormat dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
    /**
     * Filled by the static block: cityLabel has 15 entries ending in "Others". cityLabel1 has only
     * the 14 cities, writes "Gr. Noida" with a space and lists Noida before Navi Mumbai.
     */
    public static ArrayList<String> cityLabel = new ArrayList<>();
    public static ArrayList<String> cityLabel1 = new ArrayList<>();


    static {

        cityLabel1.add("Ahmedabad");
        cityLabel1.add("Bikaner");
        cityLabel1.add("Bhopal");
        cityLabel1.add("Delhi");
        cityLabel1.add("Faridabad");
        cityLabel1.add("Ghaziabad");
        cityLabel1.add("Gorakhpur");
        cityLabel1.add("Gr. Noida");
        cityLabel1.add("Gurgaon");
        cityLabel1.add("Jaipur");
        cityLabel1.add("Jhansi");
        cityLabel1.add("Noida");
        cityLabel1.add("Navi Mumbai");
        cityLabel1.add("Pune");


        cityLabel.add("Ahmedabad");
        cityLabel.add("Bikaner");
        cityLabel.add("Bhopal");
        cityLabel.add("Delhi");
        cityLabel.add("Faridabad");
        cityLabel.add("Ghaziabad");
        cityLabel.add("Gorakhpur");
        cityLabel.add("Gr.Noida");
        cityLabel.add("Gurgaon");
        cityLabel.add("Jaipur");
        cityLabel.add("Jhansi");
        cityLabel.add("Navi Mumbai");
        cityLabel.add("Noida");
        cityLabel.add("Pune");
        cityLabel.add("Others");
    }


    /**
     * status is a bitmask of DownloadManager.STATUS_* flags, so OR-ed states are matched together;
     * true means at least one queued download matches. Any exception is swallowed and reported as
     * false.
     */
    public static boolean checkStatus(Context context, int status) {
        try {
            DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterByStatus(status);
            Cursor cursor = dm.query(query);
            if (cursor.moveToFirst()) {
                cursor.close();
                return true;
            } else {
                Log.i("AUTOMATION_DOWNLOAD", "DEFAULT");
                cursor.close();
            }
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * \\s also matches tabs and line breaks, so "a\tb" returns true.
     */
    public static boolean containsSpace(String s) {
        Pattern pattern = Pattern.compile("\\s");
        Matcher matcher = pattern.matcher(s);
        return matcher.find();
    }

    //________________________________Convert Date To Milliseconds_________________________________
    public static String convertDateToMillisec(String dateString) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Date date = null;
        try {
            date = f.parse(dateString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date == null ? null : String.valueOf(date.getTime());
    }

    //______________________________Convert  Milliseconds To Date ________________________________
    public static String convertMillisecToDate(String timeMillis) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(Long.parseLong(timeMillis));
        return sdf.format(calendar.getTime());
    }

    //____________________________________CREATE IMAGE FROM BITMAP_________________________________
    public static String createImageFromBitmap(Context context, Bitmap bitmap) {
        // Each call overwrites this one private file. The returned name opens it with
        // openFileInput, and null means saving failed, including for a null bitmap.
        String fileName = "transferimg";
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
            try (FileOutputStream fo = context.openFileOutput(fileName, Context.MODE_PRIVATE)) {
                fo.write(bytes.toByteArray());
            }
        } catch (Exception e) {
            e.printStackTrace();
            fileName = null;
        }
        return fileName;
    }


    /**
     * Deletes depth-first because File.delete fails on non-empty directories. The first child that
     * cannot be deleted stops the walk and returns false, leaving later entries in place.
     */
    public static boolean deleteDirectory(File path) {
        if (path.isDirectory()) {
            String[] children = path.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDirectory(new File(path, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return path.delete();

    }

    /**
     * Creates only this one folder level if it is absent, and returns the File even when mkdir
     * fails.
     */
    public static  File getDownloadLocation(){
        File downloadsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        File createdDirectory = new File(downloadsDir, "Downloader");
        if (!createdDirectory.exists())
            createdDirectory.mkdir();
        return createdDirectory;
    }

    public static  int getdataSize() {
        int size = 0;
        // Null from listFiles, as for a missing or unreadable folder, gives 0; otherwise the
        // result equals files.length.
        File[] files = getDownloadLocation().listFiles();
        if (files != null) {
            // counts every entry in the download folder
            for (File file : files) {
                size++;
            }
        }
        return size;
    }


    /**
     * Defaults to true. The first read stores false with a synchronous commit, so only the first
     * call returns true until app data is cleared.
     */
    public static boolean isFirst(Context context) {
        SharedPreferences previousPref = context.getSharedPreferences(MY_PREFERENCES, Context.MODE_PRIVATE);
        boolean first = previousPref.getBoolean("is_first", true);
        if (first) {
            SharedPreferences.Editor editor = previousPref.edit();
            editor.putBoolean("is_first", false);
            editor.commit();
        }
        return first;
    }
    /**
     * Same scheme under its own key, independent of isFirst.
     */
    public static boolean isFirstt(Context context) {
        SharedPreferences previousPref = context.getSharedPreferences(MY_PREFERENCES, Context.MODE_PRIVATE);
        boolean first = previousPref.getBoolean("is_firsttt", true);
        if (first) {
            SharedPreferences.Editor editor = previousPref.edit();
            editor.putBoolean("is_firsttt", false);
            editor.commit();
        }
        return first;
    }

    /**
     * False when there is no active network or it is not connected; both outcomes log at error
     * level.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnected()) {
            Log.e("Network Testing", "***Available***");
            return true;
        }
        Log.e("Network Testing", "***Not Available***");
        return false;
    }
    /**
     * Masked size classes increase (small 1, normal 2, large 3, xlarge 4). So xlarge gives 4 >= 3
     * and counts as a tablet, while normal gives 2 and does not.
     */
    public static boolean isTablet(Context c) {
        return (c.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static void logout(Context context){

        ProjectPrefrence.removeSharedPrefrenceData(AppConstants.PROJECT_PREF_DOMAIN,AppConstants.LOGIN_PREF_CONTENT,context);
    }

    /**
     * A missing key and a stored empty value both return an empty string and log the same message.
     */
    public static String retrieveToken(Context context){
        SharedPreferences pref =
                context.getSharedPreferences(PREFERENCE_TOKENKEY_NAME, Context.MODE_PRIVATE);
        String defaultv="";
        String token = pref.getString(PREFERENCE_TOKENKEY, defaultv);
        if (token.isEmpty()) {
            Log.e("getTokenNative","Token Not Found");
            token = defaultv;
        }
        return  token;
    }
}
