package com.google.firebase.iid;

import java.util.UUID;

/**
 * Stand-in for Firebase's instance id, whose served versions need Google Play services: it gives
 * this installation one random token for its lifetime.
 */
public class FirebaseInstanceId {
    private static final FirebaseInstanceId instance = new FirebaseInstanceId();
    private final String token = UUID.randomUUID().toString();

    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    public String getToken() {
        return token;
    }
}
