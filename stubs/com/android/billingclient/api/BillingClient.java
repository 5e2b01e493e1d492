// Stand-in for Google Play Billing's client (a billing service, not rebuilt here). The store lists
// every product asked for, priced from its price list, and answers unpaid: a purchase is declined
// (USER_CANCELED) unless a test's own call has set purchases to go through. Every listener runs on
// the main looper after the call that causes it.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillingClient {

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    private static final String TAG = "BillingClient";

    /** The store's price list, product id to formatted price, filled by a test or the example. */
    public static final Map<String, String> prices = new HashMap<>();

    /**
     * These lists are static, so every client built in the process shares them.
     */
    private static final List<Purchase> sOwned = new ArrayList<>();
    private static final List<Purchase> sHistory = new ArrayList<>();
    private static boolean sPurchasesGoThrough = false;

    private final PurchasesUpdatedListener mListener;

    private BillingClient(PurchasesUpdatedListener listener) {
        mListener = listener;
    }

    /** For tests only: whether purchases go through (paid) or are declined. */
    public static void setPurchasesGoThroughForTest(boolean goThrough) {
        sPurchasesGoThrough = goThrough;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener mListener;

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * Builds without a listener and without pending purchases enabled. Play Billing's build
         * throws on either.
         */
        public BillingClient build() {
            return new BillingClient(mListener);
        }
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static List<Purchase> ofType(List<Purchase> purchases, String productType) {
        List<Purchase> result = new ArrayList<>();
        for (Purchase purchase : purchases) {
            if (purchase.productType.equals(productType)) {
                result.add(purchase);
            }
        }
        return result;
    }

    private static Purchase owned(String purchaseToken) {
        for (Purchase purchase : sOwned) {
            if (purchase.getPurchaseToken().equals(purchaseToken)) {
                return purchase;
            }
        }
        return null;
    }

    /**
     * Always reports OK and never calls onBillingServiceDisconnected. Play Billing can fail setup
     * or drop the connection.
     */
    public void startConnection(final BillingClientStateListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
            }
        });
    }

    /**
     * Only logs, and this client keeps answering afterwards. Play Billing closes its service
     * connection here.
     */
    public void endConnection() {
        Log.i(TAG, "endConnection");
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, final ProductDetailsResponseListener listener) {
        final List<ProductDetails> list = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.productList) {
            list.add(new ProductDetails(product.productId, product.productType, prices.get(product.productId)));
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK), list);
            }
        });
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, final PurchasesResponseListener listener) {
        final List<Purchase> list = ofType(sOwned, params.productType);
        post(new Runnable() {
            @Override
            public void run() {
                listener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK), list);
            }
        });
    }

    public void queryPurchaseHistoryAsync(QueryPurchaseHistoryParams params, final PurchaseHistoryResponseListener listener) {
        final List<Purchase> list = ofType(sHistory, params.productType);
        post(new Runnable() {
            @Override
            public void run() {
                listener.onPurchaseHistoryResponse(new BillingResult(BillingResponseCode.OK), list);
            }
        });
    }

    /**
     * Shows no purchase screen and always returns OK. Only the go-through flag decides the result.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        ProductDetails product = params.productDetailsParamsList.get(0).productDetails;
        final Purchase purchase = new Purchase(product.getProductId(), product.productType);
        final boolean paid = sPurchasesGoThrough;
        if (paid) {
            sOwned.add(purchase);
            sHistory.add(purchase);
        }
        Log.i(TAG, "launchBillingFlow " + product.getProductId() + (paid ? ": paid" : ": declined"));
        post(new Runnable() {
            @Override
            public void run() {
                if (paid) {
                    List<Purchase> purchases = new ArrayList<>();
                    purchases.add(purchase);
                    mListener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK), purchases);
                } else {
                    mListener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null);
                }
            }
        });
        return new BillingResult(BillingResponseCode.OK);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener listener) {
        Purchase purchase = owned(params.purchaseToken);
        if (purchase != null) {
            purchase.acknowledged = true;
        }
        final int code = purchase != null ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED;
        post(new Runnable() {
            @Override
            public void run() {
                listener.onAcknowledgePurchaseResponse(new BillingResult(code));
            }
        });
    }

    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener listener) {
        final int code = sOwned.remove(owned(params.purchaseToken)) ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED;
        post(new Runnable() {
            @Override
            public void run() {
                listener.onConsumeResponse(new BillingResult(code), params.purchaseToken);
            }
        });
    }
}
