/*
 * Stand-in for Google Play Billing's SkuDetails (not served by any registry here): one subscription
 * of the stand-in BillingClient's catalogue. Prices are formatted "$n.nn"; an empty introductory
 * price or free-trial period means the plan has none.
 */
package com.android.billingclient.api;

public final class SkuDetails {
    private final String sku;
    private final String price;
    private final String introductoryPrice;
    private final String freeTrialPeriod;

    /**
     * The fields are taken directly; the library's SkuDetails is parsed from a JSON string by its
     * public constructor.
     */
    SkuDetails(String sku, String price, String introductoryPrice, String freeTrialPeriod) {
        this.sku = sku;
        this.price = price;
        this.introductoryPrice = introductoryPrice;
        this.freeTrialPeriod = freeTrialPeriod;
    }

    public String getSku() {
        return sku;
    }

    public String getPrice() {
        return price;
    }

    public String getIntroductoryPrice() {
        return introductoryPrice;
    }

    /** ISO 8601 period such as "P3D", or "" when there is no free trial. */
    public String getFreeTrialPeriod() {
        return freeTrialPeriod;
    }
}
