/*
 * Checks how ad revenue flows. Each impression is sent to Adjust with its ad unit and amount. A
 * running sum kept in the TaichiTroasCache preferences is reported to Firebase once it reaches one
 * cent, then reset.
 */
package cn.jalnoro.toolkit;

import static cn.jalnoro.example.StartExample.letAppRun;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.adjust.sdk.Adjust;
import com.applovin.sdk.AppLovinSdk;
import com.cocos2dx.cpp.AppActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdRevenueTest {

    @Test
    public void eachImpressionGoesToAdjustAndTheCachedSumIsReportedFromOneCent() throws Exception {
        AppLovinSdk.impressionRevenue = 0.004;
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        SharedPreferences cache = activity.getSharedPreferences("TaichiTroasCache", 0);
        // After 3 seconds only the banner has an impression: one Adjust entry and a cached sum of
        // 0.004.
        letAppRun(3);
        assertEquals(1, Adjust.adRevenues.size());
        assertEquals("YOUR_MAX_BANNER_AD_UNIT_ID", Adjust.adRevenues.get(0).unit);
        assertEquals(0.004, Adjust.adRevenues.get(0).revenue, 1e-9);
        assertEquals(0.004f, cache.getFloat("TaichiTroasCache", -1), 1e-6);

        AdmobLibrary.doShowFullAd();
        letAppRun(1);
        assertEquals("YOUR_MAX_INTERSTITIAL_AD_UNIT_ID", Adjust.adRevenues.get(1).unit);
        assertEquals(0.008f, cache.getFloat("TaichiTroasCache", -1), 1e-6);
        // Two impressions sum to 0.008, still under 0.01, so nothing is reported yet.
        assertTrue(AppRun.firebaseEvents("Total_Ads_Revenue_001").isEmpty());

        AdmobLibrary.showRewardedAd("level_end");
        letAppRun(1);
        assertEquals(3, Adjust.adRevenues.size());
        // The third impression brings the sum to 0.012, which is reported whole as the event's
        // value, and the cached sum returns to 0.
        assertEquals(0.012, AppRun.firebaseEvents("Total_Ads_Revenue_001").get(0).getDouble("value"), 1e-6);
        assertEquals(0f, cache.getFloat("TaichiTroasCache", -1), 0);
    }
}
