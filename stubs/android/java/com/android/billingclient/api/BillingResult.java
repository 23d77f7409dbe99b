/*
 * Stand-in for Google Play Billing's BillingResult (not served by any registry here): the response
 * code the stand-in BillingClient reports (BillingClient.BillingResponseCode).
 */
package com.android.billingclient.api;

public final class BillingResult {
    /**
     * Only the response code is held; the library's BillingResult also carries a debug message.
     */
    private final int responseCode;

    BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }

    @Override
    public String toString() {
        return "BillingResult{responseCode=" + responseCode + "}";
    }
}
