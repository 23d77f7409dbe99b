package com.welnotia.sketchandtrace.aisketch;

import android.view.View;

/**
 * Callback with the chosen view, its position and its title.
 */
public interface OnItemSelectListener {
    void onItemSelected(View view, int position, String title);
}
