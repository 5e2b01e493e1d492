// Stand-in for Firebase Analytics, which needs Google Play services and a Firebase project: it
// keeps and logs each event it is given and sends nothing.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

public final class FirebaseAnalytics {

    /** Every event logged, with its parameters, for tests to read. */
    public static final List<Pair<String, Bundle>> events = new ArrayList<>();

    private static final FirebaseAnalytics sInstance = new FirebaseAnalytics();

    public static FirebaseAnalytics getInstance(Context context) {
        return sInstance;
    }

    public void logEvent(String name, Bundle params) {
        events.add(Pair.create(name, params));
        Log.i("FirebaseAnalytics", "logEvent " + name + " " + params);
    }
}
