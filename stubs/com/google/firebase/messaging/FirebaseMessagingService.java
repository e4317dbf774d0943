/*
 * Stand-in for the Firebase messaging client: the Android service that push messages reach. An
 * intent with the MESSAGING_EVENT action delivers its string extras as one message's data; one
 * with a "token" extra only (a new token) reaches onNewToken.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.HashMap;
import java.util.Map;

public class FirebaseMessagingService extends Service {

    public static final String ACTION = "com.google.firebase.MESSAGING_EVENT";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras != null && ACTION.equals(intent.getAction())) {
            if (extras.size() == 1 && extras.containsKey("token")) {
                onNewToken(extras.getString("token"));
            } else {
                Map<String, String> data = new HashMap<>();
                for (String key : extras.keySet()) data.put(key, String.valueOf(extras.get(key)));
                onMessageReceived(new RemoteMessage(data));
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }
}
