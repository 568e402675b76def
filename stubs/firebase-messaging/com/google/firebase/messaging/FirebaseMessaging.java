/*
 * STAND-IN for Firebase Cloud Messaging (com.google.firebase:firebase-messaging), whose token
 * comes from Google's servers that these machines can't reach. Only getInstance().getToken():
 * a token made once, at random, and kept for the life of the process. See README.md, "Stand-ins".
 */
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseMessaging {

    private static FirebaseMessaging instance;
    private final String token = UUID.randomUUID().toString().replace("-", "");

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    public Task<String> getToken() {
        return Tasks.forResult(token);
    }
}
