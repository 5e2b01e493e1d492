// Stand-in for Google Play Billing's ProductDetails (a billing service, not rebuilt here).
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

/** A product as the store lists it: an in-app product has a one-time offer when it has a price, a subscription one offer. */
public class ProductDetails {

    private final String mProductId;
    final String productType;
    private final String mFormattedPrice;

    ProductDetails(String productId, String productType, String formattedPrice) {
        mProductId = productId;
        this.productType = productType;
        mFormattedPrice = formattedPrice;
    }

    public String getProductId() {
        return mProductId;
    }

    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        if (!productType.equals(BillingClient.ProductType.INAPP) || mFormattedPrice == null) {
            return null;
        }
        return new OneTimePurchaseOfferDetails(mFormattedPrice);
    }

    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        if (!productType.equals(BillingClient.ProductType.SUBS)) {
            return null;
        }
        return Collections.singletonList(new SubscriptionOfferDetails("offer-" + mProductId));
    }

    public static final class OneTimePurchaseOfferDetails {
        private final String mFormattedPrice;

        OneTimePurchaseOfferDetails(String formattedPrice) {
            mFormattedPrice = formattedPrice;
        }

        public String getFormattedPrice() {
            return mFormattedPrice;
        }
    }

    public static final class SubscriptionOfferDetails {
        private final String mOfferToken;

        SubscriptionOfferDetails(String offerToken) {
            mOfferToken = offerToken;
        }

        public String getOfferToken() {
            return mOfferToken;
        }
    }
}
