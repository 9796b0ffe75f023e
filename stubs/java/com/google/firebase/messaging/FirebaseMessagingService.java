// Stand-in for Firebase's push messaging host (not served here): it hands on the intents that a
// push host would deliver; no message comes from a real push service.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

/**
 * An intent with action com.google.firebase.MESSAGING_EVENT becomes onMessageReceived with its
 * extras; com.google.firebase.messaging.NEW_TOKEN becomes onNewToken with the "token" extra.
 */
public class FirebaseMessagingService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            if ("com.google.firebase.MESSAGING_EVENT".equals(intent.getAction())) {
                Bundle extras = intent.getExtras();
                onMessageReceived(new c(extras != null ? extras : new Bundle()));
            } else if ("com.google.firebase.messaging.NEW_TOKEN".equals(intent.getAction())) {
                onNewToken(intent.getStringExtra("token"));
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    public void onMessageReceived(c remoteMessage) {
    }

    public void onNewToken(String token) {
    }
}
