/*
 * A VideoView whose measured size is taken straight from the parent's measure specs, so it fills
 * the space it is offered instead of the size VideoView computes from the video.
 */
package com.welnotia.sketchandtrace.aisketch;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class FullVideoPlayer extends VideoView {
    public FullVideoPlayer(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }
}
