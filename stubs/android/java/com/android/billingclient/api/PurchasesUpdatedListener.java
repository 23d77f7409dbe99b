/*
 * Stand-in for Google Play Billing's PurchasesUpdatedListener (not served by any registry here):
 * receives the outcome of a billing flow (purchases may be null).
 */
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
