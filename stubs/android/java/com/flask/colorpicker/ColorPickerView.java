/*
 * Stand-in for the flask colour picker's ColorPickerView (com.flask.colorpicker, not served by any
 * registry here). The app refers to it only for its WHEEL_TYPE constants, passed to
 * ColorPickerDialogBuilder.wheelType; the stand-in dialog shows plain colour swatches, so the wheel
 * type does not change what is shown.
 */
package com.flask.colorpicker;

public class ColorPickerView {
    public enum WHEEL_TYPE {
        FLOWER, CIRCLE
    }

    private ColorPickerView() {
    }
}
