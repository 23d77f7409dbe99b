/*
 * Moves and pinch-scales whatever view it is attached to by changing that view's translation and
 * scale, never its layout. Each touch sequence runs as a small state machine: the first finger
 * starts a drag, a second finger far enough from the first switches to zoom, and any finger
 * lifting ends the gesture. Drag deltas come from raw screen positions. Zoom scales the scale seen
 * at the second finger's press by the ratio of current to initial finger spacing, clamped to a
 * fixed range.
 */
package com.welnotia.sketchandtrace.aisketch.TouchView;

import android.view.MotionEvent;
import android.view.View;

/**
 * Moves the touched view with one finger and scales it with two (pinch), through the view's
 * translation and scale, so it works whatever the view's scaleType is. A disabled view gets no
 * touches, which is how the trace screen's lock stops it.
 */
public class ImageTouchListener implements View.OnTouchListener {
    /**
     * Gesture states. Only one is live at a time, and NONE ignores moves until the next
     * ACTION_DOWN.
     */
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;
    /**
     * Bounds on the scale; a pinch is clamped into this range.
     */
    private static final float MIN_SCALE = 0.2f;
    private static final float MAX_SCALE = 10f;

    private int mode = NONE;
    private float lastX, lastY;
    /**
     * Finger spacing and view scale captured when the second finger lands; every zoom step is
     * relative to these, not to the previous step.
     */
    private float startDistance, startScale;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates, since the view's own coordinates move with it.
                lastX = event.getRawX();
                lastY = event.getRawY();
                mode = DRAG;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                startDistance = spacing(view, event);
                // Fingers closer than 10 px keep the drag going, which also keeps a later division
                // by startDistance away from zero.
                if (startDistance > 10f) {
                    startScale = view.getScaleX();
                    mode = ZOOM;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    view.setTranslationX(view.getTranslationX() + event.getRawX() - lastX);
                    view.setTranslationY(view.getTranslationY() + event.getRawY() - lastY);
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                } else if (mode == ZOOM && event.getPointerCount() > 1) {
                    float distance = spacing(view, event);
                    if (distance > 10f) {
                        // For example, startScale 1.5, startDistance 200 and distance 300 give 1.5
                        // * 300 / 200 = 2.25; a result of 12 would be clamped to 10.
                        float scale = startScale * distance / startDistance;
                        scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale));
                        view.setScaleX(scale);
                        view.setScaleY(scale);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            // Lifting any finger stops the gesture, so the finger left on screen does not drag
            // until it is lifted and pressed again.
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                break;
        }
        // Consuming every event keeps the rest of the gesture coming to this listener.
        return true;
    }

    // Distance between the first two fingers on screen: the event's coordinates are in the
    // view's own (scaled) space, so they are multiplied back by the current scale.
    private float spacing(View view, MotionEvent event) {
        // A single pointer gives 0, which fails the 10 px test in both callers.
        if (event.getPointerCount() < 2) {
            return 0f;
        }
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy) * view.getScaleX();
    }
}
