/*
 * Filters the recorded analytics events by name: Firebase events with Bundle payloads,
 * ThinkingData events with JSONObject payloads.
 */
package cn.jalnoro.toolkit;

import android.os.Bundle;
import android.util.Pair;

import cn.thinkingdata.android.ThinkingAnalyticsSDK;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/** What the tests share: analytics events as the stand-ins keep them. */
final class AppRun {

    private AppRun() {
    }

    static List<Bundle> firebaseEvents(String name) {
        return named(FirebaseAnalytics.events, name);
    }

    static List<JSONObject> thinkingEvents(String name) {
        return named(ThinkingAnalyticsSDK.events, name);
    }

    /**
     * Keeps the recorded order and returns an empty list when nothing matches, so tests check size
     * or use get(0).
     */
    private static <T> List<T> named(List<Pair<String, T>> events, String name) {
        List<T> found = new ArrayList<>();
        for (Pair<String, T> event : events) {
            if (event.first.equals(name)) {
                found.add(event.second);
            }
        }
        return found;
    }
}
