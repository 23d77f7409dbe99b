package com.welnotia.sketchandtrace.aisketch;

import android.view.View;

/**
 * Callback with the clicked view plus an int and a string.
 */
public interface OnItemClickListener {
    void onItemClicked(View view, int i, String str);
}
