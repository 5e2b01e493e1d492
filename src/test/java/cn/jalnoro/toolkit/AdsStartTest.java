/*
 * Checks ad start-up. Placements set before the activity exists must be carried by the first loads
 * that initData starts. After three seconds the banner view must sit in the game frame and the
 * interstitial and rewarded ads must be loaded.
 */
package cn.jalnoro.toolkit;

import static cn.jalnoro.example.StartExample.letAppRun;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.ViewGroup;

import com.applovin.mediation.ads.MaxAdView;
import com.cocos2dx.cpp.AppActivity;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsStartTest {

    @Test
    public void adsStartAfterInitDataAndEventsCarryTheirPlacements() throws Exception {
        AdmobLibrary.setBannerPlacement("home_banner");
        AdmobLibrary.setFullPlacement("level_inter");
        AdmobLibrary.setRewardedPlacement("level_reward");
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        letAppRun(3);

        // The content view's first child is the game's frame, and the banner is that frame's first
        // child.
        ViewGroup frame = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(frame.getChildAt(0) instanceof MaxAdView);
        assertTrue(AdmobLibrary.isFullAdLoaded());
        assertTrue(AdmobLibrary.isRewardedAdLoaded());

        // The mediation-ready event must come before any load event.
        assertEquals("ad_mediation_init_success", FirebaseAnalytics.events.get(0).first);
        List<Bundle> loaded = AppRun.firebaseEvents("ad_loaded");
        assertEquals(3, loaded.size());
        for (Bundle ad : loaded) {
            // Each ad_loaded event maps its ad_format to the matching placement: BANNER and INTER
            // are tested by name, and any other format must be the rewarded one. error_code 0
            // marks success.
            String expected = ad.getString("ad_format").equals("BANNER") ? "home_banner"
                    : ad.getString("ad_format").equals("INTER") ? "level_inter" : "level_reward";
            assertEquals(expected, ad.getString("placement"));
            assertEquals(0, ad.getInt("error_code"));
        }
        // ThinkingData also gets exactly one request-success event for each full-screen format.
        assertEquals(1, AppRun.thinkingEvents("ad_inter_request_success").size());
        assertEquals(1, AppRun.thinkingEvents("ad_reward_request_success").size());
    }
}
