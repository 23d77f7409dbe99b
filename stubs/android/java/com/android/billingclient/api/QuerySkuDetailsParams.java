/*
 * Stand-in for Google Play Billing's QuerySkuDetailsParams (not served by any registry here): the
 * product ids and type a querySkuDetailsAsync call asks the stand-in BillingClient for.
 */
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public final class QuerySkuDetailsParams {
    private final List<String> skusList;
    private final String skuType;

    private QuerySkuDetailsParams(List<String> skusList, String skuType) {
        this.skusList = skusList;
        this.skuType = skuType;
    }

    /**
     * Package-private here, like getSkuType; Play Billing's QuerySkuDetailsParams makes both
     * getters public, so code outside this package cannot call them.
     */
    List<String> getSkusList() {
        return skusList;
    }

    String getSkuType() {
        return skuType;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private List<String> skusList;
        private String skuType;

        private Builder() {
        }

        public Builder setSkusList(List<String> skusList) {
            this.skusList = new ArrayList<>(skusList);
            return this;
        }

        public Builder setType(String type) {
            this.skuType = type;
            return this;
        }

        public QuerySkuDetailsParams build() {
            if (skuType == null) throw new IllegalArgumentException("SKU type must be set");
            if (skusList == null) throw new IllegalArgumentException("SKU list must be set");
            return new QuerySkuDetailsParams(skusList, skuType);
        }
    }
}
