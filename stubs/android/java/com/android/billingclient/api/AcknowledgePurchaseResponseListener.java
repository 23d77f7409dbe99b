/*
 * Stand-in for Google Play Billing's AcknowledgePurchaseResponseListener (not served by any registry
 * here): receives the result of an acknowledgePurchase call.
 */
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
