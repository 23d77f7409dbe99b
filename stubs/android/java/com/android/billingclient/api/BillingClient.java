/*
 * Stand-in for Google Play Billing's BillingClient (com.android.billingclient:billing is not served by
 * any registry here), written from BecomeVIPActivity's calls with the library's public names.
 * There is no Play Store here: the client serves a small catalogue of its own for the app's four
 * subscriptions (weekly, monthly, 6month, yearly) and answers "unpaid": no purchases are owned and a
 * billing flow ends with USER_CANCELED. Only a test's own call to recordPurchaseForTest can add a
 * purchase. Listener callbacks are delivered on the main thread, as the real library does.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

public class BillingClient {

    public @interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int DEVELOPER_ERROR = 5;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    public @interface ProductType {
        String SUBS = "subs";
    }

    /** The store's catalogue: product id to its subscription details. */
    private static final Map<String, SkuDetails> CATALOGUE = new LinkedHashMap<>();
    static {
        addToCatalogue(new SkuDetails("weekly", "$2.99", "", "P3D"));
        addToCatalogue(new SkuDetails("monthly", "$6.99", "", ""));
        addToCatalogue(new SkuDetails("6month", "$29.99", "$19.99", ""));
        addToCatalogue(new SkuDetails("yearly", "$49.99", "", ""));
    }

    private static void addToCatalogue(SkuDetails details) {
        CATALOGUE.put(details.getSku(), details);
    }

    /** Purchases owned by the (single) store account, by purchase token. */
    private static final Map<String, Purchase> PURCHASES = new LinkedHashMap<>();
    private static int nextToken = 1;

    /**
     * For tests only; nothing in the app calls it. Records an owned, not yet acknowledged,
     * PURCHASED subscription for {@code productId} (one of the catalogue's ids), which later
     * queryPurchasesAsync calls for SUBS return.
     */
    public static synchronized void recordPurchaseForTest(String productId) {
        if (!CATALOGUE.containsKey(productId)) {
            throw new IllegalArgumentException("Unknown product: " + productId);
        }
        String token = "purchase-token-" + productId + "-" + (nextToken++);
        PURCHASES.put(token, new Purchase(productId, token, Purchase.PurchaseState.PURCHASED, false));
    }

    /** For tests only; nothing in the app calls it. Forgets every recorded purchase. */
    public static synchronized void clearPurchasesForTest() {
        PURCHASES.clear();
    }

    private static synchronized List<Purchase> ownedPurchases() {
        return new ArrayList<>(PURCHASES.values());
    }

    private static synchronized boolean owns(String productId) {
        for (Purchase p : PURCHASES.values()) {
            if (p.getProducts().contains(productId)) return true;
        }
        return false;
    }

    private static synchronized boolean acknowledge(String token) {
        Purchase p = token == null ? null : PURCHASES.get(token);
        if (p == null) return false;
        PURCHASES.put(token, new Purchase(p.getProducts().get(0), token, p.getPurchaseState(), true));
        return true;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;
        private boolean pendingPurchasesEnabled;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            pendingPurchasesEnabled = true;
            return this;
        }

        public BillingClient build() {
            if (context == null) throw new IllegalArgumentException("Please provide a valid Context.");
            if (listener == null) throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            if (!pendingPurchasesEnabled) throw new IllegalArgumentException("Support for pending purchases must be enabled.");
            return new BillingClient(listener);
        }
    }

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.purchasesUpdatedListener = listener;
    }

    /**
     * Setup always succeeds with OK after one main-looper post here; the real library connects to
     * the Play Store service and can report errors such as BILLING_UNAVAILABLE.
     */
    public void startConnection(BillingClientStateListener listener) {
        mainHandler.post(() -> {
            ready = true;
            listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
        });
    }

    public void querySkuDetailsAsync(QuerySkuDetailsParams params, SkuDetailsResponseListener listener) {
        if (!ready) {
            mainHandler.post(() -> listener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED), null));
            return;
        }
        List<SkuDetails> found = new ArrayList<>();
        // Only SUBS returns details here, and any other type gets an empty OK list, whereas the
        // real library also returns one-time products for INAPP queries.
        if (ProductType.SUBS.equals(params.getSkuType())) {
            for (String sku : new LinkedHashSet<>(params.getSkusList())) {
                SkuDetails details = CATALOGUE.get(sku);
                if (details != null) found.add(details);
            }
        }
        mainHandler.post(() -> listener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), found));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        if (!ready) {
            mainHandler.post(() -> listener.onProductDetailsResponse(new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED), new ArrayList<>()));
            return;
        }
        List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.getProductList()) {
            SkuDetails details = CATALOGUE.get(product.getProductId());
            if (details != null && ProductType.SUBS.equals(product.getProductType())) {
                found.add(new ProductDetails(details));
            }
        }
        mainHandler.post(() -> listener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK), found));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        if (!ready) {
            mainHandler.post(() -> listener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED), new ArrayList<>()));
            return;
        }
        List<Purchase> owned = ProductType.SUBS.equals(params.getProductType())
                ? ownedPurchases() : new ArrayList<>();
        mainHandler.post(() -> listener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK), owned));
    }

    /**
     * Opens the store's purchase flow. Here the store answers unpaid: the flow is launched (OK is
     * returned) and ends without a purchase, reported to the PurchasesUpdatedListener as
     * USER_CANCELED with no purchases.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) return new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED);
        List<BillingFlowParams.ProductDetailsParams> list = params.getProductDetailsParamsList();
        if (activity == null || list == null || list.isEmpty()) {
            return new BillingResult(BillingResponseCode.DEVELOPER_ERROR);
        }
        for (BillingFlowParams.ProductDetailsParams item : list) {
            ProductDetails details = item.getProductDetails();
            if (details == null || !details.hasOffer(item.getOfferToken())) {
                return new BillingResult(BillingResponseCode.DEVELOPER_ERROR);
            }
            if (owns(details.getProductId())) {
                BillingResult owned = new BillingResult(BillingResponseCode.ITEM_ALREADY_OWNED);
                mainHandler.post(() -> purchasesUpdatedListener.onPurchasesUpdated(owned, null));
                return owned;
            }
        }
        mainHandler.post(() -> purchasesUpdatedListener.onPurchasesUpdated(
                new BillingResult(BillingResponseCode.USER_CANCELED), null));
        return new BillingResult(BillingResponseCode.OK);
    }

    /**
     * Acknowledging only rewrites the stored purchase with its acknowledged flag set, whereas the
     * real library sends the acknowledgement to Google Play.
     */
    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        int code;
        if (!ready) {
            code = BillingResponseCode.SERVICE_DISCONNECTED;
        } else {
            code = acknowledge(params.getPurchaseToken()) ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED;
        }
        BillingResult result = new BillingResult(code);
        mainHandler.post(() -> listener.onAcknowledgePurchaseResponse(result));
    }
}
