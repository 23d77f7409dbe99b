/*
 * Holds one plan's display strings for PlanAdapter: id, regular price, discounted price, discount
 * percent and trial info. PlanAdapter reads an empty discountedPrice as no discount and an empty
 * trialInfo as no trial, and it calls isEmpty on both, so neither may be null.
 */
package com.welnotia.sketchandtrace.aisketch.Premium;

public class PlanInfo {
    /**
     * Package-private fields with no setters, so outside this package the values are fixed after
     * construction.
     */
    String planId, price, discountedPrice, discountPercent, trialInfo;
    public PlanInfo(String planId, String price, String discountedPrice, String discountPercent, String trialInfo) {
        this.planId = planId;
        this.price = price;
        this.discountedPrice = discountedPrice;
        this.discountPercent = discountPercent;
        this.trialInfo = trialInfo;
    }

    public String getTrialInfo() {
        return trialInfo;
    }

    public String getPlanId() {
        return planId;
    }

    public String getDiscountPercent() {
        return discountPercent;
    }

    public String getDiscountedPrice() {
        return discountedPrice;
    }

    public String getPrice() {
        return price;
    }
}
