/*
 * Exercises TracePaperActivity, the screen that shows a picture over a coloured background for
 * tracing. open writes a 40x20 PNG and starts the screen with gallery extras. The helpers then act
 * as the user: drag and pinch send synthetic touch sequences to the image, guide finds the tour
 * overlay on the decor view, and collect finds the colour swatches inside the picker dialog.
 * Checks read the image's transform and alpha, the window's brightness, and Robolectric's record
 * of how each shown bitmap was created. Tour state lasts between openings within one test, so the
 * first opening shows the tour and later ones do not.
 */
package com.welnotia.sketchandtrace.aisketch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.thebluealliance.spectrum.internal.ColorItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import smartdevelop.ir.eram.showcaseviewlib.GuideView;

/** Job 13: the trace screen, opened with the extras the preview screen gives. */
@RunWith(RobolectricTestRunner.class)
public class TraceTest {

    /** Opens the trace screen on a 40x20 PNG. */
    private static TracePaperActivity open() throws Exception {
        // A new ARGB_8888 bitmap is fully transparent; only its 40x20 size is checked later.
        Bitmap image = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "trace.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TracePaperActivity.class)
                .putExtra("ImagePath", file.getPath()).putExtra("IsCamera", false).putExtra("IsGallry", true);
        TracePaperActivity trace = Robolectric.buildActivity(TracePaperActivity.class, intent).setup().get();
        // One idle pass, so work the screen posted while starting has run before the test looks.
        TestSupport.idleUntil(() -> false, 0);
        return trace;
    }

