/*
 * Stand-in for the Firebase messaging client, whose token comes only from Google's servers, which
 * can't be had here: the token is made on the device, once per process.
 */
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;

import java.util.UUID;

public class FirebaseMessaging {

    private static FirebaseMessaging instance;

    private final String token = UUID.randomUUID().toString();

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) instance = new FirebaseMessaging();
        return instance;
    }

    public Task<String> getToken() {
        return new Task<>(token, true);
    }
}
