/*
 * Stand-in for Google Play Billing's PurchasesResponseListener (not served by any registry here):
 * receives the owned purchases a queryPurchasesAsync call found.
 */
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases);
}
