/*
 * Robolectric tests of the first-run path: splash, terms, language and intro. Each test starts the
 * stub server and initialises PrefManager. The splash reads settings from the server and then
 * starts the first step not yet done, which is terms, then language, then intro, then home. Other
 * tests drive each screen on its own: the terms checkbox, the exit dialog on back, storing and
 * applying a language both on first run and from settings, and paging through the intro until it
 * finishes.
 */
package com.welnotia.sketchandtrace.aisketch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.welnotia.sketchandtrace.aisketch.AdsData.AdsPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Jobs 1-4: splash routing, the terms gate, the language choice and the intro. */
@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {

    @Before
    public void setUp() {
        // Every test needs the settings the splash reads from the stub server.
        StubServer.start();
        PrefManager.init(RuntimeEnvironment.getApplication());
    }

    private static SplshActivity launch() {
        return Robolectric.buildActivity(SplshActivity.class).setup().get();
    }

    @Test
    public void splashLoadsSettingsThenOpensTermsOnFirstRun() {
        SplshActivity splash = launch();
        TestSupport.openNext(splash, TermActivity.class);
        // On first run the settings are stored before the terms screen opens.
        assertEquals(StubServer.BASE + "policy", AdsPrefs.getString(splash, "policyLink"));
        assertEquals(StubServer.BASE, AdsPrefs.getString(splash, "AITool_BaseURL"));
    }

    @Test
    public void splashRoutesToTheFirstStepNotYetDone() {
        // Terms done but no language picked sends the splash to the language screen with from = 1.
        PrefManager.setFlagByKey(false, PrefManager.termsConditionKey);
        Intent toLanguage = nextOf(launch());
        assertEquals(LanguageActivity.class.getName(), toLanguage.getComponent().getClassName());
        assertEquals(1, toLanguage.getIntExtra("from", -1));

        // With the language picked too, the splash skips to the intro.
        PrefManager.setLanguageSelected(true);
        assertEquals(IntroActivity.class.getName(), nextOf(launch()).getComponent().getClassName());
    }

    private static Intent nextOf(Activity activity) {
        // A one-element array lets the lambda keep the intent it polled.
        Intent[] next = new Intent[1];
        // Waits up to 15 s for the splash's asynchronous routing.
        TestSupport.idleUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null, 15000);
        assertNotNull(next[0]);
        return next[0];
    }

    @Test
    public void splashWithoutSettingsToastsAndCloses() {
        // With the server stopped the settings fetch fails; finally restarts it so later tests
        // still have a server.
        StubServer.stop();
        try {
            SplshActivity splash = launch();
            assertTrue(TestSupport.idleUntil(splash::isFinishing, 15000));
            assertEquals("Data Not Get Failed", ShadowToast.getTextOfLatestToast());
            // On that failure the splash only closes, starting nothing.
            assertNull(shadowOf(splash).getNextStartedActivity());
        } finally {
            StubServer.start();
        }
    }

    @Test
    public void termsNeedTheBoxCheckedThenStoreAndMoveOn() {
        TermActivity terms = Robolectric.buildActivity(TermActivity.class).setup().get();
        View accept = terms.findViewById(R.id.tvAccept);
        accept.performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Please Accept"));
        assertNull(shadowOf(terms).getNextStartedActivity());
        // Without the box checked the terms flag stays at its first-run value and nothing starts.
        assertTrue(PrefManager.getFirstTimeFlag(PrefManager.termsConditionKey));

        ((CheckBox) terms.findViewById(R.id.cbTerms)).setChecked(true);
        accept.performClick();
        // Accepting clears the flag, so the splash will skip terms from now on.
        assertFalse(PrefManager.getFirstTimeFlag(PrefManager.termsConditionKey));
        TestSupport.openNext(terms, LanguageActivity.class);
    }

    @Test
    public void backOnTermsAndIntroAsksBeforeExit() {
        assertExitDialog(Robolectric.buildActivity(TermActivity.class).setup().get());
        assertExitDialog(Robolectric.buildActivity(IntroActivity.class).setup().get());
    }

    private static void assertExitDialog(Activity activity) {
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // "No" closes the dialog and keeps the activity open; a second back press and "Yes" finish
        // it.
        dialog.findViewById(R.id.txtExitNo).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.txtExitYes).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void languageDoneStoresAndAppliesTheChosenLanguage() {
        // The same extras the splash sends.
        Intent fromSplash = new Intent(RuntimeEnvironment.getApplication(), LanguageActivity.class)
                .putExtra("language", "fromsplash").putExtra("from", 1);
        LanguageActivity language = Robolectric.buildActivity(LanguageActivity.class, fromSplash).setup().get();
        String english = language.getString(R.string.title1);
        RecyclerView list = language.findViewById(R.id.recyclerView);
        // Ten languages; position 1 is Hindi and shows a flag image.
        assertEquals(10, list.getAdapter().getItemCount());
        View hindi = list.findViewHolderForAdapterPosition(1).itemView;
        assertNotNull(((android.widget.ImageView) hindi.findViewById(R.id.flag_img)).getDrawable());

        hindi.performClick();
        language.findViewById(R.id.done).performClick();
        assertEquals("hi", PrefManager.getLanguageCodeSnip());
        assertTrue(PrefManager.isLanguageSelected());
        IntroActivity intro = TestSupport.openNext(language, IntroActivity.class);
        // The title read before the change was English; the intro must show the Hindi one.
        assertNotEquals(english, intro.getString(R.string.title1));
    }

    @Test
    public void languageFromSettingsAsksThenRestartsAtSplash() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.ll_language).performClick();
        LanguageActivity language = TestSupport.openNext(home, LanguageActivity.class);
        String english = language.getString(R.string.title1);
        RecyclerView list = language.findViewById(R.id.recyclerView);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();

        language.findViewById(R.id.done).performClick();
        // button2 is the dialog's negative button: nothing starts and the stored language stays
        // "en".
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(language).getNextStartedActivity());
        assertEquals("en", PrefManager.getLanguageCodeSnip());

        language.findViewById(R.id.done).performClick();
        // button1 is the positive button: the app restarts at the splash with the old task
        // cleared.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent restart = shadowOf(language).peekNextStartedActivity();
        assertNotNull(restart);
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        SplshActivity splash = TestSupport.openNext(language, SplshActivity.class);
        nextOf(splash); // let its settings load and routing end inside this test
        // The restarted splash runs in the stored Hindi locale.
        assertEquals("hi", splash.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertNotEquals(english, splash.getString(R.string.title1));
    }

    @Test
    public void introPagesThroughToHomeAndIsNotShownAgain() {
        // Terms and language are both done, so the splash opens the intro.
        PrefManager.setFlagByKey(false, PrefManager.termsConditionKey);
        PrefManager.setLanguageSelected(true);
        IntroActivity intro = TestSupport.openNext(launch(), IntroActivity.class);
        ViewPager pager = intro.findViewById(R.id.viewpager1);
        TextView next = intro.findViewById(R.id.btn_next_step);
        LinearLayout dots = intro.findViewById(R.id.ll_dot);
        assertEquals(4, pager.getAdapter().getCount());
        // One dot per page.
        assertEquals(4, dots.getChildCount());
        for (int page = 1; page <= 3; page++) {
            next.performClick();
            assertEquals(page, pager.getCurrentItem());
            // After each click the current page's dot colour must differ from the first dot's.
            int current = ((TextView) dots.getChildAt(page)).getCurrentTextColor();
            assertNotEquals(current, ((TextView) dots.getChildAt(0)).getCurrentTextColor());
        }
        // The last page relabels the button to the start text; clicking it opens home.
        assertEquals(intro.getString(R.string.start), next.getText().toString());
        next.performClick();
        TestSupport.openNext(intro, HomeActivity.class);

        // A second launch goes straight to home, so the intro is not shown again.
        TestSupport.openNext(launch(), HomeActivity.class);
    }
}
