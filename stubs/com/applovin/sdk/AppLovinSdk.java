// Stand-in for the AppLovin MAX SDK, an ad service that is not rebuilt here: it initialises at
// once and serves the stand-in ads of com.applovin.mediation.ads.
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class AppLovinSdk {

    /** The stand-in's settings, set by a test or the example. */
    public static volatile double impressionRevenue = 0;
    public static volatile boolean rewardedClosedEarly = false;

    private static final AppLovinSdk sInstance = new AppLovinSdk();

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    public static AppLovinSdk getInstance(Context context) {
        return sInstance;
    }

    public void setMediationProvider(String mediationProvider) {
        Log.i("AppLovinSdk", "mediation provider " + mediationProvider);
    }

    public static void initializeSdk(Context context, final SdkInitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onSdkInitialized(new AppLovinSdkConfiguration());
            }
        });
    }
}
