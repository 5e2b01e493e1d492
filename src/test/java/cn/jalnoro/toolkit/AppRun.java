package cn.jalnoro.toolkit;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.util.Pair;

import cn.thinkingdata.android.ThinkingAnalyticsSDK;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

/** What the ad and purchase tests share: analytics events as the stand-ins keep them, and the device. */
final class AppRun {

    private AppRun() {
    }

    static List<String> firebaseEventNames() {
        List<String> names = new ArrayList<>();
        for (Pair<String, Bundle> event : FirebaseAnalytics.events) {
            names.add(event.first);
        }
        return names;
    }

    static List<Bundle> firebaseEvents(String name) {
        List<Bundle> params = new ArrayList<>();
        for (Pair<String, Bundle> event : FirebaseAnalytics.events) {
            if (event.first.equals(name)) {
                params.add(event.second);
            }
        }
        return params;
    }

    static List<JSONObject> thinkingEvents(String name) {
        List<JSONObject> properties = new ArrayList<>();
        for (Pair<String, JSONObject> event : ThinkingAnalyticsSDK.events) {
            if (event.first.equals(name)) {
                properties.add(event.second);
            }
        }
        return properties;
    }

    static void installPlayServices() {
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(playServices);
    }
}
