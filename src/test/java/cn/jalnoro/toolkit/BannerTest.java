/*
 * Walks the banner through its controls. It is built hidden with the height AdmobLibrary reports,
 * then shown, moved to top right, moved back to bottom left and hidden again. The view's
 * visibility and FrameLayout gravity are checked after each step. Finally the MaxAdView log must
 * show the banner destroyed along with the activity.
 */
package cn.jalnoro.toolkit;

import static cn.jalnoro.example.StartExample.letAppRun;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cocos2dx.cpp.AppActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class BannerTest {

    @Test
    public void bannerShowsHidesMovesAndIsReleasedOnDestroy() throws Exception {
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        letAppRun(1);
        ViewGroup frame = (ViewGroup) ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
        View banner = frame.getChildAt(0);
        // The banner is loaded but stays GONE until the game shows it.
        assertEquals(View.GONE, banner.getVisibility());
        assertTrue(AdmobLibrary.getBannerHeight() > 0);
        // The layout height must equal getBannerHeight exactly.
        assertEquals(AdmobLibrary.getBannerHeight(), banner.getLayoutParams().height, 0);

        AdmobLibrary.setBannerVisible(true);
        assertEquals(View.VISIBLE, banner.getVisibility());
        AdmobLibrary.setBannerIsTop(true);
        assertTrue(AdmobLibrary.getBannerIsTop());
        assertEquals(Gravity.TOP, gravity(banner) & Gravity.VERTICAL_GRAVITY_MASK);
        // Alignment 2 puts the banner on the right, and 0 on the left.
        AdmobLibrary.setHorizontalAlignment(2);
        assertEquals(Gravity.RIGHT, gravity(banner) & Gravity.HORIZONTAL_GRAVITY_MASK);
        AdmobLibrary.setBannerIsTop(false);
        AdmobLibrary.setHorizontalAlignment(0);
        assertFalse(AdmobLibrary.getBannerIsTop());
        // Exact equality also proves that no other gravity bits, such as centring, remain from
        // earlier moves.
        assertEquals(Gravity.BOTTOM | Gravity.LEFT, gravity(banner));
        AdmobLibrary.setBannerVisible(false);
        assertEquals(View.GONE, banner.getVisibility());

        controller.pause().stop().destroy();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("MaxAdView");
        // Only the last MaxAdView log line is checked, so destroy must be the final thing logged
        // for that tag.
        assertEquals("destroyed YOUR_MAX_BANNER_AD_UNIT_ID", logs.get(logs.size() - 1).msg);
    }

    /**
     * Reads the gravity that setBannerIsTop and setHorizontalAlignment write into the banner's
     * FrameLayout params.
     */
    private static int gravity(View banner) {
        return ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity;
    }
}
