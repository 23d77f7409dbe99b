/*
 * Stand-in for the flask colour picker's ColorPickerClickListener (com.flask.colorpicker.builder, not
 * served by any registry here): the positive button's listener, given the selected colour.
 */
package com.flask.colorpicker.builder;

import android.content.DialogInterface;

public interface ColorPickerClickListener {
    void onClick(DialogInterface d, int lastSelectedColor, Integer[] allColors);
}
