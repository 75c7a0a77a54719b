/*
 * Draws a ring progress indicator: a faint full circle as the track, plus a white round-capped arc
 * that starts at the top and sweeps clockwise in proportion to progress out of 100. setProgress
 * clamps the value and invalidates. onDraw rebuilds the stroke width and the oval from the current
 * size on every frame.
 */
package com.ixrovio.metastar.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度：灰色底环上按 progress / 100 画一段白色弧。
 */
public class CircleProgressView extends View {

    private final Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        backPaint.setStyle(Paint.Style.STROKE);
        // Alpha 77 of 255, about 30% opacity.
        backPaint.setColor(Color.argb(77, 255, 255, 255));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setColor(Color.WHITE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /** 0 到 100，超出范围的值会被截到范围内。 */
    public void setProgress(int progress) {
        // For example, 150 is stored as 100 and -5 as 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // One tenth of the smaller side, at least 2 px; a 100x100 view gets 10.
        float stroke = Math.max(2f, Math.min(getWidth(), getHeight()) / 10f);
        backPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeWidth(stroke);
        // Strokes are centered on the oval's edge, so insetting by half the stroke keeps the whole
        // ring inside the view.
        oval.set(stroke / 2, stroke / 2, getWidth() - stroke / 2, getHeight() - stroke / 2);
        canvas.drawArc(oval, 0, 360, false, backPaint);
        // A start angle of -90 is 12 o'clock; progress 25 sweeps 90 degrees.
        canvas.drawArc(oval, -90, 360f * progress / 100f, false, progressPaint);
    }
}
