/*
 * Draws three dots in a row and enlarges one of them at a time to animate a loading beat. show()
 * makes the view visible and posts the view itself as a Runnable. run() advances the enlarged dot,
 * invalidates and reposts itself every 200 ms while the running flag stays set. hide() and
 * detaching from the window clear that flag and drop any queued post, which ends the loop.
 */
package com.ixrovio.metastar.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 加载动画：三个圆点依次跳动（"BallBeatIndicator" 的样子）。show() 显示并开始，hide() 隐藏并停止。
 */
public class AVLoadingIndicatorView extends View implements Runnable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String indicator = "BallBeatIndicator";
    /**
     * Index of the dot drawn at full radius. run() cycles it through 0, 1 and 2.
     */
    private int frame;
    private boolean running;

    public AVLoadingIndicatorView(Context context) {
        this(context, null);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
    }

    public void setIndicator(String indicatorName) {
        this.indicator = indicatorName;
        invalidate();
    }

    public String getIndicator() {
        return indicator;
    }

    public void setIndicatorColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void show() {
        setVisibility(VISIBLE);
        // The guard keeps a second show() from starting a parallel loop that would double the beat
        // speed.
        if (!running) {
            running = true;
            post(this);
        }
    }

    public void hide() {
        running = false;
        // Removing the queued post stops the next frame. The running check in run() covers a frame
        // already dequeued.
        removeCallbacks(this);
        setVisibility(GONE);
    }

    public boolean isRunning() {
        return running;
    }

    @Override
    public void run() {
        if (!running) return;
        frame = (frame + 1) % 3;
        invalidate();
        postDelayed(this, 200);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        // Each dot owns a third of the width, and w/9 keeps a full dot's diameter (2w/9) inside
        // that slot. For example, 90x30 gives min(10, 10) = 10, with centers at 15, 45 and 75. The
        // other two dots use 6.
        float radius = Math.min(w / 9f, h / 3f);
        for (int i = 0; i < 3; i++) {
            float r = i == frame ? radius : radius * 0.6f;
            canvas.drawCircle(w / 6f + i * w / 3f, h / 2f, r, paint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        running = false;
        removeCallbacks(this);
        super.onDetachedFromWindow();
    }
}