    /**
     * The tour overlay is added as a direct child of the decor view, so only that level is
     * searched; null means no tour step is showing.
     */
    private static GuideView guide(TracePaperActivity trace) {
        ViewGroup decor = (ViewGroup) trace.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof GuideView) return (GuideView) decor.getChildAt(i);
        }
        return null;
    }

    private static void drag(View view, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        // Down at (100,100), a move by (dx,dy) 10 ms later, then up at the same place: one
        // single-finger drag.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100 + dx, 100 + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100 + dx, 100 + dy, 0));
    }

    private static Bitmap shown(ImageView image) {
        // Assumes the image holds a BitmapDrawable; any other drawable throws ClassCastException
        // here.
        return ((BitmapDrawable) image.getDrawable()).getBitmap();
    }

    /**
     * Depth-first in child order, so list positions follow the picker's layout order.
     */
    private static void collect(View view, List<ColorItem> into) {
        if (view instanceof ColorItem) into.add((ColorItem) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), into);
        }
    }

    @Test
    public void traceShowsImageAndAppliesTheTools() throws Exception {
        TracePaperActivity trace = open();
        View main = trace.findViewById(R.id.main_layout);
        ImageView image = trace.findViewById(R.id.objImage);
        assertEquals(Color.BLACK, ((ColorDrawable) main.getBackground()).getColor());
        Bitmap loaded = shown(image);
        assertEquals(40, loaded.getWidth());
        assertEquals(20, loaded.getHeight());

        List<String> steps = new ArrayList<>();
        // Each click on the overlay dismisses the current step and the next one attaches to the
        // decor view, so the loop ends when none is left; the title is the first child of the
        // overlay's first child.
        for (GuideView g; (g = guide(trace)) != null; g.performClick()) {
            steps.add(((TextView) ((ViewGroup) g.getChildAt(0)).getChildAt(0)).getText().toString());
        }
        assertEquals(List.of(trace.getString(R.string.changebg), trace.getString(R.string.drwobjtitle),
                trace.getString(R.string.opocity), trace.getString(R.string.briteness)), steps);
        // Two seconds of looper time let delayed posts run, after which the bottom sheet must be
        // collapsed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        LinearLayout sheet = trace.findViewById(R.id.bottomSheetLayout);
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, BottomSheetBehavior.from(sheet).getState());

        drag(image, 30, -10);
        // Translation equals the finger movement exactly: 30 to the right and 10 up.
        assertEquals(30f, image.getTranslationX(), 0.01f);
        assertEquals(-10f, image.getTranslationY(), 0.01f);
        ((SeekBar) trace.findViewById(R.id.alpha_seek)).setProgress(3);
        // Progress 3 must give alpha 0.7, that is 1 - 3/10.
        assertEquals(0.7f, image.getAlpha(), 0.001f);
        ((SeekBar) trace.findViewById(R.id.brightness_seek)).setProgress(102);
        // Brightness is the progress over 255: 102 / 255 = 0.4.
        assertEquals(0.4f, trace.getWindow().getAttributes().screenBrightness, 0.001f);
        ((SeekBar) trace.findViewById(R.id.brightness_seek)).setProgress(5);
        // Low values are clamped: 5 / 255 would be about 0.02, but the window gets 20 / 255, about
        // 0.078.
        assertEquals("never darker than 20/255", 20 / 255f, trace.getWindow().getAttributes().screenBrightness, 0.001f);
        trace.findViewById(R.id.rel_flip).performClick();
        // The flip creates a new bitmap from the loaded one; Robolectric's shadow records the
        // source and the matrix, and a scale of -1 on x with 1 on y is a left-right mirror.
        assertSame(loaded, shadowOf(shown(image)).getCreatedFromBitmap());
        float[] m = new float[9];
        shadowOf(shown(image)).getCreatedFromMatrix().getValues(m);
        assertEquals("mirrored left to right", "-1.0 1.0", m[Matrix.MSCALE_X] + " " + m[Matrix.MSCALE_Y]);

        trace.findViewById(R.id.rel_edit_round).performClick();
        TestSupport.idleUntil(() -> false, 0);
        // The picker is a DialogFragment added under the tag color; its swatches are ColorItem
        // views inside its dialog window.
        DialogFragment picker = (DialogFragment) trace.getSupportFragmentManager().findFragmentByTag("color");
        List<ColorItem> swatches = new ArrayList<>();
        collect(picker.getDialog().getWindow().getDecorView(), swatches);
        swatches.get(3).performClick();
        TestSupport.idleUntil(() -> false, 0);
        // Clicking the fourth swatch makes that swatch's colour the main layout's background.
        assertEquals(0xFFF44336, ((ColorDrawable) main.getBackground()).getColor());

        trace.findViewById(R.id.backpreview).performClick();
        // Back from the preview asks first, and yes finishes the screen.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.findViewById(R.id.txtyes).performClick();
        assertTrue(trace.isFinishing());
    }

    /** A camera picture is shown 512 wide, and a flip keeps that size. */
    @Test
    public void cameraPictureKeepsItsShownSizeWhenFlipped() {
        // With IsCamera true the screen takes its picture from the static AppUtils.bitmap, so
        // ImagePath is not a real file here; a 1024x768 picture is shown at half size, 512x384.
        AppUtils.bitmap = Bitmap.createBitmap(1024, 768, Bitmap.Config.ARGB_8888);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TracePaperActivity.class)
                .putExtra("ImagePath", "abc").putExtra("IsCamera", true).putExtra("IsGallry", false);
        TracePaperActivity trace = Robolectric.buildActivity(TracePaperActivity.class, intent).setup().get();
        ImageView image = trace.findViewById(R.id.objImage);
        assertEquals(512, shown(image).getWidth());
        trace.findViewById(R.id.rel_flip).performClick();
        // The flip must keep the reduced size instead of returning to 1024 wide.
        assertEquals(512, shown(image).getWidth());
        assertEquals(384, shown(image).getHeight());
    }

    /** Two fingers 100 px apart at y 100, then the second moves to 200 px away. */
    private static void pinch(View view) {
        // Pointer ids 0 and 1 at x 100 and 200, both at y 100.
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = 100 + 100 * i;
            at[i].y = 100;
        }
        // ACTION_POINTER_DOWN and ACTION_POINTER_UP carry the index of the changing pointer in the
        // action's upper bits; index 1 is the second finger.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        // Each step pairs an action with its pointer count: first finger down, second down, move,
        // second up, first up.
        int[][] steps = {{MotionEvent.ACTION_DOWN, 1}, {MotionEvent.ACTION_POINTER_DOWN | second, 2},
                {MotionEvent.ACTION_MOVE, 2}, {MotionEvent.ACTION_POINTER_UP | second, 2}, {MotionEvent.ACTION_UP, 1}};
        long t = SystemClock.uptimeMillis();
        for (int[] step : steps) {
            // Only the move puts the second finger at x 300, so the spread grows from 100 to 200
            // px and the scale doubles; it stays at 300 for the two up events.
            if (step[0] == MotionEvent.ACTION_MOVE) at[1].x = 300;
            // Long obtain form: x and y precision 1, with device, edge flags, source and flags all
            // 0.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, step[0], step[1], ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
        }
    }

    @Test
    public void lockStopsDragAndPinchUntilUnlocked() throws Exception {
        TracePaperActivity trace = open();
        ImageView image = trace.findViewById(R.id.objImage);
        View lock = trace.findViewById(R.id.rel_lock);
        pinch(image);
        // Unlocked, the pinch doubles the scale to 2.
        assertEquals(2f, image.getScaleX(), 0.01f);

        // Locked, neither the drag nor a second pinch changes anything: translation stays 0 and
        // the scale stays 2 rather than 4.
        lock.performClick();
        drag(image, 30, 20);
        pinch(image);
        assertEquals(0f, image.getTranslationX(), 0f);
        assertEquals(2f, image.getScaleX(), 0.01f);

        // A second lock click unlocks, and the drag moves the image again by exactly 30,20.
        lock.performClick();
        drag(image, 30, 20);
        assertEquals(30f, image.getTranslationX(), 0.01f);
        assertEquals(20f, image.getTranslationY(), 0.01f);
    }

    @Test
    public void tourOnlyOnFirstVisitAndNoKeepsTheScreen() throws Exception {
        // The first opening shows the tour and records that it was seen; a later opening in the
        // same test shows none.
        assertNotNull(guide(open()));
        TracePaperActivity again = open();
        assertNull(guide(again));

        again.onBackPressed();
        Dialog ask = ShadowDialog.getLatestDialog();
        // Cancel closes the dialog and leaves the screen open.
        ask.findViewById(R.id.txtcancle).performClick();
        assertFalse(ask.isShowing());
        assertFalse(again.isFinishing());
    }
}
