// Stand-in for Google Play Billing's BillingFlowParams (a billing service, not rebuilt here).
package com.android.billingclient.api;

import java.util.List;

public class BillingFlowParams {

    final List<ProductDetailsParams> productDetailsParamsList;

    private BillingFlowParams(List<ProductDetailsParams> productDetailsParamsList) {
        this.productDetailsParamsList = productDetailsParamsList;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private List<ProductDetailsParams> mProductDetailsParamsList;

        public Builder setProductDetailsParamsList(List<ProductDetailsParams> productDetailsParamsList) {
            mProductDetailsParamsList = productDetailsParamsList;
            return this;
        }

        /**
         * Builds with no product list. Play Billing throws when no product details are given.
         */
        public BillingFlowParams build() {
            return new BillingFlowParams(mProductDetailsParamsList);
        }
    }

    public static class ProductDetailsParams {

        final ProductDetails productDetails;
        final String offerToken;

        private ProductDetailsParams(ProductDetails productDetails, String offerToken) {
            this.productDetails = productDetails;
            this.offerToken = offerToken;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {
            private ProductDetails mProductDetails;
            private String mOfferToken;

            public Builder setProductDetails(ProductDetails productDetails) {
                mProductDetails = productDetails;
                return this;
            }

            public Builder setOfferToken(String offerToken) {
                mOfferToken = offerToken;
                return this;
            }

            /**
             * Builds with no product details set. Play Billing throws instead.
             */
            public ProductDetailsParams build() {
                return new ProductDetailsParams(mProductDetails, mOfferToken);
            }
        }
    }
}
