package com.welnotia.sketchandtrace.aisketch;

import android.view.View;

/**
 * Callback with the chosen view plus an int and a string.
 */
public interface OnItemSelectListener {
    void onItemSelected(View view, int i, String str);
}
