/*
 * Robolectric tests of the subscription screen, run against billing and settings that are faked
 * for tests. Each test starts from no recorded purchases and isPurchased false, then opens the
 * activity and waits until its plan list shows four rows. One test reads the plan texts,
 * subscribes without paying and follows the two policy links. The other records a purchase before
 * opening, so the screen sees it at start.
 */
package com.welnotia.sketchandtrace.aisketch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.welnotia.sketchandtrace.aisketch.AdsData.AdsPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h914dp") // a phone screen tall enough to show all four plans
public class BecomeVipTest {

    @Before
    public void setUp() {
        // Purchases recorded by an earlier test would otherwise count as owned here.
        BillingClient.clearPurchasesForTest();
        TestSupport.loadSettings();
        // Unpaid is the starting point that both the status text and the purchase check are
        // compared against.
        AdsPrefs.putBoolean(RuntimeEnvironment.getApplication(), "isPurchased", false);
    }

    @After
    public void tearDown() {
        // Clears again so a purchase recorded here cannot reach other test classes.
        BillingClient.clearPurchasesForTest();
    }

    private static BecomeVIPActivity open() {
        BecomeVIPActivity a = Robolectric.buildActivity(BecomeVIPActivity.class).setup().get();
        RecyclerView plans = a.findViewById(R.id.rvPlanList);
        // Waits up to 10 s for all four plan rows; the assertion fails if they never appear.
        assertTrue(TestSupport.idleUntil(() -> plans.getChildCount() == 4, 10000));
        return a;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Job 18: the four plans in order with prices, discount and trial; pick one, subscribe (unpaid); links. */
    @Test
    public void plansChooseSubscribeUnpaidAndLinks() {
        BecomeVIPActivity a = open();
        RecyclerView plans = a.findViewById(R.id.rvPlanList);
        String[] names = {"Weekly", "Monthly", "6 Months", "Yearly"};
        for (int i = 0; i < 4; i++) {
            assertEquals(names[i], text(plans.getChildAt(i), R.id.tvPlanName));
        }
        View weekly = plans.getChildAt(0);
        assertEquals("$2.99", text(weekly, R.id.tvPlanPrice));
        assertEquals("3 Days Free Trial", text(weekly, R.id.tvPlanOfferPer));
        View sixMonths = plans.getChildAt(2);
        TextView oldPrice = sixMonths.findViewById(R.id.tvPlanOldPrice);
        assertEquals("$29.99", oldPrice.getText().toString());
        // The old price must be drawn struck through, not only shown.
        assertTrue((oldPrice.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals("$19.99", text(sixMonths, R.id.tvPlanPrice));
        assertEquals("33% Off", text(sixMonths, R.id.tvPlanOfferPer));

        // Row 1 is Monthly, so the flow that follows must carry the $6.99 price.
        plans.getChildAt(1).findViewById(R.id.rlNormal).performClick();
        // Empties the log so only messages from this click can match below.
        ShadowLog.clear();
        a.findViewById(R.id.tv_premium).performClick();
        // The store's flow opens for the chosen plan (the app logs its price on launching it) and ends unpaid.
        assertTrue(TestSupport.idleUntil(() -> ShadowLog.getLogsForTag("TAG").stream()
                .anyMatch(l -> l.msg.equals("Product Price$6.99")), 10000));
        // The store flow ends without payment, so nothing may be marked as purchased.
        assertFalse(AdsPrefs.getBoolean2(a, "isPurchased"));
        assertEquals("No plan activated", ((TextView) a.findViewById(R.id.tv_status)).getText().toString());

        a.findViewById(R.id.tvTerms).performClick();
        Intent terms = shadowOf(a).getNextStartedActivity();
        // Each link is a view intent aimed at a path on the stub server.
        assertEquals(Intent.ACTION_VIEW, terms.getAction());
        assertEquals(StubServer.BASE + "terms", terms.getDataString());
        a.findViewById(R.id.tvPrivacy).performClick();
        assertEquals(StubServer.BASE + "policy", shadowOf(a).getNextStartedActivity().getDataString());
    }

    /** A purchase the store reports: the status names the plan and isPurchased is set. */
    @Test
    public void recordedPurchaseActivatesPlan() {
        // Recorded before the activity is built, so its purchase query at start finds the yearly
        // plan.
        BillingClient.recordPurchaseForTest("yearly");
        BecomeVIPActivity a = open();
        TextView status = a.findViewById(R.id.tv_status);
        assertTrue(TestSupport.idleUntil(() -> status.getText().toString().contains("Yearly"), 10000));
        // Finding the purchase also stores isPurchased.
        assertTrue(AdsPrefs.getBoolean2(a, "isPurchased"));
    }
}
