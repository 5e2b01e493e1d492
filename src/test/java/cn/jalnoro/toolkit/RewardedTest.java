/*
 * Checks rewarded ads. A watched ad gives onRewardedAdViewed, an ad_rewarded_complete event with
 * its placement and type, and a reload. When the AppLovin stub is set to close early, two shows in
 * a row each give onRewardedAdCanceled.
 */
package cn.jalnoro.toolkit;

import static cn.jalnoro.example.StartExample.letAppRun;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import cn.jalnoro.example.NativeCalls;
import com.applovin.sdk.AppLovinSdk;
import com.cocos2dx.cpp.AppActivity;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RewardedTest {

    @Test
    public void watchedAdRewardsAndClosedOrMissingAdCancels() throws Exception {
        AdmobLibrary.setRewardedPlacement("level_end");
        Robolectric.buildActivity(AppActivity.class).setup();
        letAppRun(3);
        assertTrue(AdmobLibrary.isRewardedAdLoaded());
        NativeCalls.take();

        AdmobLibrary.showRewardedAd("level_end");
        letAppRun(3);
        assertEquals(Collections.singletonList("AdmobLibrary.onRewardedAdViewed()"), NativeCalls.take());
        Bundle complete = AppRun.firebaseEvents("ad_rewarded_complete").get(0);
        assertEquals("level_end", complete.getString("placement"));
        // For placement level_end the expected type is level.
        assertEquals("level", complete.getString("type"));
        assertTrue(AdmobLibrary.isRewardedAdLoaded());

        // From here ads close early. The second show is made before the app runs and is still
        // expected to cancel rather than be dropped.
        AppLovinSdk.rewardedClosedEarly = true;
        AdmobLibrary.showRewardedAd("level_end");
        AdmobLibrary.showRewardedAd("level_end");
        letAppRun(1);
        assertEquals(Arrays.asList("AdmobLibrary.onRewardedAdCanceled()", "AdmobLibrary.onRewardedAdCanceled()"), NativeCalls.take());
    }
}
