/*
 * Runs a freehand drawing screen and saves the result as a PNG. It restores the pen width, eraser
 * width and brush colour from preferences and configures the canvas, starting in pen mode. The
 * four tool buttons switch the canvas mode and show one option panel, highlighting only the chosen
 * tool. Colour picks from the two adapters come back through onItemClicked, told apart by a tag
 * string. Undo and redo only move the canvas's historyPointer over its pathHistory. The done
 * button snapshots saveLayout on the main thread, SaveImageTask writes it to the cache folder in
 * the background, and on success PreviewActivity opens with the file path.
 */
package com.welnotia.sketchandtrace.aisketch;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welnotia.sketchandtrace.aisketch.AdsData.AdManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Objects;

/**
 * Acts as the click listener for both colour adapters. Each adapter reports back with its own tag,
 * which onItemClicked uses to choose the brush or background branch.
 */
public class DrawPadActivity extends BaseActivity implements OnItemClickListener {
    private CanvasView canvasView;
    private RelativeLayout saveLayout;
    private LinearLayout eraserModeLayout, penModeLayout, seekBarLayout, colorToolLayout, bgColorToolLayout;

    private LinearLayout undoButton, redoButton, penButton, eraserButton, colorButton, bgColorButton;

    private ImageView backButton, penIcon, eraserIcon, colorIcon, bgColorIcon;
    private TextView colorText, penText, bgColorText, eraserText;

    /**
     * Each list is filled in onCreate from its own AppUtils.getColorList() call. onItemClicked
     * indexes it with the adapter position, so it must remain the list that its adapter was given.
     */
    public ArrayList<ColorItem> fontColors = new ArrayList<>();
    public ArrayList<ColorItem> bgColors = new ArrayList<>();
    private RecyclerView fontColorRecycler, bgColorRecycler;
    private ColorAdapter fontColorAdapter, bgColorAdapter;

    /**
     * The pen and eraser widths are kept apart so each tool gets its own width back when it is
     * selected. onCreate overwrites all three values from preferences.
     */
    public int brushColor = R.color.black, eraserBrushSize = 15, penSize = 15;

