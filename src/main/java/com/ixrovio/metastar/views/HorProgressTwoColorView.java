/*
 * Draws a horizontal bar with rounded ends and a fixed marker: a full-width background line, then
 * a fill up to progress/max that uses a third color left of the marker, and a bitmap placed at the
 * marker. The marker sits at the fraction 404/max of the width, so it moves when max changes.
 * Colors, text size and stroke width come from the HorProgressView styleable, and setProgress
 * redraws at once.
 */
package com.ixrovio.metastar.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.ixrovio.metastar.R;

public class HorProgressTwoColorView extends View {

    private Paint backgroundPaint;
    private Paint progressPaint;
    private Paint highlightPaint;
    private Paint textPaint;

    private int color1 = Color.parseColor("#262626");
    private int color2 = Color.parseColor("#f36300");
    /**
     * No attribute sets this color, so it keeps this value; it paints the fill left of the marker.
     */
    private int color3 = Color.parseColor("#ff0000");
    private int textColor = Color.BLUE;
    private int textSize;
    private int strokeWidth;


    private int max;
    private int progress;
    private Bitmap iconBitmap;


    public HorProgressTwoColorView(Context context) {
        this(context, null);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setMax(int max) {
        // There is no invalidate here, so a new max shows on the next redraw, such as the one
        // setProgress triggers.
        this.max = max;
    }

    public HorProgressTwoColorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.HorProgressView);
        color1 = ta.getColor(1, color1);
        color2 = ta.getColor(2, color2);
        textColor = ta.getColor(3, textColor);
        textSize = ta.getDimensionPixelOffset(4, textSize);
        strokeWidth = (int) ta.getDimension(0, strokeWidth);
        ta.recycle();

        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(color1);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeCap(Paint.Cap.ROUND);
        backgroundPaint.setStrokeWidth(strokeWidth);


        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setColor(color2);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setStrokeWidth(strokeWidth);

        highlightPaint = new Paint();
        highlightPaint.setAntiAlias(true);
        highlightPaint.setColor(color3);
        highlightPaint.setStyle(Paint.Style.STROKE);
        highlightPaint.setStrokeCap(Paint.Cap.ROUND);
        highlightPaint.setStrokeWidth(strokeWidth);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);

        iconBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_404);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The y value is getHeight()*5/8 in integer math, and insetting both ends by strokeWidth/2
        // keeps the round caps inside the view.
        canvas.drawLine(strokeWidth / 2, getHeight() * 5 / 8, getWidth() - strokeWidth / 2, getHeight() * 5 / 8, backgroundPaint);
        float percent2 = 404f / max;
        if (progress > 0) {
            float percent = (float) progress / max;
            if (percent <= percent2) {
                // With max 1000 and width 500 the marker is at 202 px; progress 300 gives 0.3 <=
                // 0.404, so only the highlight is drawn, ending at 150 - strokeWidth/2.
                canvas.drawLine(strokeWidth / 2, getHeight() * 5 / 8, percent * getWidth() - strokeWidth / 2, getHeight() * 5 / 8, highlightPaint);
            } else {
                // Past the marker, the normal fill runs from the marker to the progress end. The
                // highlight is then drawn from the start to the marker on top of it and covers the
                // fill's rounded start cap.
                canvas.drawLine(percent2 * getWidth() - strokeWidth / 2, getHeight() * 5 / 8, percent * getWidth() - strokeWidth / 2, getHeight() * 5 / 8, progressPaint);
                canvas.drawLine(strokeWidth / 2, getHeight() * 5 / 8, percent2 * getWidth() - strokeWidth / 2, getHeight() * 5 / 8, highlightPaint);
            }

        }

        // The bitmap's left edge is two stroke widths left of the marker and its top is at 0. It
        // is drawn even at progress 0, and textPaint serves only as the paint argument.
        canvas.drawBitmap(iconBitmap, percent2 * getWidth() - strokeWidth * 2, 0, textPaint);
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
        // Both spec sizes are used whatever their mode, so wrap_content yields the full size the
        // parent offers.
        this.setMeasuredDimension(width, height);
    }
}
