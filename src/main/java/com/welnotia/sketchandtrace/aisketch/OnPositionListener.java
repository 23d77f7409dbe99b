package com.welnotia.sketchandtrace.aisketch;

import android.view.View;

/**
 * Callback with the view and its position when the position changes.
 */
public interface OnPositionListener {
    void onPositionChanged(View view, int position);
}
