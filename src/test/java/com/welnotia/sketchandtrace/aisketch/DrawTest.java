package com.welnotia.sketchandtrace.aisketch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;

/** Jobs 10 (draw letters) and 11 (draw pad). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawTest {

    private static View row(RecyclerView list, int position) {
        TestSupport.idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null, 5000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static Bitmap snapshot(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Opens the colour picker behind the button, selects the swatch of that colour and presses ok. */
    private static void pick(EditLetterDrawActivity editor, int button, int color) {
        editor.findViewById(button).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getWindow().getDecorView().findViewWithTag(color).performClick();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idleUntil(() -> !dialog.isShowing(), 2000);
    }

    @Test
    public void lettersPreviewInFontsAndSaveThroughEditor() {
        DrawLatterActivity letters = Robolectric.buildActivity(DrawLatterActivity.class).setup().get();
        RecyclerView fonts = letters.findViewById(R.id.rvTextFont);
        EditText input = letters.findViewById(R.id.etInput);
        assertEquals(20, fonts.getAdapter().getItemCount());

        row(fonts, 0).performClick();
        assertEquals("Please enter something", String.valueOf(input.getError()));
        assertNull(shadowOf(letters).getNextStartedActivity());

        input.setText("Hi");
        TestSupport.idleUntil(() -> false, 0);
        TextView sample = row(fonts, 2).findViewById(R.id.tvTextStyle);
        assertEquals("Hi", sample.getText().toString());
        row(fonts, 2).performClick();
        EditLetterDrawActivity editor = TestSupport.openNext(letters, EditLetterDrawActivity.class);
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
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 60, editor.getResources().getDisplayMetrics()),
                text.getTextSize(), 0.01f);
        ((SeekBar) editor.findViewById(R.id.sbTextSpace)).setProgress(12);
        assertEquals(12f, text.getLineSpacingExtra(), 0f);
        editor.findViewById(R.id.btnLeft).performClick();
        assertEquals(Gravity.LEFT, text.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        editor.findViewById(R.id.btnRight).performClick();
        assertEquals(Gravity.RIGHT, text.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        editor.findViewById(R.id.btnCenter).performClick();
        assertEquals(Gravity.CENTER_HORIZONTAL, text.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        TestSupport.idleUntil(() -> false, 0);

        editor.findViewById(R.id.btnSave).performClick();
        PreviewActivity preview = TestSupport.openNext(editor, PreviewActivity.class);
        File png = new File(preview.getIntent().getStringExtra("ImagePath"));
        assertEquals(new File(editor.getCacheDir(), "DrawLetters"), png.getParentFile());
        Bitmap saved = BitmapFactory.decodeFile(png.getPath());
        assertEquals(Color.BLUE, saved.getPixel(1, 1));
        int[] pixels = new int[saved.getWidth() * saved.getHeight()];
        saved.getPixels(pixels, 0, saved.getWidth(), 0, 0, saved.getWidth(), saved.getHeight());
        assertTrue("the text is drawn in red", Arrays.stream(pixels).filter(c -> c == Color.RED).count() > 100);
    }

    @Test
    public void lettersTickedFontOpensItselfAfterScrolling() {
        DrawLatterActivity letters = Robolectric.buildActivity(DrawLatterActivity.class).setup().get();
        RecyclerView fonts = letters.findViewById(R.id.rvTextFont);
        ((EditText) letters.findViewById(R.id.etInput)).setText("Hi");
        row(fonts, 0).performClick();
        assertEquals("fonts/astloch_bold.ttf", shadowOf(letters).getNextStartedActivity().getStringExtra("fontPath"));
        for (int position : new int[]{4, 8, 12, 16, 19, 15, 11, 7, 3, 0}) {
            fonts.scrollToPosition(position);
            TestSupport.idleUntil(() -> false, 0);
        }
        row(fonts, 0).performClick();
        assertEquals("fonts/astloch_bold.ttf", shadowOf(letters).getNextStartedActivity().getStringExtra("fontPath"));
    }

    /** A straight stroke from (x1, y) to (x2, y), as a finger gives it. */
    private static void stroke(View canvas, float x1, float x2, float y) {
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
        stroke(canvas, 20, 120, 12);
        assertEquals(Color.BLACK, snapshot(page).getPixel(70, 12));

        pad.findViewById(R.id.btnColor).performClick();
        row(pad.findViewById(R.id.rvFontColor), 2).performClick();
        int pink = Color.parseColor("#FF8A80");
        stroke(canvas, 20, 120, 40);
        assertEquals(pink, snapshot(page).getPixel(70, 40));
        pad.findViewById(R.id.btnUndo).performClick();
        assertEquals(Color.WHITE, snapshot(page).getPixel(70, 40));
        pad.findViewById(R.id.btnRedo).performClick();
        assertEquals(pink, snapshot(page).getPixel(70, 40));

        pad.findViewById(R.id.btnEraser).performClick();
        stroke(canvas, 60, 80, 12);
        pad.findViewById(R.id.btnBGColor).performClick();
        row(pad.findViewById(R.id.rvBGColor), 4).performClick();
        pad.findViewById(R.id.ivDone).performClick();
        PreviewActivity preview = TestSupport.openNext(pad, PreviewActivity.class);
        File png = new File(preview.getIntent().getStringExtra("ImagePath"));
        assertEquals(new File(pad.getCacheDir(), "DrawPad"), png.getParentFile());
        Bitmap saved = BitmapFactory.decodeFile(png.getPath());
        int bg = Color.parseColor("#1E88E5");
        assertEquals(bg, saved.getPixel(70, 12));
        assertEquals(Color.BLACK, saved.getPixel(30, 12));
        assertEquals(pink, saved.getPixel(70, 40));
        assertEquals(bg, saved.getPixel(250, 26));
    }

    @Test
    public void padUndoStopsAtBlankPageAndNewStrokeDropsRedo() {
        DrawPadActivity pad = Robolectric.buildActivity(DrawPadActivity.class).setup().get();
        CanvasView canvas = pad.findViewById(R.id.canvasViewDoodle);
        View page = pad.findViewById(R.id.rel_save_bmp);
        View undo = pad.findViewById(R.id.btnUndo);
        stroke(canvas, 20, 120, 20);
        undo.performClick();
        undo.performClick();
        assertEquals(Color.WHITE, snapshot(page).getPixel(70, 20));
        pad.findViewById(R.id.btnRedo).performClick();
        assertEquals(Color.BLACK, snapshot(page).getPixel(70, 20));

        undo.performClick();
        stroke(canvas, 20, 120, 60);
        pad.findViewById(R.id.btnRedo).performClick();
        Bitmap now = snapshot(page);
        assertEquals(Color.WHITE, now.getPixel(70, 20));
        assertEquals(Color.BLACK, now.getPixel(70, 60));
    }

    @Test
    public void padKeepsPenAndEraserSizesForTheNextVisit() {
        DrawPadActivity first = Robolectric.buildActivity(DrawPadActivity.class).setup().get();
        ((SeekBar) first.findViewById(R.id.sbPenStroke)).setProgress(40);
        ((SeekBar) first.findViewById(R.id.sbEraserStroke)).setProgress(30);
        first.finish();

        DrawPadActivity next = Robolectric.buildActivity(DrawPadActivity.class).setup().get();
        assertEquals(40, ((SeekBar) next.findViewById(R.id.sbPenStroke)).getProgress());
        assertEquals(30, ((SeekBar) next.findViewById(R.id.sbEraserStroke)).getProgress());
        stroke(next.findViewById(R.id.canvasViewDoodle), 20, 120, 40);
        assertEquals("a 40 px pen reaches 15 px from the line", Color.BLACK,
                snapshot(next.findViewById(R.id.rel_save_bmp)).getPixel(70, 55));
    }
}
