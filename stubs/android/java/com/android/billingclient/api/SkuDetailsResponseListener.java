/*
 * Stand-in for Google Play Billing's SkuDetailsResponseListener (not served by any registry here):
 * receives the catalogue entries a querySkuDetailsAsync call found (null on error).
 */
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}
