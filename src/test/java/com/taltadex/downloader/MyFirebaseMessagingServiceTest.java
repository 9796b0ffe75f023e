/*
 * Feeds data messages straight to the messaging service's onMessageReceived. It then reads the
 * notification posted under the service's current notifyCounter id. A message with a title, a text
 * and a url gives a notification with those strings, and tapping it opens the url through an
 * ACTION_VIEW intent. A message with an empty title and no url falls back to the app name and
 * opens the splash screen.
 */
package com.taltadex.downloader;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    /** Delivers the messages in order to one service, and gives the last notification. */
    private static Notification deliver(Intent... messages) {
        // One service instance receives all the messages of a call, in the given order.
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        for (Intent message : messages) {
            // The intent's extras become the message bundle, so each extra is read as one data
            // field of the message.
            service.onMessageReceived(new RemoteMessage(message.getExtras()));
        }
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // notifyCounter is read after every message is delivered, so it names the notification
        // posted for the last one.
        return shadowOf(manager).getNotification(MyFirebaseMessagingService.notifyCounter);
    }

    @Test
    public void messageBecomesANotificationThatOpensItsUrl() {
        Notification notification = deliver(new Intent().putExtra("from", "server").putExtra("title", "New feature")
                .putExtra("message", "Audio downloads are here").putExtra("url", "http://downloader.example/news"));

        assertEquals("New feature", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Audio downloads are here", notification.extras.getString(Notification.EXTRA_TEXT));
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, opens.getAction());
        assertEquals("http://downloader.example/news", opens.getDataString());
    }

    @Test
    public void messageWithoutTitleOrUrlUsesTheAppNameAndOpensTheApp() {
        // Only the second message is checked, which has an empty title and no url, so neither
        // field may carry over from the first message.
        Notification notification = deliver(new Intent().putExtra("title", "News").putExtra("url", "http://downloader.example/news"),
                new Intent().putExtra("title", "").putExtra("message", "Hello"));

        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.app_name), notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(SplashActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
