/*
 * Checks the start sequence. Without Play Services, start reports failure. With them, it reports
 * success and then price init, and getPrice serves the stub's prices. Destroying the activity ends
 * the billing connection, after which prices read as empty.
 */
package cn.jalnoro.toolkit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.jalnoro.example.NativeCalls;
import cn.jalnoro.example.StartExample;
import com.android.billingclient.api.BillingClient;
import com.cocos2dx.cpp.AppActivity;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class IapStartTest {

    @Test
    public void startNeedsPlayServicesThenPricesAreKnownUntilDestroy() {
        String consumable = AppActivity.CONSUMABLE_PRODUCTS.get(0);
        BillingClient.prices.put(consumable, "$0.99");
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        NativeCalls.take();

        IAPServiceLibrary.start();
        shadowOf(Looper.getMainLooper()).idle();
        // Play Services are not installed yet, so setup is reported false and no price init
        // follows.
        assertEquals(Collections.singletonList("IAPServiceLibrary.onIAPSetupCompleted(false)"), NativeCalls.take());

        StartExample.installPlayServices();
        IAPServiceLibrary.start();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("IAPServiceLibrary.onIAPSetupCompleted(true)", "IAPServiceLibrary.onPriceInit()"), NativeCalls.take());
        assertEquals("$0.99", IAPServiceLibrary.getPrice(consumable));
        // A product with no known price yields the empty string rather than null.
        assertEquals("", IAPServiceLibrary.getPrice("unknown_product"));

        controller.pause().stop().destroy();
        // The stub's endConnection only writes a log under this tag, so the last entry there is
        // how the test sees that the connection was ended.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("BillingClient");
        assertEquals("endConnection", logs.get(logs.size() - 1).msg);
        assertEquals("", IAPServiceLibrary.getPrice(consumable));
    }
}
