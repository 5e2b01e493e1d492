// Stand-in for the ThinkingData analytics SDK, which no registry here serves: it keeps and logs
// each event it is given and sends nothing; its device id is made once and kept on the device.
package cn.thinkingdata.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

public class ThinkingAnalyticsSDK {

    /** Every event tracked, with its properties, for tests to read. */
    public static final List<Pair<String, JSONObject>> events = new ArrayList<>();

    private final Context mContext;

    private ThinkingAnalyticsSDK(Context context) {
        mContext = context;
    }

    public static ThinkingAnalyticsSDK sharedInstance(Context context, String appId, String serverUrl) {
        return new ThinkingAnalyticsSDK(context.getApplicationContext());
    }

    public void track(String eventName) {
        track(eventName, null);
    }

    public void track(String eventName, JSONObject properties) {
        events.add(Pair.create(eventName, properties));
        Log.i("ThinkingAnalytics", "track " + eventName + " " + properties);
    }

    public String getDeviceId() {
        SharedPreferences preferences = mContext.getSharedPreferences("thinking_analytics", Context.MODE_PRIVATE);
        String deviceId = preferences.getString("device_id", null);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
            preferences.edit().putString("device_id", deviceId).apply();
        }
        return deviceId;
    }
}
