/*
 * Tests buying through IAPServiceLibrary against the billing stub. Setup prices two products,
 * installs Play Services, starts the activity and the store, then discards the setup's native
 * calls. Each buy starts a purchase and idles the main looper so the stub's posted listener fires.
 * It then returns the native calls the buy led to.
 */
package cn.jalnoro.toolkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.jalnoro.example.NativeCalls;
import cn.jalnoro.example.StartExample;
import com.android.billingclient.api.BillingClient;
import com.cocos2dx.cpp.AppActivity;

import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IapPurchaseTest {

    /**
     * Takes the first product of each kind, so each list must hold at least one entry or get(0)
     * throws when the class loads.
     */
    private static final String CONSUMABLE = AppActivity.CONSUMABLE_PRODUCTS.get(0);
    private static final String NON_CONSUMABLE = AppActivity.NON_CONSUMABLE_PRODUCTS.get(0);
    private static final String SUBSCRIPTION = AppActivity.SUBSCRIPTION_PRODUCTS.get(0);

    @Before
    public void startStore() {
        // Prices go in before start because the stub reads its price list at the moment the
        // product query is made.
        BillingClient.prices.put(CONSUMABLE, "$0.99");
        BillingClient.prices.put(NON_CONSUMABLE, "$2.99");
        StartExample.installPlayServices();
        Robolectric.buildActivity(AppActivity.class).setup();
        IAPServiceLibrary.start();
        // Idling runs every listener the stub posted during start, so setup ends before any test
        // buys.
        shadowOf(Looper.getMainLooper()).idle();
        NativeCalls.take();
    }

    private static List<String> buy(String product, boolean consumable) {
        IAPServiceLibrary.purchaseProduct(product, consumable);
        shadowOf(Looper.getMainLooper()).idle();
        return NativeCalls.take();
    }

    @Test
    public void purchasesAreDeclinedUnlessPaidAndWaitWhileTheGameIsBuying() {
        // Purchases are not yet set to go through, so the stub answers USER_CANCELED. The library
        // is expected to report that as one failed All_Purchase call.
        assertEquals(Collections.singletonList("IAPServiceLibrary.onPurchaseCompleted(All_Purchase, false)"), buy(CONSUMABLE, true));

        // From here every buy is paid. While setIsBuying(true) is on, a buy is expected to give no
        // native call at all.
        BillingClient.setPurchasesGoThroughForTest(true);
        IAPServiceLibrary.setIsBuying(true);
        assertTrue(buy(CONSUMABLE, true).isEmpty());
        IAPServiceLibrary.setIsBuying(false);

        assertEquals(Collections.singletonList("IAPServiceLibrary.onPurchaseCompleted(" + CONSUMABLE + ", true)"), buy(CONSUMABLE, true));
        // A paid consumable is not kept as purchased, while the non-consumable and the
        // subscription, bought with consumable false, are.
        assertFalse(IAPServiceLibrary.isProductPurchased(CONSUMABLE));
        assertEquals(Collections.singletonList("IAPServiceLibrary.onPurchaseCompleted(" + NON_CONSUMABLE + ", true)"), buy(NON_CONSUMABLE, false));
        assertTrue(IAPServiceLibrary.isProductPurchased(NON_CONSUMABLE));
        assertEquals(Collections.singletonList("IAPServiceLibrary.onPurchaseCompleted(" + SUBSCRIPTION + ", true)"), buy(SUBSCRIPTION, false));
        assertTrue(IAPServiceLibrary.isProductPurchased(SUBSCRIPTION));
    }
}
