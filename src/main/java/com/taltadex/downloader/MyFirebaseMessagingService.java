/*
 * Turns incoming Firebase Cloud Messaging messages into system notifications and saves refreshed
 * registration tokens. onMessageReceived logs the message and passes its data map to
 * sendNotification(notification, dataMap). That method copies the known keys into instance fields
 * and puts every entry onto a new launcher intent. sendNotification() then reads those fields to
 * build a PendingIntent, creates the notification channel on Android O and later, and posts the
 * notification. Because the fields are shared between the two steps, the data-map overload has to
 * run first for each message.
 */
package com.taltadex.downloader;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Iterator;
import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";
    private static final String NOTIFICATION_CHANNEL_DESC = "High Earning On";
    private static final CharSequence NOTIFICATION_CHANNEL_NAME = "DemoEarning";
    /**
     * Activity that mIntent is pointed at when the message has no url.
     */
    private static final Class<SplashActivity> LAUNCHER_CLASS = SplashActivity.class;
    private static final String KEY_TITLE = "title";
    private static final String KEY_TEXT = "text";
    private static final String KEY_URL = "url";
    private static final String KEY_IMAGE_LINK = "image_link";
    private static final String KEY_DEEP_LINK = "deep_link";
    private static final String KEY_MESSAGE = "message";
    private static final String KEY_SOUND_DEFAULT = "sound";
    private static final String KEY_TAG = "tag";
    Bitmap bitmap = null;
    private static final int MAX_WIDTH = 600;
    private static final int MAX_HEIGHT = 300;
    private String NOTIFICATION_CHANNEL_ID = "DemoChannel";
    /**
     * Static counter, pre-incremented for each notification, so the first one posted uses id 2 and
     * later ones use 3, 4 and so on. Each notification gets its own id and does not replace an
     * earlier one.
     */
    static int notifyCounter = 1;
    private Bitmap mPictureBitmap;
    private String title;
    private String text;
    private String url;
    private String imageLink;
    private String deepLink;
    private String message;
    private String sound;
    private String tag;
    /**
     * Launcher intent; sendNotification(notification, dataMap) replaces it for each message that
     * has a data map.
     */
    private Intent mIntent = new Intent(Intent.ACTION_VIEW);

    private void logD(String msg) {
        // Logs at error level under TAG, and the empty-string prefix turns a null message into the
        // text "null".
        Log.e(TAG, "" + msg);
    }


    private void sendNotification() {

        // A deep link, when present, becomes the intent's data, and CLEAR_TOP brings an existing
        // launcher instance to the front instead of stacking a new one.
        if (LAUNCHER_CLASS != null) {
            ComponentName cn = new ComponentName(this, LAUNCHER_CLASS);
            mIntent.setComponent(cn);
        }

        if (!TextUtils.isEmpty(deepLink)) {
            mIntent.setData(Uri.parse(deepLink));
        }

        mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Calls AppUtility.retrieveToken with the base context each time a notification is built.
        AppUtility.retrieveToken(getBaseContext());
        PendingIntent mPendingIntent = null;
       // A url in the data opens with ACTION_VIEW. NEW_TASK is needed because the intent starts
       // from outside an activity.
       if(url!=null){
           Intent androidintent = new Intent(Intent.ACTION_VIEW);
           androidintent.setData(Uri.parse(url));
           androidintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
           // Request code 0 with ONE_SHOT means the pending intent can be used once. Matching
           // pending intents with the same request code also share that code.
           mPendingIntent = PendingIntent.getActivity(this, 0, androidintent,  PendingIntent.FLAG_ONE_SHOT);
       }else {
           // A request code taken from the current time makes each launcher pending intent
           // distinct, so one message's extras are not reused by another message's notification.
           mPendingIntent = PendingIntent.getActivity(this, (int) System.currentTimeMillis(), mIntent, PendingIntent.FLAG_ONE_SHOT);
       }
        NotificationCompat.BigPictureStyle pictureStyle = null;
        if (mPictureBitmap != null && !mPictureBitmap.isRecycled()) {
            pictureStyle = new NotificationCompat.BigPictureStyle().bigPicture(mPictureBitmap);
            pictureStyle.setBigContentTitle(title);
            pictureStyle.setSummaryText(message);
        }

        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Creating a channel whose id already exists leaves the existing channel in place, so this
        // call can run for every message.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel yChannel = new NotificationChannel("ydownloaderapp", "ydownloaderapp", importance);
            yChannel.enableLights(true);
            yChannel.setLightColor(Color.RED);
            mNotificationManager.createNotificationChannel(yChannel);
        }
        Notification notification=null;
        // On O and later a notification must name a channel, and this one names the channel
        // created above. Earlier versions use the builder without a channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notification =
                    new Notification.Builder(this, "ydownloaderapp")
                            .setContentTitle(title)
                            .setContentText(message)
                            .setContentIntent(mPendingIntent)
                            .setSmallIcon(R.drawable.logo)
                            .setChannelId("ydownloaderapp")
                            .setStyle(new Notification.BigTextStyle().bigText(message))
                            .setLargeIcon(BitmapFactory.decodeResource(this.getResources(),R.drawable.logo))
                            .setAutoCancel(true).build();
        }else{
         notification =
                new Notification.Builder(this)
                        .setContentTitle(title)
                        .setContentText(message)
                        .setContentIntent(mPendingIntent)
                        .setSmallIcon(R.drawable.logo)
                        .setStyle(new Notification.BigTextStyle().bigText(message))
                        .setLargeIcon(BitmapFactory.decodeResource(this.getResources(),R.drawable.logo))
                        .setAutoCancel(true).build();
        }

        // Both branches use the message data entry as the body. The RemoteMessage notification
        // payload is only logged and is not shown here.
        mNotificationManager.notify(++notifyCounter, notification);
    }


    private void sendNotification(RemoteMessage.Notification notification, Map<String, String> dataMap) {
        // When dataMap is null, the fields and mIntent keep the previous message's values.
        if (dataMap != null) {
            // Each message sets every field, so a key absent from this payload is null, not the
            // previous message's value.
            title = dataMap.get(KEY_TITLE);
            text = dataMap.get(KEY_TEXT);
            url = dataMap.get(KEY_URL);
            imageLink = dataMap.get(KEY_IMAGE_LINK);
            deepLink = dataMap.get(KEY_DEEP_LINK);
            message = dataMap.get(KEY_MESSAGE);
            sound = dataMap.get(KEY_SOUND_DEFAULT);
            tag = dataMap.get(KEY_TAG);
            // Every data entry is also added as an extra on a new launcher intent for this message.
            mIntent = new Intent(Intent.ACTION_VIEW);
            // Keys are copied as given, so the launched activity receives every data entry,
            // including ones this service does not read.
            if (dataMap.size() > 0) {
                Iterator<String> keyIterator = dataMap.keySet().iterator();
                while (keyIterator.hasNext()) {
                    String key = keyIterator.next();
                    mIntent.putExtra(key, dataMap.get(key));
                }
            }
        }
        // An empty or missing title falls back to the app name, so a notification always has a
        // title.
        title = (TextUtils.isEmpty(title)) ? getString(R.string.app_name) : title;
        sendNotification();
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        logD("From: " + remoteMessage.getFrom());
        Map<String, String> data = remoteMessage.getData();
        // Only logs the payload size; an empty data map is still passed on and produces a
        // notification.
        if (data != null && data.size() > 0) {
            logD("Message data payload size: " + data.size());
        }
        RemoteMessage.Notification notification = remoteMessage.getNotification();

        if (notification != null) {
            logD("Message Notification Body: " + notification.getBody());
        }
        // The notification object is passed along, but the notification text comes from the data
        // map.
        sendNotification(notification, data);
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        Log.d("NEW TOKEN",token);

        // Saves the token so LoginActivity can include it in its next login request.
        ProjectPrefrence.setFirebaseToken(this,token);
    }

    }
