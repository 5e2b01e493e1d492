/*
 * Checks that a non-consumable bought before the library starts is restored by start. A separate
 * billing client buys it first. Start is then expected to report, in order, setup success, price
 * init, the restored purchase and the end of sync. A later sync reports only its end.
 */
package cn.jalnoro.toolkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.jalnoro.example.NativeCalls;
import cn.jalnoro.example.StartExample;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.cocos2dx.cpp.AppActivity;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IapRestoreTest {

    @Test
    public void purchaseOwnedAtStartIsRestoredAndSyncRepeats() {
        String product = AppActivity.NON_CONSUMABLE_PRODUCTS.get(0);
        StartExample.installPlayServices();
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // An earlier session bought the product.
        BillingClient.setPurchasesGoThroughForTest(true);
        // Its listener ignores the update. The purchase still counts because the stub keeps owned
        // purchases in a static list that the library's own client also reads.
        final BillingClient earlier = BillingClient.newBuilder(activity).enablePendingPurchases().setListener((result, purchases) -> { }).build();
        // The buy is launched inside the details callback because launchBillingFlow needs the
        // ProductDetails that the query returns. Both run only when the looper is idled.
        earlier.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(Collections.singletonList(
                QueryProductDetailsParams.Product.newBuilder().setProductId(product).setProductType(BillingClient.ProductType.INAPP).build())).build(),
                (result, details) -> earlier.launchBillingFlow(activity, BillingFlowParams.newBuilder().setProductDetailsParamsList(Collections.singletonList(
                        BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details.get(0)).build())).build()));
        shadowOf(Looper.getMainLooper()).idle();
        // Discards the native calls made so far, so the next assertion sees only what start
        // produces.
        NativeCalls.take();

        IAPServiceLibrary.start();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("IAPServiceLibrary.onIAPSetupCompleted(true)", "IAPServiceLibrary.onPriceInit()",
                "IAPServiceLibrary.onPurchaseCompleted(" + product + ", true)", "IAPServiceLibrary.onProductsSyncCompleted()"), NativeCalls.take());
        assertTrue(IAPServiceLibrary.isProductPurchased(product));

        // A second sync gives only its end call, with no repeat of onPurchaseCompleted for the
        // product already restored.
        IAPServiceLibrary.syncProductsStatus();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("IAPServiceLibrary.onProductsSyncCompleted()"), NativeCalls.take());
    }
}
