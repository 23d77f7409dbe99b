/*
 * Robolectric tests of the sketch catalogue, fed by the stub server with a mounted external
 * storage. open() builds the list activity and waits for the sketch grid to fill. The helpers then
 * lay out a list, reach a row by adapter position, and read its premium badge or follow it into
 * Preview. Tests cover the category strip, the ad row at position 9, which sketches are locked,
 * the unlock offer dialog, the purchased state and unwritable folders. The last test checks that a
 * down or failing server leaves both lists without adapters while the screen stays open.
 */
package com.welnotia.sketchandtrace.aisketch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welnotia.sketchandtrace.aisketch.AdsData.AdsPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;

/** Job 8: the sketch catalogue, its lock rule and its server-down path. */
@RunWith(RobolectricTestRunner.class)
public class CatalogueTest {
    /**
     * Set by open() or assertListsEmptyWithoutCrash(); the helpers below read from it.
     */
    private DrawSketchDataListActivity screen;

    @Before
    public void setUp() {
        TestSupport.loadSettings();
        // Sketches are saved under the public Downloads folder, so storage must report as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    private void open() {
        screen = Robolectric.buildActivity(DrawSketchDataListActivity.class).setup().get();
        RecyclerView grid = screen.findViewById(R.id.rvmain);
        // Waits up to 15 s for at least one sketch; it fails with "no sketches" otherwise.
        assertTrue("no sketches", TestSupport.idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0, 15000));
    }

    private View row(int list, int position) {
        // The list is laid out first; otherwise a row off screen would have no view holder.
        return TestSupport.laidOut(screen, list).findViewHolderForAdapterPosition(position).itemView;
    }

    private int badge(int position) {
        // VISIBLE means the sketch is locked, GONE means it opens freely.
        return row(R.id.rvmain, position).findViewById(R.id.imgPremium).getVisibility();
    }

    /** The file Preview was opened with, after checking Preview shows the server's 512x512 PNG from it. */
    private String previewPath() {
        PreviewActivity preview = TestSupport.openNext(screen, PreviewActivity.class);
        Drawable shown = ((ImageView) preview.findViewById(R.id.iv_preview)).getDrawable();
        // A width of 512 shows the server's image was decoded, not just some file.
        assertEquals("downloaded PNG not shown", 512, shown.getIntrinsicWidth());
        return preview.getIntent().getStringExtra("ImagePath");
    }

    @Test
    public void listsCategoriesAndSketchesWithAdRowAndFreeSketchOpensInPreview() {
        open();
        RecyclerView strip = TestSupport.laidOut(screen, R.id.rvcatgerymain);
        // Three categories; position 1 is Flowers.
        assertEquals(3, strip.getAdapter().getItemCount());
        assertEquals("Flowers", ((TextView) row(R.id.rvcatgerymain, 1).findViewById(R.id.cat_title)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.ll_nodata).getVisibility());
        // 14 animals: 9 sketches, one ad row, 5 sketches.
        assertEquals(15, TestSupport.laidOut(screen, R.id.rvmain).getAdapter().getItemCount());
        for (int i = 0; i < 15; i++) {
            // Only the ad row lacks a cardView, so exactly position 9 differs.
            assertEquals("row " + i, i == 9, row(R.id.rvmain, i).findViewById(R.id.cardView) == null);
        }
        assertNotNull(row(R.id.rvmain, 9).findViewById(R.id.mid_native));
        row(R.id.rvmain, 0).performClick();
        // A free sketch is downloaded into a folder named after its category, then opened.
        assertTrue(previewPath().endsWith("/Download/Draw Sketch/Animals/Lion.png"));
    }

    private static File sketchFolder() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Draw Sketch");
    }

    @Test
    public void anotherCategoryShowsItsOwnSketches() throws Exception {
        File animals = new File(sketchFolder(), "Animals");
        animals.mkdirs();
        // An empty file is enough; only the file's name and folder matter for the lock.
        new File(animals, "Lily.png").createNewFile(); // unlocked in Animals, not in Flowers
        open();
        row(R.id.rvcatgerymain, 1).performClick();
        // Flowers has five sketches and no ad row.
        assertEquals(5, TestSupport.laidOut(screen, R.id.rvmain).getAdapter().getItemCount());
        // Lily sits at position 3 in Flowers, past the three free ones.
        assertEquals("Flowers' Lily stays locked", View.VISIBLE, badge(3));
        row(R.id.rvmain, 2).performClick();
        assertTrue(previewPath().endsWith("/Draw Sketch/Flowers/Sunflower.png"));
    }

    @Test
    public void firstThreeFreeOthersLockedNotNowKeepsLockAndRewardUnlocks() {
        open();
        for (int i = 0; i < 15; i++) {
            // The first three sketches are free and all the rest are locked; the ad row 9 has no
            // badge and is skipped.
            if (i != 9) assertEquals("row " + i, i < 3 ? View.GONE : View.VISIBLE, badge(i));
        }
        row(R.id.rvmain, 3).performClick();
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        offer.findViewById(R.id.tx_not_now).performClick();
        assertFalse(offer.isShowing());
        // Nothing may start within 1 s; idleUntil returning false is the expected outcome here.
        assertFalse("opened without the ad", TestSupport.idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null, 1000));
        // Leaving the category and coming back must not unlock it either.
        row(R.id.rvcatgerymain, 1).performClick();
        row(R.id.rvcatgerymain, 0).performClick();
        assertEquals(View.VISIBLE, badge(3));

        row(R.id.rvmain, 3).performClick();
        // Accepting the offer downloads Giraffe and opens it, and the sketch stays unlocked after
        // switching categories.
        ShadowDialog.getLatestDialog().findViewById(R.id.tx_turnOn).performClick();
        assertTrue(previewPath().endsWith("/Draw Sketch/Animals/Giraffe.png"));
        row(R.id.rvcatgerymain, 1).performClick();
        row(R.id.rvcatgerymain, 0).performClick();
        assertEquals(View.GONE, badge(3));
    }

    @Test
    public void purchasedUnlocksEverySketch() {
        // With the purchase flag set, no sketch shows a badge.
        AdsPrefs.putBoolean(RuntimeEnvironment.getApplication(), "isPurchased", true);
        open();
        for (int i = 0; i < 15; i++) {
            if (i != 9) assertEquals("row " + i, View.GONE, badge(i));
        }
        row(R.id.rvmain, 10).performClick(); // the 10th sketch, after the ad row
        assertTrue(previewPath().endsWith("/Draw Sketch/Animals/Fox.png"));
    }

    /** No category folder can be made (a file stands in its place): the sketches still list. */
    @Test
    public void unwritableFolderStillLists() throws Exception {
        sketchFolder().getParentFile().mkdirs();
        // A plain file where the sketch folder should be means no category folder can be created
        // under it.
        new FileOutputStream(sketchFolder()).close();
        // open() does the checking: the grid must still fill.
        open();
    }

    private void assertListsEmptyWithoutCrash() {
        // Reset so the wait below only matches a log written by this activity.
        ShadowLog.reset();
        screen = Robolectric.buildActivity(DrawSketchDataListActivity.class).setup().get();
        // The fetch logs under this tag when it ends, good or bad; that is the signal to check the
        // result.
        assertTrue(TestSupport.idleUntil(() -> !ShadowLog.getLogsForTag("Fetch-data check").isEmpty(), 15000));
        assertNull(((RecyclerView) screen.findViewById(R.id.rvcatgerymain)).getAdapter());
        assertNull(((RecyclerView) screen.findViewById(R.id.rvmain)).getAdapter());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_nodata).getVisibility());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void serverDownOrErrorStatusLeavesListsEmptyWithoutCrash() throws Exception {
        // Runs the same check once with the server down and once with it answering with errors.
        TestSupport.withServerDownThenFailing(this::assertListsEmptyWithoutCrash);
    }
}
