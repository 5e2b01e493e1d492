/*
 * Sends the game's analytics events, fetching each client on every call from the context
 * Cocos2dxActivity holds, so that context must be set before the first event. Firebase events
 * carry no parameters, one string pair or a ready Bundle. ThinkingData events carry nothing, one
 * string pair or a ready JSONObject. The ThinkingData device id is read from the same shared
 * instance that tracks events.
 */
package cn.jalnoro.toolkit;

import android.os.Bundle;
import android.util.Log;

import cn.thinkingdata.android.ThinkingAnalyticsSDK;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;
import org.json.JSONObject;

/** Analytics events: trackEvent* go to Firebase Analytics, trackEventThinking* to ThinkingData. */
public class FirebaseAnalyticsLibrary {

    private static final String THINKING_APP_ID = "YOUR_THINKING_APP_ID";
    private static final String THINKING_SERVER_URL = "YOUR_THINKING_SERVER_URL";

    public static void trackEvent(String name) {
        // A null Bundle logs the event with no parameters.
        firebase().logEvent(name, null);
    }

    public static void trackEvent2(String name, String key, String value) {
        Bundle params = new Bundle();
        params.putString(key, value);
        firebase().logEvent(name, params);
    }

    public static void trackEventTaichi(String name, Bundle params) {
        firebase().logEvent(name, params);
    }

    public static void trackEventThinking(String name) {
        thinking().track(name);
    }

    public static void trackEventThinking_String(String name, String key, String value) {
        try {
            JSONObject properties = new JSONObject();
            properties.put(key, value);
            thinking().track(name, properties);
        } catch (JSONException e) {
            // A JSONException, as raised when the key is null, is only logged; the event is not
            // tracked.
            Log.e("Hello Thinking", "trackEventThinking_String: " + e.getMessage());
        }
    }

    public static void trackEventThinking_Json(String name, JSONObject properties) {
        thinking().track(name, properties);
    }

    public static String getThinkingDeviceId() {
        return thinking().getDeviceId();
    }

    private static FirebaseAnalytics firebase() {
        return FirebaseAnalytics.getInstance(Cocos2dxActivity.getContext());
    }

    private static ThinkingAnalyticsSDK thinking() {
        return ThinkingAnalyticsSDK.sharedInstance(Cocos2dxActivity.getContext(), THINKING_APP_ID, THINKING_SERVER_URL);
    }
}
