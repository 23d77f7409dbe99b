/*
 * Stand-in for the flask colour picker's ColorPickerDialogBuilder (com.flask.colorpicker.builder,
 * not served by any registry here), written from EditLetterDrawActivity's calls with the library's
 * public names. build() returns an androidx.appcompat AlertDialog showing a grid of colour swatches:
 * `density` evenly spaced hues, then black and white (the initial colour first if it is none of
 * these). It starts with the initial colour selected; tapping a swatch selects it (framed) and calls
 * the OnColorSelectedListener; the positive button passes the selected colour to the
 * ColorPickerClickListener.
 */
package com.flask.colorpicker.builder;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;

import java.util.ArrayList;
import java.util.List;

public class ColorPickerDialogBuilder {
    private static final int COLUMNS = 6;

    private final AlertDialog.Builder builder;
    private final Context context;
    private int initialColor = Color.WHITE;
    private int density = 12;
    private ColorPickerView.WHEEL_TYPE wheelType = ColorPickerView.WHEEL_TYPE.FLOWER;
    private OnColorSelectedListener colorSelectedListener;
    private int selectedColor;
    private final List<View> swatches = new ArrayList<>();

    private ColorPickerDialogBuilder(Context context) {
        this.context = context;
        this.builder = new AlertDialog.Builder(context);
    }

    public static ColorPickerDialogBuilder with(Context context) {
        return new ColorPickerDialogBuilder(context);
    }

    public ColorPickerDialogBuilder setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    public ColorPickerDialogBuilder initialColor(int initialColor) {
        this.initialColor = initialColor;
        return this;
    }

    public ColorPickerDialogBuilder wheelType(ColorPickerView.WHEEL_TYPE wheelType) {
        this.wheelType = wheelType;
        return this;
    }

    public ColorPickerDialogBuilder density(int density) {
        this.density = Math.max(1, density);
        return this;
    }

    public ColorPickerDialogBuilder setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.colorSelectedListener = listener;
        return this;
    }

    public ColorPickerDialogBuilder setPositiveButton(CharSequence text, ColorPickerClickListener listener) {
        builder.setPositiveButton(text, (dialog, which) ->
                listener.onClick(dialog, selectedColor, new Integer[]{selectedColor}));
        return this;
    }

    public ColorPickerDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(text, listener);
        return this;
    }

    public AlertDialog build() {
        List<Integer> colors = new ArrayList<>();
        for (int i = 0; i < density; i++) {
            // Only these fixed hues at full saturation and value can be picked, whereas the
            // library's wheel lets any point of the wheel be chosen.
            colors.add(Color.HSVToColor(new float[]{360f * i / density, 1f, 1f}));
        }
        colors.add(Color.BLACK);
        colors.add(Color.WHITE);
        if (!colors.contains(initialColor)) colors.add(0, initialColor);
        selectedColor = initialColor;

        float dp = context.getResources().getDisplayMetrics().density;
        int size = Math.round(40 * dp), margin = Math.round(4 * dp);
        LinearLayout grid = new LinearLayout(context);
        grid.setOrientation(LinearLayout.VERTICAL);
        grid.setPadding(margin * 4, margin * 4, margin * 4, margin * 4);
        LinearLayout row = null;
        swatches.clear();
        for (int i = 0; i < colors.size(); i++) {
            if (i % COLUMNS == 0) {
                row = new LinearLayout(context);
                grid.addView(row);
            }
            int color = colors.get(i);
            View swatch = new View(context);
            swatch.setTag(color);
            swatch.setOnClickListener(v -> {
                selectedColor = color;
                markSelected(dp);
                if (colorSelectedListener != null) colorSelectedListener.onColorSelected(color);
            });
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.setMargins(margin, margin, margin, margin);
            row.addView(swatch, lp);
            swatches.add(swatch);
        }
        markSelected(dp);
        builder.setView(grid);
        return builder.create();
    }

    /** Paints each swatch in its colour; the selected one gets a thick dark frame. */
    private void markSelected(float dp) {
        for (View swatch : swatches) {
            int color = (Integer) swatch.getTag();
            GradientDrawable d = new GradientDrawable();
            d.setColor(color);
            boolean selected = color == selectedColor;
            d.setStroke(Math.round((selected ? 4 : 1) * dp), selected ? Color.DKGRAY : Color.LTGRAY);
            swatch.setBackground(d);
        }
    }
}