    private SeekBar eraserStrokeSeekBar, penStrokeSeekBar;
    private TextView doneView;
    /**
     * A one-element holder that each SaveImageTask run replaces.
     */
    private File[] savedFiles;
    /**
     * Written on the main thread by the done handler before the task starts, then read by
     * doInBackground.
     */
    private Bitmap savedBitmap;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Greys every tool icon and label. Each tool handler calls this first and then tints its own
     * tool, so only one tool looks active at a time.
     */
    private void resetToolTints() {
        penIcon.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.unsselectimg)));
        colorIcon.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.unsselectimg)));
        eraserIcon.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.unsselectimg)));
        bgColorIcon.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.unsselectimg)));
        bgColorText.setTextColor(getResources().getColor(R.color.unsselectimg));
        eraserText.setTextColor(getResources().getColor(R.color.unsselectimg));
        colorText.setTextColor(getResources().getColor(R.color.unsselectimg));
        penText.setTextColor(getResources().getColor(R.color.unsselectimg));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_draw_pad);

        try {
            FrameLayout frmAd = findViewById(R.id.mid_native);
            AdManager.showNativeAd(this, frmAd, null,"medium",true);
        } catch (Exception e) {
            // Ad failures are ignored.
        }

        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        doneView = findViewById(R.id.ivDone);

        undoButton = findViewById(R.id.btnUndo);
        redoButton = findViewById(R.id.btnRedo);

        penButton = findViewById(R.id.btnPen);
        eraserButton = findViewById(R.id.btnEraser);
        colorButton = findViewById(R.id.btnColor);
        bgColorButton = findViewById(R.id.btnBGColor);

        seekBarLayout = findViewById(R.id.llSeekBar);
        eraserModeLayout = findViewById(R.id.llEraserMode);
        penModeLayout = findViewById(R.id.llPenMode);
        colorToolLayout = findViewById(R.id.llColorTool);
        bgColorToolLayout = findViewById(R.id.llBGColorTool);

        fontColorRecycler = findViewById(R.id.rvFontColor);
        bgColorRecycler = findViewById(R.id.rvBGColor);

        penStrokeSeekBar = findViewById(R.id.sbPenStroke);
        eraserStrokeSeekBar = findViewById(R.id.sbEraserStroke);

        saveLayout = findViewById(R.id.rel_save_bmp);
        canvasView = findViewById(R.id.canvasViewDoodle);

        eraserIcon = findViewById(R.id.ivEraser);
        penIcon = findViewById(R.id.ivPen);
        colorIcon = findViewById(R.id.ivColor);
        bgColorIcon = findViewById(R.id.ivBGColor);

        penText = findViewById(R.id.tv_pen);
        colorText = findViewById(R.id.tv_color);
        eraserText = findViewById(R.id.tv_eraser);
        bgColorText = findViewById(R.id.tv_bgcolor);

        // The "fontColor" and "BGColor" tags given to the adapters must match the strings that
        // onItemClicked compares against, or a pick is ignored.
        fontColors = AppUtils.getColorList();
        fontColorRecycler.setHasFixedSize(true);
        fontColorRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        fontColorAdapter = new ColorAdapter(this, fontColors, this, "fontColor");
        fontColorRecycler.setAdapter(fontColorAdapter);

        bgColors = AppUtils.getColorList();
        bgColorRecycler.setHasFixedSize(true);
        bgColorRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        bgColorAdapter = new ColorAdapter(this, bgColors, this, "BGColor");
        bgColorRecycler.setAdapter(bgColorAdapter);

        // Each setting lives in its own preferences file, keyed by the same name as the file. The
        // defaults (15, 15, black) apply until the matching listener or picker writes a
        // value.
        penSize = getSharedPreferences("PenSize", Context.MODE_PRIVATE).getInt("PenSize", 15);
        eraserBrushSize = getSharedPreferences("EraserBrushSize", Context.MODE_PRIVATE).getInt("EraserBrushSize", 15);
        brushColor = getSharedPreferences("BrushColor", Context.MODE_PRIVATE).getInt("BrushColor", Color.BLACK);

        // The sliders are restored before their listeners are attached below, so this does not
        // fire onProgressChanged. If it did, the eraser slider's handler would switch the canvas
        // to eraser mode at startup and rewrite both preferences.
        penStrokeSeekBar.setProgress(penSize);
        eraserStrokeSeekBar.setProgress(eraserBrushSize);

        // The screen starts as if the pen button had been pressed: draw mode, pen drawer, and the
        // stored colour and width, with only the pen tool tinted.
        canvasView.setMode(CanvasView.DrawMode.DRAW);
        canvasView.setDrawer(CanvasView.DrawerType.PEN);
        canvasView.setPaintStrokeColor(brushColor);
        canvasView.setPaintStrokeWidth(penSize);
        resetToolTints();
        penIcon.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.main_color_active)));
        penText.setTextColor(getResources().getColor(R.color.main_color_active));

        doneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The snapshot is taken here on the main thread, because the background task must
                // not read views. It covers saveLayout as a whole, so a background colour chosen
                // through onItemClicked ends up in the saved image.
                saveLayout.setDrawingCacheEnabled(true);
                savedBitmap = Bitmap.createBitmap(saveLayout.getDrawingCache());
                saveLayout.setDrawingCacheEnabled(false);
                saveLayout.performClick();
                new SaveImageTask().execute();
            }
        });

        undoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // historyPointer is the number of pathHistory entries that are drawn. Undo stops
                // at 1, so the first entry always stays visible. For example, a pointer of 3
                // becomes 2. Nothing is removed from pathHistory, which is why redo can bring it
                // back.
                if (canvasView.historyPointer <= 1) {
                    return;
                }
                canvasView.historyPointer = canvasView.historyPointer - 1;
                canvasView.invalidate();
            }
        });

        redoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The upper bound is pathHistory.size(). With 5 entries, a pointer of 4 goes to 5,
                // and a further tap at 5 does nothing.
                if (canvasView.historyPointer < canvasView.pathHistory.size()) {
                    canvasView.historyPointer = canvasView.historyPointer + 1;
                    canvasView.invalidate();
                }
            }
        });

        penStrokeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The width updates live and is saved on every progress step. apply() writes to
                // disk asynchronously, so dragging does not block the UI.
                penSize = progress;
                canvasView.setPaintStrokeWidth(progress);

                SharedPreferences.Editor edit = getSharedPreferences("PenSize", Context.MODE_PRIVATE)
                        .edit();
                edit.putInt("PenSize", penSize);
                edit.apply();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        eraserStrokeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Moving this slider puts the canvas into eraser mode, even if the eraser button
                // was never tapped. The layer type is the same as in the eraser button handler.
                eraserBrushSize = progress;
                canvasView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                canvasView.setMode(CanvasView.DrawMode.ERASER);
                canvasView.setPaintStrokeWidth(eraserBrushSize);

                SharedPreferences.Editor edit = getSharedPreferences("EraserBrushSize", Context.MODE_PRIVATE)
                        .edit();
                edit.putInt("EraserBrushSize", eraserBrushSize);
                edit.apply();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Switches to eraser mode with the eraser width and shows only the eraser slider.
        // setProgress fires the slider listener only when the value actually changes, and that
        // listener sets the same mode and width again.
        eraserButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                resetToolTints();

                canvasView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                canvasView.setMode(CanvasView.DrawMode.ERASER);
                canvasView.setPaintStrokeWidth(eraserBrushSize);
                eraserIcon.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(DrawPadActivity.this, R.color.main_color_active)));
                eraserText.setTextColor(getResources().getColor(R.color.main_color_active));

                colorToolLayout.setVisibility(View.GONE);
                bgColorToolLayout.setVisibility(View.GONE);
                seekBarLayout.setVisibility(View.VISIBLE);
                eraserModeLayout.setVisibility(View.VISIBLE);
                penModeLayout.setVisibility(View.GONE);
                eraserStrokeSeekBar.setProgress(eraserBrushSize);
            }
        });

        // The pen settings are applied again because eraser mode left the eraser width on the
        // shared paint stroke.
        penButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                resetToolTints();

                canvasView.setMode(CanvasView.DrawMode.DRAW);
                canvasView.setDrawer(CanvasView.DrawerType.PEN);
                canvasView.setPaintStrokeColor(brushColor);
                canvasView.setPaintStrokeWidth(penSize);

                penIcon.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(DrawPadActivity.this, R.color.main_color_active)));
                penText.setTextColor(getResources().getColor(R.color.main_color_active));
                colorToolLayout.setVisibility(View.GONE);
                bgColorToolLayout.setVisibility(View.GONE);
                seekBarLayout.setVisibility(View.VISIBLE);
                eraserModeLayout.setVisibility(View.GONE);
                penModeLayout.setVisibility(View.VISIBLE);
                penStrokeSeekBar.setProgress(penSize);
            }
        });

        // Opens the brush colour panel and leaves the slider panel as it is. Eraser mode is left
        // only when it is active, so the colour tapped next goes to the pen and is not lost to the
        // eraser.
        colorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                resetToolTints();

                colorToolLayout.setVisibility(View.VISIBLE);
                bgColorToolLayout.setVisibility(View.GONE);
                if (canvasView.getMode() == CanvasView.DrawMode.ERASER) {
                    canvasView.setMode(CanvasView.DrawMode.DRAW);
                    canvasView.setDrawer(CanvasView.DrawerType.PEN);
                    canvasView.setPaintStrokeColor(brushColor);
                    canvasView.setPaintStrokeWidth(penSize);
                }
                colorIcon.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(DrawPadActivity.this, R.color.main_color_active)));
                colorText.setTextColor(getResources().getColor(R.color.main_color_active));
            }
        });

        // Works like the colour button, but opens the background colour panel. The mode reset lets
        // drawing continue straight after a background pick.
        bgColorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                resetToolTints();

                bgColorToolLayout.setVisibility(View.VISIBLE);
                colorToolLayout.setVisibility(View.GONE);
                if (canvasView.getMode() == CanvasView.DrawMode.ERASER) {
                    canvasView.setMode(CanvasView.DrawMode.DRAW);
                    canvasView.setDrawer(CanvasView.DrawerType.PEN);
                    canvasView.setPaintStrokeColor(brushColor);
                    canvasView.setPaintStrokeWidth(penSize);
                }
                bgColorIcon.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(DrawPadActivity.this, R.color.main_color_active)));
                bgColorText.setTextColor(getResources().getColor(R.color.main_color_active));
            }
        });
    }

    /**
     * The name argument is the adapter tag. A "fontColor" pick parses the entry's hex into
     * brushColor and applies it to the canvas stroke. A "BGColor" pick paints saveLayout's
     * background, which the done handler later captures. Any other tag does nothing.
     */
    @Override
    @SuppressLint("ResourceAsColor")
    public void onItemClicked(View view, int position, String name) {

        if (name.equals("fontColor")) {
            // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB"; for example,
            // "#FF0000" gives opaque red. A malformed string throws IllegalArgumentException.
            brushColor = Color.parseColor(fontColors.get(position).colorHex);

            // Every color entry must be present.
            for (int i = 0; i < fontColors.size(); i++) {

                if (i == position) {

                    Objects.requireNonNull(fontColors.get(position));

                } else {
                    Objects.requireNonNull(fontColors.get(i));
                }
            }
            canvasView.setPaintStrokeColor(brushColor);
            // Rebinds every row so the adapter can redraw its selection state for the new pick.
            fontColorAdapter.notifyDataSetChanged();
        } else if (name.equals("BGColor")) {

            // Every color entry must be present.
            for (int i = 0; i < bgColors.size(); i++) {
                if (i == position) {
                    Objects.requireNonNull(bgColors.get(position));
                } else {
                    Objects.requireNonNull(bgColors.get(i));
                }
            }
            // Only the view background changes. The background colour is kept in no field or
            // preference, so the screen opens again with the layout's default background.
            saveLayout.setBackgroundColor(Color.parseColor(bgColors.get(position).colorHex));
            bgColorAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Saves savedBitmap to the cache directory and then opens the preview.
     */
    private class SaveImageTask extends AsyncTask<String, Void, String> {

        /**
         * Runs off the main thread. It writes savedBitmap to AppUtils.getCachePath()/DrawPad and
         * returns the absolute path, or "" if any step throws.
         */
        @Override
        protected String doInBackground(String... strings) {

            // This replaces the array on each save, so onPostExecute opens the path returned
            // below, or nothing when the save failed ("").
            savedFiles = new File[1];
            Bitmap bitmap = savedBitmap;
            try {
                // A failed mkdirs is only logged. If the folder really is missing, the
                // FileOutputStream below throws and the method returns "".
                File dir = new File(AppUtils.getCachePath(DrawPadActivity.this), "/DrawPad");
                if (!dir.exists()) {
                    if (!dir.mkdirs()) {
                        Log.d("App", "failed to create directory");
                    }
                }
                dir.mkdirs();
                // The millisecond timestamp keeps names apart between saves. Any file already at
                // that name is deleted and then overwritten.
                savedFiles[0] = new File(dir, "Draw_Pad_" + Long.toString(System.currentTimeMillis()) + ".png");
                if (savedFiles[0].exists()) {
                    savedFiles[0].delete();
                }
                // try-with-resources closes the stream even when compress throws. For PNG, which
                // is lossless, the quality value of 100 is ignored.
                try (FileOutputStream fileOutputStream = new FileOutputStream(savedFiles[0])) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                    fileOutputStream.flush();
                    fileOutputStream.close();
                    // Asks the media scanner to index the new file as image/png. The null callback
                    // means the method does not wait for the scan to finish.
                    MediaScannerConnection.scanFile(DrawPadActivity.this, new String[]{savedFiles[0].getAbsolutePath()}, new String[]{"image/png"}, null);
                    return savedFiles[0].getAbsolutePath();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            // Reached only when the save failed.
            return "";
        }

        @Override
        public void onPostExecute(String path) {
            super.onPostExecute(path);
            AppUtils.hideLoading();
            if (path.isEmpty()) {
                Toast.makeText(DrawPadActivity.this, "Image Not Saved", Toast.LENGTH_SHORT).show();
                return;
            }
            AppUtils.isCamera = false;
            AppUtils.isGallery = true;

            Intent intent = new Intent(DrawPadActivity.this, PreviewActivity.class);
            intent.putExtra("ImagePath", path);
            intent.putExtra("IsCamera", AppUtils.isCamera);
            intent.putExtra("IsGallry", AppUtils.isGallery);
            startActivity(intent);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            AppUtils.showLoading(DrawPadActivity.this, "Create Image");
        }
    }
}
