/*
 * Robolectric tests for the home screen and the ads test screen: each builds an activity through
 * create, start and resume with setup(), drives it by clicking views, and checks what it started
 * through the shadow's queue of started intents. Small helpers find the GuideView overlay among
 * the window's decor children and read the class name of the next started intent. The tour test
 * relies on a first launch showing the tour and a later launch showing none. The purchase test
 * relies on the isPurchased preference being written before the activity is built.
 */
package com.welnotia.sketchandtrace.aisketch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.welnotia.sketchandtrace.aisketch.AdsData.AdsPrefs;
import com.welnotia.sketchandtrace.aisketch.AdsData.AdstestActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import smartdevelop.ir.eram.showcaseviewlib.GuideView;

/** Job 5 (home: buttons, guided tour, drawer) and job 20 (ads test screen). */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * The store page that both the share text and the rate intent must carry; the share check only
     * needs it contained in the text, while the rate check compares it as the whole data Uri.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=com.welnotia.sketchandtrace.aisketch";

    /**
     * Builds a fresh HomeActivity through the full start-up lifecycle, so its views and any
     * first-launch overlay already exist when the test looks.
     */
    private static HomeActivity home() {
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /**
     * Scans only the direct children of the decor view, because the tour overlay is attached there
     * rather than inside the content layout; returns the first match, or null once the tour is
     * over.
     */
    private static GuideView guide(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof GuideView) {
                return (GuideView) decor.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Pops the next started intent off the shadow's queue, so each call consumes one; null means
     * nothing was started, and a started intent is expected to name an explicit component.
     */
    private static String started(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void firstVisitRunsTheEightStepTourOnce() {
        HomeActivity home = home();
        List<String> titles = new ArrayList<>();
        // Reads each step's title, clicks the step to advance, then idles the main looper so the
        // next step gets attached; the cap of 20 keeps an endless tour from hanging the test,
        // which would then fail the size check.
        for (GuideView g = guide(home); g != null && titles.size() < 20; g = guide(home)) {
            // The title is the first TextView inside the overlay's first child LinearLayout, so
            // this depends on how GuideView lays out its content.
            titles.add(((TextView) ((LinearLayout) g.getChildAt(0)).getChildAt(0)).getText().toString());
            g.performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(8, titles.size());
        assertEquals(home.getString(R.string.drawsketch), titles.get(0));
        assertEquals(home.getString(R.string.viptitle), titles.get(7));

        // A second HomeActivity shows no tour, which proves the first visit was remembered beyond
        // the first instance.
        assertNull(guide(home()));
    }

    @Test
    public void featureButtonsOpenTheirScreens() {
        HomeActivity home = home();
        // Buttons and screens are paired by index, and the last two buttons both lead to
        // BecomeVIPActivity; each click is checked at once, so exactly one queued intent is
        // consumed per button.
        int[] buttons = {R.id.btnsketch, R.id.btn_drawlatter, R.id.btn_draw_pad, R.id.btnaitool, R.id.tv_how, R.id.ll_vip, R.id.iv_primum};
        Class<?>[] screens = {DrawSketchDataListActivity.class, DrawLatterActivity.class, DrawPadActivity.class,
                PromptToImageAxtivity.class, LearnListActivity.class, BecomeVIPActivity.class, BecomeVIPActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), started(home));
        }
    }

    @Test
    public void drawerItemsOpenCollectionPolicyShareAndRate() {
        HomeActivity home = home();
        DrawerLayout drawer = home.findViewById(R.id.drawerLayout);
        home.findViewById(R.id.btnmore).performClick();
        // The drawer slides open over several frames, so up to 60 steps of 20 ms, 1.2 s of
        // simulated time, are allowed before the assertion below.
        for (int frame = 0; frame < 60 && !drawer.isDrawerOpen(GravityCompat.END); frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll(); // the frame's settle step, as drawing would run it
        }
        assertTrue(drawer.isDrawerOpen(GravityCompat.END));
        home.onBackPressed(); // closes the open drawer, not the screen
        assertFalse(home.isFinishing());

        home.findViewById(R.id.ll_mycollation).performClick();
        assertEquals(MyVideoActivity.class.getName(), started(home));
        home.findViewById(R.id.ll_policy).performClick();
        assertEquals(PrivacyPolicyActivity.class.getName(), started(home));

        home.findViewById(R.id.ll_share).performClick();
        // Sharing goes through a chooser, so the actual send intent is nested in the chooser's
        // EXTRA_INTENT.
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(STORE));

        home.findViewById(R.id.ll_rate).performClick();
        Intent rate = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(Uri.parse(STORE), rate.getData());
    }

    @Test
    public void adsTestScreenShowsAdsRunsRewardedAndInterstitialThenOpensHome() {
        // With default preferences, each of the three native slots gets one child whose text reads
        // Ad.
        AdstestActivity ads = Robolectric.buildActivity(AdstestActivity.class).setup().get();
        for (int slot : new int[]{R.id.small_native, R.id.big_native, R.id.mid_native}) {
            FrameLayout container = ads.findViewById(slot);
            assertEquals("Ad", ((TextView) container.getChildAt(0)).getText().toString());
        }
        ads.findViewById(R.id.btnreward).performClick();
        List<String> logged = new ArrayList<>();
        // The rewarded flow logs under the tag Home; comparing the exact list proves the reward
        // callback ran before the dismiss callback and that each ran once.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Home")) {
            logged.add(item.msg);
        }
        assertEquals(List.of("onReward: ", "OnDismiss: "), logged);

        ads.findViewById(R.id.btn).performClick();
        assertEquals("Click", ShadowToast.getTextOfLatestToast());

        ads.findViewById(R.id.btnnext).performClick();
        // Next must start HomeActivity, which TestSupport.openNext is given as the expected class.
        TestSupport.openNext(ads, HomeActivity.class);
    }

    @Test
    public void purchasedKeepsTheAdSlotsEmpty() {
        // Written before the activity is built so its creation already sees the flag; the slots
        // must then stay empty and hidden.
        AdsPrefs.putBoolean(RuntimeEnvironment.getApplication(), "isPurchased", true);
        AdstestActivity ads = Robolectric.buildActivity(AdstestActivity.class).setup().get();
        for (int slot : new int[]{R.id.small_native, R.id.big_native, R.id.mid_native}) {
            FrameLayout container = ads.findViewById(slot);
            assertEquals(0, container.getChildCount());
            assertEquals(View.GONE, container.getVisibility());
        }
    }
}
