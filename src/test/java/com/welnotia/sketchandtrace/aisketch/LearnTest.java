/*
 * Robolectric tests that walk the learn-to-draw flow from the topic list, through a category and a
 * drawing, to the step viewer, with data the app fetches over the network. Lists fill
 * asynchronously, so a row is tapped only after its adapter reports enough items, and each screen
 * is opened from the intent the previous one started. The viewer's current step URL is also
 * fetched directly from the test to prove it is served as a PNG. A second test repeats the topic
 * list check while the server is first down and then failing.
 */
package com.welnotia.sketchandtrace.aisketch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.net.HttpURLConnection;
import java.net.URL;

/** Job 9: learn to draw, from the topic list to the numbered step images. */
@RunWith(RobolectricTestRunner.class)
public class LearnTest {

    @Before
    public void setUp() {
        // Runs before each test, ahead of any screen being built.
        TestSupport.loadSettings();
    }

    /** Waits for the list to fill, then taps its row. */
    private static void tapRow(Activity screen, int list, int position) {
        RecyclerView rv = screen.findViewById(list);
        // Waits up to 15000 ms for the adapter to hold more than position items; the holder is
        // then taken from TestSupport.laidOut, since findViewHolderForAdapterPosition only finds
        // rows that have been laid out.
        assertTrue("list stayed empty", TestSupport.idleUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > position, 15000));
        TestSupport.laidOut(screen, list).findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The step image the screen shows must be one the server serves as a PNG. */
    private static void assertServed(String url) throws Exception {
        // Opens a real HTTP connection from the test JVM, and the URL is the assertion message, so
        // a wrong path fails here by name instead of only leaving a blank image.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try {
            assertEquals(url, 200, c.getResponseCode());
            assertEquals("image/png", c.getContentType());
        } finally {
            c.disconnect();
        }
    }

    @Test
    public void topicThenDrawingThenStepsWithNextPreviousAndDone() throws Exception {
        LearnListActivity list = Robolectric.buildActivity(LearnListActivity.class).setup().get();
        tapRow(list, R.id.rv_drawing_lern_list, 0);
        // Checked after the tap, because the count is only settled once the wait inside tapRow has
        // passed.
        assertEquals(3, ((RecyclerView) list.findViewById(R.id.rv_drawing_lern_list)).getAdapter().getItemCount());
        HomeCategoryActivity topic = TestSupport.openNext(list, HomeCategoryActivity.class);
        assertEquals("Birds", text(topic, R.id.headerSelectList));
        tapRow(topic, R.id.rv_drawing_list, 0);
        assertEquals(3, ((RecyclerView) topic.findViewById(R.id.rv_drawing_list)).getAdapter().getItemCount());
        assertEquals(View.GONE, topic.findViewById(R.id.ll_nodata).getVisibility());
        SubCategoryImageActivity drawing = TestSupport.openNext(topic, SubCategoryImageActivity.class);
        drawing.findViewById(R.id.btnStartDraw).performClick();
        LearnDrawActivity steps = TestSupport.openNext(drawing, LearnDrawActivity.class);

        // Owl has 4 steps: learn/Birds/Owl/1.png … 4.png.
        View done = steps.findViewById(R.id.tv_done);
        // Previous on the first step must stay on 1/4, which also gives a known starting point.
        steps.findViewById(R.id.btnPre).performClick();
        assertEquals("1/4", text(steps, R.id.txtImgSize));
        assertEquals("http://127.0.0.1:38765/learn/Birds/Owl/1.png", steps.currentUrl);
        assertEquals(View.GONE, done.getVisibility());
        // Each step's URL is checked against the server before moving on, so images 1 to 4 are
        // each fetched once.
        for (int i = 0; i < 4; i++) { // the fourth Next, on the last step, stays there
            assertServed(steps.currentUrl);
            steps.findViewById(R.id.btnNext).performClick();
        }
        assertEquals("4/4", text(steps, R.id.txtImgSize));
        assertTrue(steps.currentUrl.endsWith("/learn/Birds/Owl/4.png"));
        assertEquals(View.VISIBLE, done.getVisibility());
        // Stepping back from the last step hides Done again, so Done shows only on the last step.
        steps.findViewById(R.id.btnPre).performClick();
        assertEquals("3/4", text(steps, R.id.txtImgSize));
        assertEquals(View.GONE, done.getVisibility());
        steps.findViewById(R.id.btnNext).performClick();
        // Next returns to 4/4 so Done is visible before it is clicked, and the click finishes the
        // viewer.
        done.performClick();
        assertTrue(steps.isFinishing());
    }

    private static void assertTopicListEmptyWithoutCrash() {
        // Clears earlier log lines so the wait below reacts only to this screen's fetch.
        ShadowLog.reset();
        LearnListActivity list = Robolectric.buildActivity(LearnListActivity.class).setup().get();
        // A log entry under the tag Fetch-data check marks that the fetch has ended; only then
        // does a null adapter prove that no list was set.
        assertTrue(TestSupport.idleUntil(() -> !ShadowLog.getLogsForTag("Fetch-data check").isEmpty(), 15000));
        assertNull(((RecyclerView) list.findViewById(R.id.rv_drawing_lern_list)).getAdapter());
        assertEquals(View.VISIBLE, list.findViewById(R.id.ll_nodata).getVisibility());
        assertFalse(list.isFinishing());
    }

    @Test
    public void serverDownOrErrorStatusLeavesTopicListEmptyWithoutCrash() throws Exception {
        // The same empty-list check runs once for each failure mode that
        // TestSupport.withServerDownThenFailing sets up.
        TestSupport.withServerDownThenFailing(LearnTest::assertTopicListEmptyWithoutCrash);
    }
}
