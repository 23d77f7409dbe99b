/*
 * Stand-in for Google Play Billing's ProductDetails (not served by any registry here): a catalogue
 * subscription of the stand-in BillingClient with one offer, whose pricing phases are the free
 * trial ("Free") or the introductory price when the plan has one, then the regular price.
 */
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ProductDetails {
    private final String productId;
    private final List<SubscriptionOfferDetails> offers;

    ProductDetails(SkuDetails sku) {
        this.productId = sku.getSku();
        List<PricingPhase> phases = new ArrayList<>();
        if (!sku.getFreeTrialPeriod().isEmpty()) {
            phases.add(new PricingPhase("Free"));
        } else if (!sku.getIntroductoryPrice().isEmpty()) {
            phases.add(new PricingPhase(sku.getIntroductoryPrice()));
        }
        phases.add(new PricingPhase(sku.getPrice()));
        // There is always exactly one offer, whose token is "offer-" plus the product id; Play
        // hands out its own opaque tokens and may list several offers.
        this.offers = Collections.singletonList(
                new SubscriptionOfferDetails("offer-" + productId, new PricingPhases(phases)));
    }

    public String getProductId() {
        return productId;
    }

    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        return new ArrayList<>(offers);
    }

    boolean hasOffer(String offerToken) {
        for (SubscriptionOfferDetails offer : offers) {
            if (offer.getOfferToken().equals(offerToken)) return true;
        }
        return false;
    }

    public static final class SubscriptionOfferDetails {
        private final String offerToken;
        private final PricingPhases pricingPhases;

        SubscriptionOfferDetails(String offerToken, PricingPhases pricingPhases) {
            this.offerToken = offerToken;
            this.pricingPhases = pricingPhases;
        }

        public String getOfferToken() {
            return offerToken;
        }

        public PricingPhases getPricingPhases() {
            return pricingPhases;
        }
    }

    public static final class PricingPhases {
        private final List<PricingPhase> phases;

        PricingPhases(List<PricingPhase> phases) {
            this.phases = phases;
        }

        public List<PricingPhase> getPricingPhaseList() {
            return new ArrayList<>(phases);
        }
    }

    public static final class PricingPhase {
        private final String formattedPrice;

        PricingPhase(String formattedPrice) {
            this.formattedPrice = formattedPrice;
        }

        public String getFormattedPrice() {
            return formattedPrice;
        }
    }
}
