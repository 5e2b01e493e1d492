// Part of the AppLovin MAX stand-in (an ad service, not rebuilt here): what its ads share.
package com.applovin.mediation.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

final class AdServer {

    private AdServer() {
    }

    /** Callbacks run on the main looper, after the call that causes them. */
    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** An ad loads only when the device has an active network. */
    static boolean canLoad(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
