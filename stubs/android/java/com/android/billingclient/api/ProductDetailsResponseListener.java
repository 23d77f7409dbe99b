/*
 * Stand-in for Google Play Billing's ProductDetailsResponseListener (not served by any registry
 * here): receives the products a queryProductDetailsAsync call found.
 */
package com.android.billingclient.api;

import java.util.List;

public interface ProductDetailsResponseListener {
    void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList);
}
