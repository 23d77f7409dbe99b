/*
 * Stand-in for the showcase guide library's GuideView (smartdevelop.ir.eram.showcaseviewlib, not
 * served by any registry here), written from the calls in HomeActivity, PreviewActivity and
 * TracePaperActivity with the library's public names. show() lays a semi-transparent dark layer over
 * the whole activity window (added to the window's decor view), leaves the target view uncovered with
 * a light rectangle around it, and puts a box with the title and content text next to the target.
 * A touch anywhere (DismissType.anywhere) removes the layer and calls the GuideListener's
 * onDismiss(targetView).
 */
package smartdevelop.ir.eram.showcaseviewlib;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import smartdevelop.ir.eram.showcaseviewlib.config.DismissType;
import smartdevelop.ir.eram.showcaseviewlib.config.Gravity;
import smartdevelop.ir.eram.showcaseviewlib.listener.GuideListener;

public class GuideView extends FrameLayout {
    private final float density;
    private final View targetView;
    private final GuideListener listener;
    private final LinearLayout messageBox;
    private final Rect targetRect = new Rect();
    private final Paint dimPaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean dismissed;

    private GuideView(Context context, String title, String contentText, View targetView,
                      GuideListener listener) {
        super(context);
        this.targetView = targetView;
        this.listener = listener;
        density = context.getResources().getDisplayMetrics().density;
        setWillNotDraw(false);
        dimPaint.setColor(0xB3000000);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(3 * density);

        messageBox = new LinearLayout(context);
        messageBox.setOrientation(LinearLayout.VERTICAL);
        messageBox.setBackgroundColor(Color.WHITE);
        int pad = dp(12);
        messageBox.setPadding(pad, pad, pad, pad);
        if (title != null) messageBox.addView(text(context, title, 18, true));
        if (contentText != null) messageBox.addView(text(context, contentText, 14, false));
        addView(messageBox, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // DismissType.anywhere: the layer is clickable over the whole window, so any touch lands
        // here (and nothing beneath it is touched) and dismisses the guide.
        setClickable(true);
        setOnClickListener(v -> dismiss());
    }

    private TextView text(Context context, String s, int sp, boolean bold) {
        TextView tv = new TextView(context);
        tv.setText(s);
        tv.setTextSize(sp);
        tv.setTextColor(Color.BLACK);
        if (bold) tv.setTypeface(Typeface.DEFAULT_BOLD);
        return tv;
    }

    private int dp(int v) {
        return Math.round(v * density);
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        throw new IllegalStateException("GuideView needs an Activity context");
    }

    public void show() {
        ViewGroup decor = (ViewGroup) activityOf(getContext()).getWindow().getDecorView();
        decor.addView(this, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void dismiss() {
        if (dismissed) return;
        dismissed = true;
        if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(this);
        if (listener != null) listener.onDismiss(targetView);
    }

    /** The target's bounds in this layer's coordinates, widened a little; empty if no target. */
    private void updateTargetRect() {
        targetRect.setEmpty();
        if (targetView == null || targetView.getWidth() == 0) return;
        int[] target = new int[2];
        int[] self = new int[2];
        targetView.getLocationInWindow(target);
        getLocationInWindow(self);
        int left = target[0] - self[0], top = target[1] - self[1], pad = dp(4);
        targetRect.set(left - pad, top - pad, left + targetView.getWidth() + pad,
                top + targetView.getHeight() + pad);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        updateTargetRect();
        int w = messageBox.getMeasuredWidth(), h = messageBox.getMeasuredHeight();
        int width = r - l, height = b - t, gap = dp(8);
        int x, y;
        if (targetRect.isEmpty()) {
            x = (width - w) / 2;
            y = (height - h) / 2;
        } else {
            x = Math.max(gap, Math.min(targetRect.centerX() - w / 2, width - w - gap));
            // Gravity.auto: below a target in the upper half, above one in the lower half.
            y = targetRect.centerY() < height / 2 ? targetRect.bottom + gap : targetRect.top - gap - h;
            y = Math.max(0, Math.min(y, height - h));
        }
        messageBox.layout(x, y, x + w, y + h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        Rect r = targetRect;
        if (r.isEmpty()) {
            canvas.drawRect(0, 0, w, h, dimPaint);
            return;
        }
        // Dark everywhere except over the target, then a light frame around the target.
        canvas.drawRect(0, 0, w, r.top, dimPaint);
        canvas.drawRect(0, r.bottom, w, h, dimPaint);
        canvas.drawRect(0, r.top, r.left, r.bottom, dimPaint);
        canvas.drawRect(r.right, r.top, w, r.bottom, dimPaint);
        canvas.drawRect(r, framePaint);
    }

    public static class Builder {
        private final Context context;
        private String title;
        private String contentText;
        private View targetView;
        private GuideListener listener;
        private DismissType dismissType = DismissType.anywhere;
        private Gravity gravity = Gravity.auto;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContentText(String contentText) {
            this.contentText = contentText;
            return this;
        }

        public Builder setTargetView(View view) {
            this.targetView = view;
            return this;
        }

        public Builder setGuideListener(GuideListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setDismissType(DismissType dismissType) {
            this.dismissType = dismissType;
            return this;
        }

        public Builder setGravity(Gravity gravity) {
            this.gravity = gravity;
            return this;
        }

        public GuideView build() {
            // dismissType and gravity are stored but never passed on, so every guide closes on a
            // touch anywhere and places its box by the auto rule; the library honours both
            // settings.
            return new GuideView(context, title, contentText, targetView, listener);
        }
    }
}
