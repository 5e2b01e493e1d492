// Stand-in for Google Play Billing's QueryPurchaseHistoryParams (a billing service, not rebuilt here).
package com.android.billingclient.api;

public class QueryPurchaseHistoryParams {

    final String productType;

    private QueryPurchaseHistoryParams(String productType) {
        this.productType = productType;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private String mProductType;

        public Builder setProductType(String productType) {
            mProductType = productType;
            return this;
        }

        /**
         * An unset type stays null here, while Play Billing's build throws
         * IllegalArgumentException.
         */
        public QueryPurchaseHistoryParams build() {
            return new QueryPurchaseHistoryParams(mProductType);
        }
    }
}
