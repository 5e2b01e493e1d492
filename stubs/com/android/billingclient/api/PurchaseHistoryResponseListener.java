// Stand-in for Google Play Billing's PurchaseHistoryResponseListener (a billing service, not rebuilt here).
package com.android.billingclient.api;

import java.util.List;

public interface PurchaseHistoryResponseListener {
    void onPurchaseHistoryResponse(BillingResult billingResult, List<Purchase> purchaseHistory);
}
