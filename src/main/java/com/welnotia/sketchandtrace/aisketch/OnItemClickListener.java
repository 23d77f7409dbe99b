package com.welnotia.sketchandtrace.aisketch;

import android.view.View;

/**
 * Callback with the clicked view, its position and the adapter's tag.
 */
public interface OnItemClickListener {
    void onItemClicked(View view, int position, String tag);
}
