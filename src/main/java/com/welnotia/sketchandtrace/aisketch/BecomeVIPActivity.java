/*
 * Sells app subscriptions through Google Play Billing and shows which plan is active. On create, a
 * billing client is built and connected. Once connected, it fetches the four subscription prices
 * into planInfoList, which fill a one-column list whose taps set selectedPlan. It also checks
 * current subscriptions to set the "isPurchased" flag in AdsPrefs and the status text. Tapping the
 * premium button looks up the selected product and starts a purchase flow; purchases reported back
 * are acknowledged, after which the app restarts at SplshActivity. Terms and policy links are read
 * from AdsPrefs and opened in a browser.
 */
package com.welnotia.sketchandtrace.aisketch;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welnotia.sketchandtrace.aisketch.AdsData.AdsPrefs;
import com.welnotia.sketchandtrace.aisketch.Premium.PlanAdapter;
import com.welnotia.sketchandtrace.aisketch.Premium.PlanInfo;
import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.QuerySkuDetailsParams;
import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.List;

public class BecomeVIPActivity extends BaseActivity {
    /**
     * The four product ids below are queried together for prices. They are also matched by
     * substring when ordering the plan list and when reading active purchases.
     */
    private final String sixMonthSku = "6month";
    private final String yearlySku = "yearly";
    private final String monthlySku = "monthly";
    private final String weeklySku = "weekly";
    ArrayList<PlanInfo> planInfoList = new ArrayList<PlanInfo>();
    /**
     * Starts at the weekly plan so the subscribe button works before any tap; the plan adapter's
     * callback replaces it with the tapped plan's id.
     */
    public String selectedPlan = weeklySku;
    /**
     * Replaced by checkActivePurchases once the first connection succeeds, so later queries,
     * purchase flows and acknowledgements go through that second client.
     */
    private BillingClient billingClient;
    private RecyclerView recyclerView;
    private TextView statusText;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_become_vipactivity);
        recyclerView = findViewById(R.id.rvPlanList);
        TextView tvPremium = findViewById(R.id.tv_premium);
        TextView tvPrivacyPolicy = findViewById(R.id.tvPrivacy);
        TextView tvTermsCondition = findViewById(R.id.tvTerms);
        statusText = findViewById(R.id.tv_status);
        try {
            // Purchase updates from flows started on this client go to onPurchasesQueried. If the
            // build throws, billingClient stays null, and the calls that use it throw inside their
            // own try blocks and only print the stack trace.
            billingClient = BillingClient.newBuilder(this).enablePendingPurchases().setListener(this::onPurchasesQueried).build();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Prices and purchase state load only after this connection reports success.
        startBillingConnection();
        tvPremium.setOnClickListener(this::onSubscribeClick);
        tvTermsCondition.setOnClickListener(this::onTermsClick);
        tvPrivacyPolicy.setOnClickListener(this::onPolicyClick);
    }

    /**
     * Acknowledges every purchase in a successful update; acknowledgePurchase itself skips ones
     * already acknowledged. Nothing happens for a nonzero response code or a null list.
     */
    private void onPurchasesQueried(BillingResult billingResult, List list) {
        if (billingResult.getResponseCode() == 0 && list != null) {
            for (Purchase purchase : (List<Purchase>) list) {
                acknowledgePurchase(purchase);
            }
        }
    }

    private void onSubscribeClick(View vv) {
        launchSubscriptionFlow(selectedPlan);
    }

    private void onTermsClick(View vv) {
        // The link comes from AdsPrefs under "termsLink", so it must be stored there before the
        // tap.
        openUrlInChrome(BecomeVIPActivity.this, AdsPrefs.getString(BecomeVIPActivity.this, "termsLink"));
    }

    private void onPolicyClick(View vv) {
        openUrlInChrome(BecomeVIPActivity.this, AdsPrefs.getString(BecomeVIPActivity.this, "policyLink"));
    }

    /**
     * Unlike onPurchasesQueried, this also requires the PURCHASED state, so purchases in any other
     * state are left unacknowledged until a later check.
     */
    private void onResumePurchasesResponse(BillingResult billingResult, List list) {
        if (billingResult.getResponseCode() == 0) {
            for (Purchase purchase : (List<Purchase>) list) {
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged()) {
                    acknowledgePurchase(purchase);
                }
            }
        }
    }

    /**
     * Called from the adapter callback with the tapped row; position indexes the reordered list
     * built by setupPlanGrid.
     */
    private void selectPlan(ArrayList<PlanInfo> planInfoArrayList, int position) {
        selectedPlan = planInfoArrayList.get(position).getPlanId();
    }

    private static void ignorePurchasesResponse(BillingResult billingResult, List list) {
        // Purchase updates from the status-check client are not handled
    }

    /**
     * The three flags drop this screen and every other activity in the task, so the app starts
     * over at SplshActivity.
     */
    private void showPurchaseSuccess() {
        Toast.makeText(this, "Purchase Successfully.", Toast.LENGTH_SHORT).show();
        Intent i = new Intent(BecomeVIPActivity.this, SplshActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
    }

    /**
     * Runs on each acknowledge result. On success, every product in the purchase sets the
     * purchased flag, updates the status text and triggers the success flow; for example, product
     * "weekly" gives the text "Purchase is successful Weekly".
     */
    private void onPurchaseAcknowledged(Purchase purchase, BillingResult billingResult) {
        if (billingResult.getResponseCode() == 0) {
            for (String pr : purchase.getProducts()) {
                // Capitalises the first letter and lowercases the rest; the id must be non-empty
                // or substring throws.
                String plan = pr.substring(0, 1).toUpperCase() + pr.substring(1).toLowerCase();
                statusText.setText("Purchase is successful " + plan);
                AdsPrefs.putBoolean(this, "isPurchased", true);
                try {
                    // Posts the toast and the activity restart to the main thread, since this runs
                    // from the billing callback.
                    runOnUiThread(BecomeVIPActivity.this::showPurchaseSuccess);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Orders the fetched plans as weekly, monthly, six-month, yearly by id substring, then shows
     * them in a single-column grid. Matching takes the first hit in that order, so an id
     * containing both "weekly" and "monthly" counts as weekly, and an id matching none is not
     * placed.
     */
    private void setupPlanGrid(ArrayList<PlanInfo> plans) {
        PlanInfo monthlyPlan = null, sixMonthPlan = null, yearlyPlan = null, weeklyPlan = null;
        for (int p = 0; p < plans.size(); p++) {
            if (plans.get(p).getPlanId().contains(weeklySku)) {
                weeklyPlan = plans.get(p);
            } else if (plans.get(p).getPlanId().contains(monthlySku)) {
                monthlyPlan = plans.get(p);
            } else if (plans.get(p).getPlanId().contains(sixMonthSku)) {
                sixMonthPlan = plans.get(p);
            } else if (plans.get(p).getPlanId().contains(yearlySku)) {
                yearlyPlan = plans.get(p);
            }
        }
        // Overwrites the first four slots in place, so the list must hold at least four entries or
        // set throws. A plan with no matching id leaves null in its slot, and when two ids match
        // the same plan the later one wins.
        plans.set(0, weeklyPlan);
        plans.set(1, monthlyPlan);
        plans.set(2, sixMonthPlan);
        plans.set(3, yearlyPlan);
        // Span count 1 makes the grid a vertical single-column list.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        // The adapter receives the same list object, so row positions line up with the lookups in
        // selectPlan.
        recyclerView.setAdapter(new PlanAdapter(BecomeVIPActivity.this, plans, pos -> {
            selectPlan(plans, pos);
        }));
    }

    private void refreshPlans() {
        setupPlanGrid(planInfoList);
    }

    /**
     * Builds one PlanInfo per SKU, and a plan with an introductory price also gets a whole-number
     * discount percentage. The grid is rebuilt on the main thread once all plans are added.
     * Nothing is added on an error, a null result or an empty result.
     */
    private void onSkuDetailsResponse(BillingResult billingResult, List list) {
        if (billingResult.getResponseCode() == 0 && list != null && !list.isEmpty()) {
            int c = 0;
            for (int p = 0; p < list.size(); p++) {
                SkuDetails skuDetails = (SkuDetails) list.get(p);
                if (skuDetails.getIntroductoryPrice().isEmpty()) {
                    planInfoList.add(new PlanInfo(skuDetails.getSku(), skuDetails.getPrice(), "", "", skuDetails.getFreeTrialPeriod()));
                } else {
                    // Drops only the first character, so both prices must be a one-character
                    // currency symbol followed by a number Double can parse.
                    double actualAmount = Double.parseDouble(skuDetails.getPrice().substring(1));
                    double offerAmount = Double.parseDouble(skuDetails.getIntroductoryPrice().substring(1));
                    // Example: price "$10.00" and introductory "$4.99" give (10.00 - 4.99) / 10.00
                    // * 100 = 50.1, truncated by the int cast to 50 and stored as "50%".
                    c = (int) (((actualAmount - offerAmount) / actualAmount) * 100);
                    planInfoList.add(new PlanInfo(skuDetails.getSku(), skuDetails.getPrice(), skuDetails.getIntroductoryPrice(), c + "%", skuDetails.getFreeTrialPeriod()));
                }
            }
            runOnUiThread(this::refreshPlans);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Re-checks subscriptions each time the screen returns, acknowledging purchases that
            // completed but were not yet acknowledged.
            billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType("subs").build(), BecomeVIPActivity.this::onResumePurchasesResponse);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tries Chrome first by fixing the package. NEW_TASK lets the call work with any Context, not
     * only an activity.
     */
    public void openUrlInChrome(Context context, String str) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(str));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setPackage("com.android.chrome");
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            // Chrome browser presumably not installed, so allow user to choose instead
            intent.setPackage(null);
            // A second ActivityNotFoundException here, when no app can open the URI, is not
            // caught.
            context.startActivity(intent);
        }
    }

    /**
     * Prices are not reused from planInfoList; each tap queries the product's details again, and
     * the purchase screen opens from the callback.
     */
    void launchSubscriptionFlow(String planId) {
        try {
            List<QueryProductDetailsParams.Product> list = new ArrayList<>();
            list.add(QueryProductDetailsParams.Product.newBuilder().setProductId(planId).setProductType("subs").build());
            QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder().setProductList(list).build();
            billingClient.queryProductDetailsAsync(queryProductDetailsParams, BecomeVIPActivity.this::logProductPrice);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the purchase flow with the first returned product, then logs the formatted price of
     * its first offer's first pricing phase. An empty result does nothing.
     */
    private void logProductPrice(BillingResult billingResult, List list) {

        if (list.size() >= 1) {
            launchBillingFlow((ProductDetails) list.get(0));
            Log.d("TAG", "Product Price" + ((ProductDetails.PricingPhase) ((ProductDetails.SubscriptionOfferDetails) ((ProductDetails) list.get(0)).getSubscriptionOfferDetails().get(0)).getPricingPhases().getPricingPhaseList().get(0)).getFormattedPrice());
        }
    }

    void launchBillingFlow(ProductDetails productDetails) {
        try {
            List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
            // Uses the first subscription offer's token; a product with no offers throws here, and
            // the exception is only printed.
            productDetailsParamsList.add(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails).setOfferToken(((ProductDetails.SubscriptionOfferDetails) productDetails.getSubscriptionOfferDetails().get(0)).getOfferToken()).build());
            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(productDetailsParamsList).build();
            billingClient.launchBillingFlow(this, billingFlowParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Reconnects immediately from onBillingServiceDisconnected by calling itself. On a successful
     * setup the plan list is cleared first, so a reconnect does not append a second copy of every
     * plan. Prices and purchase status are then loaded.
     */
    void startBillingConnection() {
        try {
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingServiceDisconnected() {
                    Log.d("TAG", "Connection NOT Established");
                    startBillingConnection();
                }

                @Override
                public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                    if (billingResult.getResponseCode() == 0) {
                        Log.d("TAG", "Connection Established");
                        planInfoList.clear();
                        querySkuDetails();
                        checkActivePurchases();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens a second client only to read current subscriptions, and assigns it to billingClient
     * right away, before it connects. Its own purchase listener ignores updates, and a disconnect
     * from it is not retried.
     */
    void checkActivePurchases() {
        try {
            BillingClient client = BillingClient.newBuilder(this).enablePendingPurchases().setListener(BecomeVIPActivity::ignorePurchasesResponse).build();
            billingClient = client;

            client.startConnection(new BillingClientStateListener() {
                // Walks every purchase and sets the flag from each one in turn, so with several
                // subscriptions the last matching purchase decides "isPurchased" and the status
                // text. A purchase whose products match none of the four ids leaves both
                // unchanged. An empty list reports no plan and clears the flag.
                private void queryPurchasesResponse(BillingResult billingResult, List list) {
                    if (billingResult.getResponseCode() == 0) {
                        if (list.size() > 0) {
                            for (int p = 0; p < list.size(); p++) {
                                if (((Purchase) list.get(p)).getProducts().contains(sixMonthSku)) {
                                    if (((Purchase) list.get(p)).getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                        // Only the first character is uppercased, so "6month"
                                        // stays "6month", giving "6month plan is activated".
                                        String plan = sixMonthSku.substring(0, 1).toUpperCase() + sixMonthSku.substring(1).toLowerCase();
                                        statusText.setText(plan + " plan is activated");
                                        AdsPrefs.putBoolean(BecomeVIPActivity.this, "isPurchased", true);
                                    } else {
                                        AdsPrefs.putBoolean(BecomeVIPActivity.this, "isPurchased", false);
                                    }
                                } else if (((Purchase) list.get(p)).getProducts().contains(yearlySku)) {
                                    if (((Purchase) list.get(p)).getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                        String plan = yearlySku.substring(0, 1).toUpperCase() + yearlySku.substring(1).toLowerCase();
                                        statusText.setText(plan + " plan is activated");
                                        AdsPrefs.putBoolean(BecomeVIPActivity.this, "isPurchased", true);
                                    } else {
                                        AdsPrefs.putBoolean(BecomeVIPActivity.this, "isPurchased", false);
                                    }
                                } else if (((Purchase) list.get(p)).getProducts().contains(monthlySku)) {
                                    if (((Purchase) list.get(p)).getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                        String plan = monthlySku.substring(0, 1).toUpperCase() + monthlySku.substring(1).toLowerCase();
                                        statusText.setText(plan + " plan is activated");
                                        AdsPrefs.putBoolean(BecomeVIPActivity.this, "isPurchased", true);
                                    } else {
                                        AdsPrefs.putBoolean(BecomeVIPActivity.this, "isPurchased", false);
                                    }
                                } else if (((Purchase) list.get(p)).getProducts().contains(weeklySku)) {
                                    if (((Purchase) list.get(p)).getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                        String plan = weeklySku.substring(0, 1).toUpperCase() + weeklySku.substring(1).toLowerCase();
                                        statusText.setText(plan + " plan is activated");
                                        AdsPrefs.putBoolean(BecomeVIPActivity.this, "isPurchased", true);
                                    } else {
                                        AdsPrefs.putBoolean(BecomeVIPActivity.this, "isPurchased", false);
                                    }
                                }
                            }
                        } else {
                            statusText.setText("No plan activated");
                            AdsPrefs.putBoolean(BecomeVIPActivity.this, "isPurchased", false);
                        }
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {

                }

                @Override
                public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                    if (billingResult.getResponseCode() == 0) {
                        // Purchases are queried only after this client reports a successful setup.
                        client.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType("subs").build(), this::queryPurchasesResponse);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Acknowledges only purchases not yet acknowledged, through whichever client billingClient
     * holds at the time; onPurchaseAcknowledged handles the result.
     */
    void acknowledgePurchase(Purchase purchase) {
        try {
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, billingResult -> {
                    onPurchaseAcknowledged(purchase, billingResult);
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests all four subscriptions in one call; results arrive in onSkuDetailsResponse, which
     * appends to planInfoList.
     */
    public void querySkuDetails() {
        try {
            List<String> skuList = new ArrayList<>();
            skuList.add(weeklySku);
            skuList.add(monthlySku);
            skuList.add(sixMonthSku);
            skuList.add(yearlySku);
            QuerySkuDetailsParams querySkuDetailsParams = QuerySkuDetailsParams.newBuilder().setSkusList(skuList).setType("subs").build();
            billingClient.querySkuDetailsAsync(querySkuDetailsParams, BecomeVIPActivity.this::onSkuDetailsResponse);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
