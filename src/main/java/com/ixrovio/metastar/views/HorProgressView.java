/*
 * Draws a horizontal progress bar through the vertical middle: a full-width background stroke, a
 * progress stroke up to progress/max of the width, and, when showText is set, a "progress/max"
 * label that ends just left of the fill's end. Attributes come from the same styleable indexes as
 * the two-color bar. setProgress redraws at once, while setMax and setShowText take effect on the
 * next draw.
 */
package com.ixrovio.metastar.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.ixrovio.metastar.R;

public class HorProgressView extends View {

    private Paint backgroundPaint;
    private Paint progressPaint;
    private Paint textPaint;
    private Paint extraPaint;

    private int colorBackground = Color.parseColor("#262626");
    private int colorProgress = Color.parseColor("#f36300");
    private int colorText = Color.BLUE;
    private int textSize;
    private int strokeWidth;

    private boolean showText;
    /**
     * Call setMax with a positive value before the view is drawn, because onDraw divides progress
     * by it.
     */
    private int max;
    private int progress;


    public HorProgressView(Context context) {
        this(context, null);
    }

    public boolean isShowText() {
        return showText;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setMax(int max) {
        this.max = max;
    }

    public void setShowText(boolean showText) {
        this.showText = showText;
    }

    public HorProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // With null attrs from the one-argument constructor every default stays, leaving textSize
        // and strokeWidth at 0.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.HorProgressView);
        colorBackground = ta.getColor(1, colorBackground);
        colorProgress = ta.getColor(2, colorProgress);
        colorText = ta.getColor(3, colorText);
        textSize = ta.getDimensionPixelOffset(4, textSize);
        strokeWidth = (int) ta.getDimension(0, strokeWidth);
        ta.recycle();

        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(colorBackground);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeCap(Paint.Cap.ROUND);
        backgroundPaint.setStrokeWidth(strokeWidth);


        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setColor(colorProgress);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setStrokeWidth(strokeWidth);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(colorText);
        textPaint.setTextSize(textSize);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawLine(strokeWidth / 2, getHeight() / 2, getWidth() - strokeWidth / 2, getHeight() / 2, backgroundPaint);

        // This is float division, so progress 30 of max 100 on a 400 px view gives 0.3 and a fill
        // ending at 120 - strokeWidth/2.
        float percent = (float) progress / max;
        canvas.drawLine(strokeWidth / 2, getHeight() / 2, percent * getWidth() - strokeWidth / 2, getHeight() / 2, progressPaint);

        if (showText) {
            String text = progress + "/" + max;
            // The bounds are measured on each draw so the label is placed by its real width and
            // height.
            Rect bounds = new Rect();
            textPaint.getTextBounds(text, 0, text.length(), bounds);
            // The label's right edge sits 5 px before the fill's end (x = percent*width -
            // textWidth - 5). Adding half the text height to the middle line roughly centers the
            // glyphs on the bar.
            canvas.drawText(text, percent * getWidth() - bounds.width() - 5, getHeight() / 2 + bounds.height() / 2, textPaint);
        }

    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Spec sizes are used whatever their mode, so the view fills the space it is offered.
        this.setMeasuredDimension(width, height);
    }
}
