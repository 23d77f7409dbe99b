package com.welnotia.sketchandtrace.aisketch;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Finger drawing view of the draw pad. Every stroke is one path in pathHistory with its own paint
 * in paintHistory; only the first historyPointer entries are drawn, so undo and redo just move the
 * pointer. Entry 0 is an empty path, which is why the pointer starts at 1 and undo stops there.
 * The view itself has no background: eraser strokes clear to transparent, so the colour set on the
 * parent layout shows through and ends up in the saved snapshot.
 */
public class CanvasView extends View {

    public enum DrawMode {
        DRAW, ERASER
    }

    public enum DrawerType {
        PEN
    }

    public List<Path> pathHistory = new ArrayList<>();
    private final List<Paint> paintHistory = new ArrayList<>();
    public int historyPointer = 0;

    private DrawMode mode = DrawMode.DRAW;
    private DrawerType drawer = DrawerType.PEN;
    private int paintStrokeColor = Color.BLACK;
    private float paintStrokeWidth = 15f;

    public CanvasView(Context context) {
        super(context);
        setup();
    }

    public CanvasView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    private void setup() {
        pathHistory.add(new Path());
        paintHistory.add(createPaint());
        historyPointer = 1;
    }

    public DrawMode getMode() {
        return mode;
    }

    public void setMode(DrawMode mode) {
        this.mode = mode;
    }

    public void setDrawer(DrawerType drawer) {
        this.drawer = drawer;
    }

    public void setPaintStrokeColor(int color) {
        this.paintStrokeColor = color;
    }

    public void setPaintStrokeWidth(float width) {
        this.paintStrokeWidth = width;
    }

    // The paint for a new stroke, from the current mode, colour and width.
    private Paint createPaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(paintStrokeWidth);
        paint.setColor(paintStrokeColor);
        if (mode == DrawMode.ERASER) {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }
        return paint;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The strokes go on their own layer, so an eraser stroke clears earlier strokes only and
        // never what lies behind this view.
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        for (int i = 0; i < historyPointer && i < pathHistory.size(); i++) {
            canvas.drawPath(pathHistory.get(i), paintHistory.get(i));
        }
        canvas.restoreToCount(layer);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new stroke drops the undone entries above the pointer.
                while (pathHistory.size() > historyPointer) {
                    pathHistory.remove(pathHistory.size() - 1);
                    paintHistory.remove(paintHistory.size() - 1);
                }
                Path path = new Path();
                path.moveTo(x, y);
                pathHistory.add(path);
                paintHistory.add(createPaint());
                historyPointer++;
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                pathHistory.get(historyPointer - 1).lineTo(x, y);
                break;
            default:
                return true;
        }
        invalidate();
        return true;
    }
}
