// Stand-in for Google Play Billing's Purchase (a billing service, not rebuilt here).
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class Purchase {

    public static final class PurchaseState {
        public static final int UNSPECIFIED_STATE = 0;
        public static final int PURCHASED = 1;
        public static final int PENDING = 2;
    }

    private final String mProductId;
    final String productType;
    private final String mPurchaseToken = UUID.randomUUID().toString();
    boolean acknowledged = false;

    Purchase(String productId, String productType) {
        mProductId = productId;
        this.productType = productType;
    }

    /**
     * Always PURCHASED, so this stub never yields a PENDING purchase.
     */
    public int getPurchaseState() {
        return PurchaseState.PURCHASED;
    }

    public List<String> getProducts() {
        return Collections.singletonList(mProductId);
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    public String getPurchaseToken() {
        return mPurchaseToken;
    }

    @Override
    public String toString() {
        return "Purchase{" + mProductId + " acknowledged=" + acknowledged + "}";
    }
}
