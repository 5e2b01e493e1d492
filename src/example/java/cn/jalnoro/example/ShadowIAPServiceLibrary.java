/*
 * Replaces IAPServiceLibrary's static native callbacks under Robolectric with methods that record
 * each call through NativeCalls.record. Arguments are joined into the line by string
 * concatenation, so onPurchaseCompleted with id and true is recorded as
 * IAPServiceLibrary.onPurchaseCompleted(id, true), and a null name shows as null.
 */
package cn.jalnoro.example;

import cn.jalnoro.toolkit.IAPServiceLibrary;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** IAPServiceLibrary's native callbacks, as the game's C++ receives them. */
@Implements(IAPServiceLibrary.class)
public class ShadowIAPServiceLibrary {

    @Implementation
    protected static void onProductsSyncCompleted() {
        NativeCalls.record("IAPServiceLibrary.onProductsSyncCompleted()");
    }

    @Implementation
    protected static void onIAPSetupCompleted(boolean status) {
        NativeCalls.record("IAPServiceLibrary.onIAPSetupCompleted(" + status + ")");
    }

    @Implementation
    protected static void onPurchaseCompleted(String skuName, boolean status) {
        NativeCalls.record("IAPServiceLibrary.onPurchaseCompleted(" + skuName + ", " + status + ")");
    }

    @Implementation
    protected static void onPriceInit() {
        NativeCalls.record("IAPServiceLibrary.onPriceInit()");
    }
}
