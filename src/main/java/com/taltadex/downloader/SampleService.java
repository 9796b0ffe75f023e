/*
 * Foreground service that reports a finished download to the server. OnDownloadComplerereceiver
 * starts it with a title and a description. onCreate moves it into the foreground at once, because
 * a service started with startForegroundService has to do so soon after it starts. onStartCommand
 * then fills the shared fields title, type, durl and userid, and callService builds a
 * StatusRequest from them, posts it through CustomVolley and stops the service. The fields are
 * only overwritten when new values are found, so a start whose description has no "-URL-" keeps
 * type and durl from the previous start.
 */
package com.taltadex.downloader;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.android.volley.VolleyError;
import com.taltadex.downloader.networking.CustomVolley;
import com.taltadex.downloader.networking.VolleyTaskListener;
import com.taltadex.downloader.reqresponse.GenericResponse;
import com.taltadex.downloader.reqresponse.LoginResponse;
import com.taltadex.downloader.reqresponse.StatusRequest;

import org.json.JSONObject;

public class SampleService extends Service {

    private String TAG="YDownloader SERVICE";

    NotificationManager notificationManager;
    NotificationCompat.Builder notificationBuilder;
    private int NOTI_ID = 10;
    private String title;
    private String description;
    private String loginData;
    private LoginResponse loginResponse;
    private String type;
    private String durl;
    private String  userid;
    private int NOTIFICATION_ID = 100;

    /**
     * From API 26 on, the notification needs a channel. The channel "downloader_app" is created on
     * each call; creating an existing id again does not make a second one. The notification shows
     * a custom layout and is marked ongoing under NOTI_ID.
     */
    private void startInForeground() {
        Intent notificationIntent = new Intent();
        // The request code comes from the current time cut to an int, and FLAG_CANCEL_CURRENT
        // replaces any earlier PendingIntent with the same code.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, (int) System.currentTimeMillis(), notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        NotificationManager mNotificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("downloader_app",
                    "downloader_app", NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            mNotificationManager.createNotificationChannel(notificationChannel);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            RemoteViews bigNotificationlayout = new RemoteViews(getPackageName(), R.layout.custom_notification);
            builder = new NotificationCompat.Builder(this, "downloader_app").setContentText(getResources().getString(R.string.download_progress)).setContentIntent(pendingIntent).setSmallIcon(R.drawable.logo)
                    .setContent(bigNotificationlayout).setChannelId(  "downloader_app");

        } else {
            builder = new NotificationCompat.Builder(this).setContentText(getResources().getString(R.string.download_progress)).setContentIntent(pendingIntent).setSmallIcon(R.drawable.logo)
                    .setContentTitle(getResources().getString(R.string.app_name));

        }
        builder.setOngoing(true);

        startForeground(NOTI_ID, builder.build());
    }

    public void callService(){
        try {
            StatusRequest request = new StatusRequest(userid,title,type,durl);
            submitStatus(request);
            // Both the normal path and the exception path drop the notification and stop the
            // service, so the service ends either way once submitStatus returns or throws.
            stopForeground(true);
            stopSelf();
        } catch (Exception e) {
            e.printStackTrace();
            stopForeground(true);
            stopSelf();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O) {
                startInForeground();
            } else {
                // Below API 26 no channel exists, so a blank Notification with id 1 is used to
                // enter the foreground.
                startForeground(1, new Notification());
            }
            Log.i("SAMPLE SERVICE","Started");
        } catch (Exception e) {
            Log.e(" Error --->> ", e.getMessage());
        }
    }

    @Override
    public void onDestroy() {
        try {
            Log.d(TAG, "ON DESTROY");
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("Downloader SERVICE","CALLED START COMMAND");
        // Under START_STICKY the system may restart the service with a null intent; this check
        // then skips all work.
        if(intent!=null){
            Bundle extras = intent.getExtras();
            title = extras.getString("title");
            description = extras.getString("description");
            // description carries "<type>-URL-<download url>"
            if(description!=null){
                // Example: "clip-URL-abc" splits into ["clip", "abc"], giving type "clip" and durl
                // "abc". Any text after a second "-URL-" is dropped, since only the first two
                // parts are read.
                String[] splitData = description.split("-URL-");
                if(splitData.length>1){
                    type = splitData[0];
                    durl = splitData[1];
                }
            }

            // Login data is stored as a string in the "DownloaderDomain" file. If none is stored,
            // userid keeps its earlier value, which is null on a first start.
            loginData = ProjectPrefrence.getSharedPrefrenceData("DownloaderDomain",
                    "DownloaderLoginData", this);
            if (loginData != null) {
                loginResponse = LoginResponse.create(loginData);
               userid = loginResponse.getUid();
            }
            // Runs on every non-null start, so each successful download sends one status request.
            callService();
        }

        // START_STICKY asks the system to recreate the service if it is killed.
        return START_STICKY;
    }


    @Override
    public void onTaskRemoved(Intent rootIntent){
        super.onTaskRemoved(rootIntent);
        Log.d("SAMPLE SERVICE", "TASK REMOVED");
    }


    public void submitStatus(StatusRequest submittedData) {

        VolleyTaskListener volleyTaskListener = new VolleyTaskListener() {
            @Override
            public void onError(VolleyError error) {
                if (error.getMessage() != null) {
                    error.getMessage().contains("java.net.UnknownHostException");
                }
            }

            @Override
            public void postExecute(JSONObject jsonObject) {
                GenericResponse response = GenericResponse.create(jsonObject.toString());
                if (response != null) {
                    response.getStatus();
                }
            }
        };
        // The request body is the serialized StatusRequest, sent to
        // AppConstants.SUBMIT_STATUS_URL; the listener above receives the JSON reply or the Volley
        // error.
        new CustomVolley(volleyTaskListener, AppConstants.SUBMIT_STATUS_URL, submittedData.serialize(), null,
                 null, SampleService.this).execute();
    }
}
