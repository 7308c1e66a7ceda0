package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stands in for Firebase Analytics (not to be had here): logEvent keeps each event in memory
 * (events: name, then its parameters) instead of sending it to Google.
 */
public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    /** Logged events as "name {parameters}", oldest first. */
    public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        events.add(name + " " + (params == null ? "{}" : params.toString()));
    }
}
