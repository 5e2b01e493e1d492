/*
 * Drives the interstitial through letAppRun steps. With no active network the first load fails,
 * and Firebase and ThinkingData each log the NO_NETWORK code. Once the network is back, a later
 * retry loads the ad. Each show then closes and the ad is loaded again.
 */
package cn.jalnoro.toolkit;

import static cn.jalnoro.example.StartExample.letAppRun;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.jalnoro.example.NativeCalls;
import com.applovin.mediation.MaxError;
import com.cocos2dx.cpp.AppActivity;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;

@RunWith(RobolectricTestRunner.class)
public class InterstitialTest {

    @Test
    public void failedLoadIsRetriedThenShownClosedAndReloaded() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        ShadowConnectivityManager shadowConnectivity = shadowOf(connectivity);
        // The network is cleared before the activity starts so the first load fails. The original
        // info is kept so it can be restored.
        shadowConnectivity.setActiveNetworkInfo(null);
        Robolectric.buildActivity(AppActivity.class).setup();
        letAppRun(3);
        assertFalse(AdmobLibrary.isFullAdLoaded());
        // The expected message is "Code:" directly followed by the MaxError constant, with no
        // space.
        String error = "Code:" + MaxError.NO_NETWORK;
        assertEquals(error, AppRun.firebaseEvents("ad_inter_request_fail").get(0).getString("error_message"));
        assertEquals(error, AppRun.thinkingEvents("ad_inter_request_fail").get(0).getString("error_message"));

        shadowConnectivity.setActiveNetworkInfo(network);
        // No new activity start is made, so the load here has to come from the library's own retry
        // within five steps.
        letAppRun(5);
        assertTrue(AdmobLibrary.isFullAdLoaded());

        // Drops the calls from loading, so only the show's close is checked.
        NativeCalls.take();
        AdmobLibrary.doShowFullAd();
        letAppRun(1);
        assertEquals(Collections.singletonList("AdmobLibrary.onInterstitialClosed()"), NativeCalls.take());
        assertEquals(1, AppRun.firebaseEvents("ad_show").size());
        // A second show still closes, but the ad_show count stays at 1.
        AdmobLibrary.doShowFullAd();
        letAppRun(3);
        assertEquals(Collections.singletonList("AdmobLibrary.onInterstitialClosed()"), NativeCalls.take());
        assertEquals(1, AppRun.firebaseEvents("ad_show").size());
        assertTrue(AdmobLibrary.isFullAdLoaded());
    }
}
