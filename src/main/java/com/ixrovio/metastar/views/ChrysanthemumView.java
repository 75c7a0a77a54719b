/*
 * Draws a spinner of 12 spokes around the view center. A self-posted Runnable moves the brightest
 * spoke one step every 80 ms and invalidates, and onDraw fades each spoke by how far it trails
 * that spoke. startAnim and stopAnim own the loop. start/stop and release call them directly,
 * while startLoading/stopLoading also switch visibility. Detaching from the window stops the loop.
 */
package com.ixrovio.metastar.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 菊花加载图：12 根辐条，每 80 毫秒转一格，亮的那根逐步淡出。
 */
public class ChrysanthemumView extends View implements Runnable {

    private static final int LINES = 12;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Index of the fully opaque spoke, 0 to 11.
     */
    private int head;
    private boolean running;

    public ChrysanthemumView(Context context) {
        this(context, null);
    }

    public ChrysanthemumView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void startAnim() {
        // Prevents a second loop, which would make the spinner turn twice as fast.
        if (running) return;
        running = true;
        post(this);
    }

    public void stopAnim() {
        running = false;
        removeCallbacks(this);
    }

    public boolean isAnimRunning() {
        return running;
    }

    public void start() {
        startAnim();
    }

    public void stop() {
        stopAnim();
    }

    public boolean isStarted() {
        return running;
    }

    public void startLoading() {
        setVisibility(VISIBLE);
        startAnim();
    }

    public void stopLoading() {
        stopAnim();
        setVisibility(GONE);
    }

    public void release() {
        stopAnim();
    }

    @Override
    public void run() {
        if (!running) return;
        // Wraps from 11 back to 0.
        head = (head + 1) % LINES;
        invalidate();
        postDelayed(this, 80);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The outer radius is half the smaller side, and each spoke runs from half that radius out
        // to the full radius.
        float outer = Math.min(cx, cy);
        float inner = outer / 2f;
        // Stroke width scales with size but never drops below 1 px.
        paint.setStrokeWidth(Math.max(1f, outer / 6f));
        for (int i = 0; i < LINES; i++) {
            // Number of steps spoke i trails the head; adding LINES keeps the left operand
            // non-negative before the modulo. For head 2 and i 5: (2 - 5 + 12) % 12 = 9.
            int age = (head - i + LINES) % LINES;
            // Integer math makes alpha fall from 255 at age 0 to 255 - 2200/12 = 72 at age 11.
            paint.setAlpha(255 - age * 200 / LINES);
            // Angles are measured clockwise from 12 o'clock: x adds sin and y subtracts cos, so i
            // = 0 points up and i = 3 points right.
            double angle = Math.PI * 2 * i / LINES;
            float sin = (float) Math.sin(angle);
            float cos = (float) Math.cos(angle);
            canvas.drawLine(cx + inner * sin, cy - inner * cos, cx + outer * sin, cy - outer * cos, paint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnim();
        super.onDetachedFromWindow();
    }
}
