/*
 * Stand-in for the flask colour picker's OnColorSelectedListener (com.flask.colorpicker, not served
 * by any registry here): told the colour each time a colour is tapped in the dialog.
 */
package com.flask.colorpicker;

public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}
