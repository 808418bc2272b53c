/*
 * Draws a 270-degree open track, a progress arc from the same start, and a thumb at the progress
 * end, all inside arcRect, which onSizeChanged sets. A touch becomes an angle, the angle becomes a
 * progress value, and updateProgress stores it, tells the listener and asks for a redraw.
 */
package com.torlanix.momitshd.ui.layouts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Circular seek bar: an open arc (gap at the bottom) with a progress arc and a thumb. Touching
 * or dragging on the arc sets the progress, from 0 to MAX.
 */
public class SeekArc extends View {

    /**
     * At MAX, the progress arc covers the whole sweep.
     */
    private static final int MAX = 100;
    /** Canvas angles: 0 is 3 o'clock, clockwise. The arc runs from lower left to lower right. */
    private static final float START_ANGLE = 135;
    private static final float SWEEP_ANGLE = 270;

    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    /**
     * Thumb radius in pixels, 12 dp. The arc radius is reduced by the same amount.
     */
    private final float thumbRadius;
    private int progress;
    private OnSeekArcChangeListener listener;

    public SeekArc(Context context) {
        this(context, null);
    }

    public SeekArc(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SeekArc(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        thumbRadius = 12 * density;
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(4 * density);
        arcPaint.setColor(0x40FFFFFF);
        // Copies stroke style and width from arcPaint; the colour is set afterwards, so the copy
        // must come first.
        progressPaint.set(arcPaint);
        progressPaint.setColor(Color.WHITE);
        thumbPaint.setColor(Color.WHITE);
    }

    public void setOnSeekArcChangeListener(OnSeekArcChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Uses the smaller content side minus the thumb radius. Example: 300 by 300, no padding,
        // 24 px thumb gives radius 126 and rect 24..276.
        float radius = Math.min(w - getPaddingLeft() - getPaddingRight(), h - getPaddingTop() - getPaddingBottom()) / 2f - thumbRadius;
        float cx = getPaddingLeft() + (w - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (h - getPaddingTop() - getPaddingBottom()) / 2f;
        arcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // This is float arithmetic because SWEEP_ANGLE is a float, so progress 50 gives a
        // 135-degree sweep.
        float progressSweep = SWEEP_ANGLE * progress / MAX;
        canvas.drawArc(arcRect, START_ANGLE, SWEEP_ANGLE, false, arcPaint);
        canvas.drawArc(arcRect, START_ANGLE, progressSweep, false, progressPaint);
        // At progress 50 the thumb angle is 270 degrees, which is the top of the circle because
        // canvas y grows downward.
        double thumbAngle = Math.toRadians(START_ANGLE + progressSweep);
        float radius = arcRect.width() / 2;
        canvas.drawCircle(arcRect.centerX() + radius * (float) Math.cos(thumbAngle),
                arcRect.centerY() + radius * (float) Math.sin(thumbAngle), thumbRadius, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a surrounding pager from taking the drag.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (listener != null) {
                    listener.onStartTrackingTouch(this);
                }
                updateOnTouch(event);
                break;
            case MotionEvent.ACTION_MOVE:
                updateOnTouch(event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                break;
        }
        return true;
    }

    /**
     * Touches in the gap below the arc are ignored.
     */
    private void updateOnTouch(MotionEvent event) {
        // atan2 gives -180..180 degrees around the arc centre in canvas coordinates, so straight
        // up is -90.
        double angle = Math.toDegrees(Math.atan2(event.getY() - arcRect.centerY(), event.getX() - arcRect.centerX()));
        // Adding 720 keeps the dividend positive, so % yields 0..360. For straight up, (-90 - 135
        // + 720) % 360 = 135.
        double fromStart = (angle - START_ANGLE + 720) % 360;
        if (fromStart <= SWEEP_ANGLE) {
            // 135 of 270 degrees maps to 50. Straight down gives 315, which is past the sweep, so
            // progress is left unchanged.
            updateProgress((int) Math.round(fromStart / SWEEP_ANGLE * MAX), true);
        }
    }

    /**
     * Sets the progress, clamped to 0..MAX, and reports it to the listener.
     */
    protected void updateProgress(int progress, boolean fromUser) {
        // For example, 150 is stored as 100 and -5 as 0. The listener is notified even when the
        // value did not change.
        this.progress = Math.max(0, Math.min(MAX, progress));
        if (listener != null) {
            listener.onProgressChanged(this, this.progress, fromUser);
        }
        invalidate();
    }

    public interface OnSeekArcChangeListener {
        void onProgressChanged(SeekArc seekArc, int progress, boolean fromUser);

        void onStartTrackingTouch(SeekArc seekArc);

        void onStopTrackingTouch(SeekArc seekArc);
    }
}
