/*
 * Robolectric tests of the letter-drawing flow and the drawing pad. The letter tests type text,
 * pick a font row, and in the editor set colours, size, spacing and alignment before saving. The
 * pad tests draw strokes with synthetic touch events and check CanvasView's paint list and history
 * pointer through undo, redo, eraser and colour changes. Both flows end by saving a PNG to a cache
 * subfolder and opening Preview, which savedAndPreviewed checks. The last test checks that pen and
 * eraser sizes carry over to a new pad activity.
 */
package com.welnotia.sketchandtrace.aisketch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.List;

/** Jobs 10 (draw letters) and 11 (draw pad). */
@RunWith(RobolectricTestRunner.class)
public class DrawTest {

    private static View row(RecyclerView list, int position) {
        // Waits up to 5 s for the holder; if it still has none, the lookup after it throws.
        TestSupport.idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null, 5000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Checks that the activity opened Preview on a non-empty PNG in the cache folder, as big as the saved view. */
    private static void savedAndPreviewed(BaseActivity from, String folder, View saved) {
        PreviewActivity preview = TestSupport.openNext(from, PreviewActivity.class);
        File png = new File(preview.getIntent().getStringExtra("ImagePath"));
        // The PNG must sit directly in the named cache subfolder.
        assertEquals(new File(from.getCacheDir(), folder), png.getParentFile());
        assertTrue(png.isFile() && png.length() > 0);
        Bitmap decoded = BitmapFactory.decodeFile(png.getPath());
        // The decoded size must equal the saved view's size, so the whole view was drawn into the
        // file.
        assertEquals(saved.getWidth(), decoded.getWidth());
        assertEquals(saved.getHeight(), decoded.getHeight());
    }

    /** The paint of stroke i (0 is the empty entry CanvasView starts with). */
    private static Paint paint(CanvasView canvas, int i) {
        // Read by reflection from the private paintHistory field; index 0 is the starting entry,
        // so stroke n is at index n.
        return ReflectionHelpers.<List<Paint>>getField(canvas, "paintHistory").get(i);
    }

    /** Opens the colour picker behind the button, selects the swatch of that colour and presses ok. */
    private static void pick(EditLetterDrawActivity editor, int button, int color) {
        editor.findViewById(button).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Swatches are tagged with their colour int, so the tag finds one without knowing its
        // position.
        dialog.getWindow().getDecorView().findViewWithTag(color).performClick();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idleUntil(() -> !dialog.isShowing(), 2000);
    }

    @Test
    public void lettersPreviewInFontsAndSaveThroughEditor() {
        DrawLatterActivity letters = Robolectric.buildActivity(DrawLatterActivity.class).setup().get();
        RecyclerView fonts = letters.findViewById(R.id.rvTextFont);
        EditText input = letters.findViewById(R.id.etInput);
        // Twenty font rows.
        assertEquals(20, fonts.getAdapter().getItemCount());

        row(fonts, 0).performClick();
        // With empty input the row click only sets an error and starts nothing.
        assertEquals("Please enter something", String.valueOf(input.getError()));
        assertNull(shadowOf(letters).getNextStartedActivity());

        input.setText("Hi");
        // Its condition never holds and its timeout is zero, so it is called only for its side
        // effect; the rows must show the typed text after it.
        TestSupport.idleUntil(() -> false, 0);
        TextView sample = row(fonts, 2).findViewById(R.id.tvTextStyle);
        assertEquals("Hi", sample.getText().toString());
        row(fonts, 2).performClick();
        EditLetterDrawActivity editor = TestSupport.openNext(letters, EditLetterDrawActivity.class);
        // Row 2 maps to this font file, and the editor receives the typed text with it.
        assertEquals("fonts/candal_regular.ttf", editor.getIntent().getStringExtra("fontPath"));
        EditText text = editor.findViewById(R.id.etInput);
        assertEquals("Hi", text.getText().toString());
        assertNotEquals(Typeface.DEFAULT, text.getTypeface());

        pick(editor, R.id.ivSelectedColor, Color.RED);
        pick(editor, R.id.ivSelectedBGColor, Color.BLUE);
        assertEquals(Color.RED, text.getCurrentTextColor());
        View box = editor.findViewById(R.id.llInput);
        assertEquals(Color.BLUE, ((ColorDrawable) box.getBackground()).getColor());
        ((SeekBar) editor.findViewById(R.id.sbTextSize)).setProgress(60);
        // Progress is taken as sp: 60 becomes 60 sp converted to pixels with the editor's display
        // metrics.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 60, editor.getResources().getDisplayMetrics()),
                text.getTextSize(), 0.01f);
        ((SeekBar) editor.findViewById(R.id.sbTextSpace)).setProgress(12);
        // Spacing progress is added between lines as raw pixels, without any unit conversion.
        assertEquals(12f, text.getLineSpacingExtra(), 0f);
        editor.findViewById(R.id.btnLeft).performClick();
        // Only the horizontal bits are compared, whatever vertical gravity is set.
        assertEquals(Gravity.LEFT, text.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        editor.findViewById(R.id.btnRight).performClick();
        assertEquals(Gravity.RIGHT, text.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        editor.findViewById(R.id.btnCenter).performClick();
        assertEquals(Gravity.CENTER_HORIZONTAL, text.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        TestSupport.idleUntil(() -> false, 0);

        editor.findViewById(R.id.btnSave).performClick();
        // Letters are saved from the coloured input box, into the DrawLetters cache folder.
        savedAndPreviewed(editor, "DrawLetters", box);
    }

    @Test
    public void lettersTickedFontOpensItselfAfterScrolling() {
        DrawLatterActivity letters = Robolectric.buildActivity(DrawLatterActivity.class).setup().get();
        RecyclerView fonts = letters.findViewById(R.id.rvTextFont);
        ((EditText) letters.findViewById(R.id.etInput)).setText("Hi");
        row(fonts, 0).performClick();
        // Row 0 is astloch_bold.
        assertEquals("fonts/astloch_bold.ttf", shadowOf(letters).getNextStartedActivity().getStringExtra("fontPath"));
        // Scrolling far away and back makes the list rebind row 0; its click must still open its
        // own font.
        for (int position : new int[]{4, 8, 12, 16, 19, 15, 11, 7, 3, 0}) {
            fonts.scrollToPosition(position);
            TestSupport.idleUntil(() -> false, 0);
        }
        row(fonts, 0).performClick();
        assertEquals("fonts/astloch_bold.ttf", shadowOf(letters).getNextStartedActivity().getStringExtra("fontPath"));
    }

    /** A straight stroke from (x1, y) to (x2, y), as a finger gives it. */
    private static void stroke(View canvas, float x1, float x2, float y) {
        // All three events share one down time, so they form one gesture.
        long t = SystemClock.uptimeMillis();
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (x1 + x2) / 2, y, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x2, y, 0));
    }

    @Test
    public void padDrawsUndoesRedoesAndSaves() {
        DrawPadActivity pad = Robolectric.buildActivity(DrawPadActivity.class).setup().get();
        CanvasView canvas = pad.findViewById(R.id.canvasViewDoodle);
        View page = pad.findViewById(R.id.rel_save_bmp);
        int pageHeight = page.getHeight();
        stroke(canvas, 20, 120, 12);
        // Pointer 2 counts the empty starting entry plus one stroke.
        assertEquals(2, canvas.historyPointer);
        assertEquals("the default pen is black", Color.BLACK, paint(canvas, 1).getColor());

        pad.findViewById(R.id.btnColor).performClick();
        // Colour row 2 is #FF8A80; only strokes drawn after it use that colour.
        row(pad.findViewById(R.id.rvFontColor), 2).performClick();
        stroke(canvas, 20, 120, 40);
        assertEquals(Color.parseColor("#FF8A80"), paint(canvas, 2).getColor());
        pad.findViewById(R.id.btnUndo).performClick();
        // After the second stroke the pointer was 3; undo moves it back one.
        assertEquals(2, canvas.historyPointer);
        pad.findViewById(R.id.btnRedo).performClick();
        assertEquals(3, canvas.historyPointer);

        pad.findViewById(R.id.btnEraser).performClick();
        assertEquals(CanvasView.DrawMode.ERASER, canvas.getMode());
        pad.findViewById(R.id.btnBGColor).performClick();
        row(pad.findViewById(R.id.rvBGColor), 4).performClick();
        assertEquals(Color.parseColor("#1E88E5"), ((ColorDrawable) page.getBackground()).getColor());
        // Showing the colour list must not change the page's height.
        assertEquals("a colour list does not shrink the page", pageHeight, page.getHeight());
        pad.findViewById(R.id.ivDone).performClick();
        // The pad saves the whole page view, background included, into the DrawPad cache folder.
        savedAndPreviewed(pad, "DrawPad", page);
    }

    @Test
    public void padUndoStopsAtBlankPageAndNewStrokeDropsRedo() {
        DrawPadActivity pad = Robolectric.buildActivity(DrawPadActivity.class).setup().get();
        CanvasView canvas = pad.findViewById(R.id.canvasViewDoodle);
        View undo = pad.findViewById(R.id.btnUndo);
        stroke(canvas, 20, 120, 20);
        undo.performClick();
        undo.performClick();
        // The second undo stops at 1, the blank page.
        assertEquals(1, canvas.historyPointer);
        pad.findViewById(R.id.btnRedo).performClick();
        assertEquals(2, canvas.historyPointer);

        Object first = canvas.pathHistory.get(1);
        undo.performClick();
        // A new stroke after undo replaces the undone one at index 1, so redo has nothing left to
        // bring back.
        stroke(canvas, 20, 120, 60);
        pad.findViewById(R.id.btnRedo).performClick();
        assertEquals(2, canvas.historyPointer);
        assertEquals(2, canvas.pathHistory.size());
        // The path at index 1 is the new stroke, not the undone one.
        assertNotSame(first, canvas.pathHistory.get(1));
    }

    @Test
    public void padKeepsPenAndEraserSizesForTheNextVisit() {
        DrawPadActivity first = Robolectric.buildActivity(DrawPadActivity.class).setup().get();
        ((SeekBar) first.findViewById(R.id.sbPenStroke)).setProgress(40);
        ((SeekBar) first.findViewById(R.id.sbEraserStroke)).setProgress(30);
        // The sizes set here must reach the next activity through stored settings.
        first.finish();

        DrawPadActivity next = Robolectric.buildActivity(DrawPadActivity.class).setup().get();
        assertEquals(40, ((SeekBar) next.findViewById(R.id.sbPenStroke)).getProgress());
        assertEquals(30, ((SeekBar) next.findViewById(R.id.sbEraserStroke)).getProgress());
        CanvasView canvas = next.findViewById(R.id.canvasViewDoodle);
        stroke(canvas, 20, 120, 40);
        // Stroke widths are the seekbar values as pixels: 40 for the pen, 30 for the eraser.
        assertEquals("the pen draws 40 px wide", 40f, paint(canvas, 1).getStrokeWidth(), 0f);
        next.findViewById(R.id.btnEraser).performClick();
        stroke(canvas, 20, 120, 80);
        assertEquals("the eraser clears 30 px wide", 30f, paint(canvas, 2).getStrokeWidth(), 0f);
    }
}
