/*
 * Draws a pulsing ripple around a filled center disc, driven by values passed to addCircle. Each
 * call adds a circle whose target radius grows with the value. Each onDraw moves every circle one
 * step outward, fades it by a progress counter, removes the circles that reached maxRadius and
 * schedules the next frame refreshDelay ms later, so the view keeps redrawing itself once drawn.
 * The circles list is the state shared between addCircle and onDraw.
 */
package com.ixrovio.metastar.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import app.util.AppUtils;

import com.ixrovio.metastar.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RippleView extends View {
    /*声音最大值200单位*/
    public static int minInput = 10;
    /**
     * Highest input value, which maps to the full span from startRadius to maxRadius. minInput is
     * static, so changing it affects every instance, and inputs below it give a negative offset.
     */
    private final int maxInputValue = 200;
    /* 画笔 */
    private final Paint ripplePaint;
    private final Paint centerPaint;

    /* 基础圆的半径（声音最小时的半径）（默认值） */
    private int baseRadius = 60;
    /* 圆的中心位置（坐标） */
    private float centerX, centerY;
    /* 所有的圆圈 */
    private final List<RippleCircle> circles = new ArrayList<>();
    /* 该view的context */
    private Context context;
    /**
     * Radius one third of the way from baseRadius to maxRadius, which is the target a circle gets
     * for an input of exactly minInput.
     */
    private int startRadius;
    /**
     * 每次刷新，每个圆的外扩大小（单位：适配后的px）（默认值）
     * 该值越大，view中一个外扩，渐变得圆之间的距离越大
     */
    private int step = 5;

    private int maxRadius = 80;

    /**
     * 刷新频率，如果addCircle的调用频率高于此频率则看到一个圆圈扩散效果
     * 否则看到一个扩大的圆效果
     */
    private int refreshDelay = 300;

    /* 最大alpha值 */
    private int maxAlpha = 250;
    /**
     * maxValue is the drawn radius a circle grows toward and curValue is the drawn radius now.
     * radius is a separate counter that sets the alpha and decides when the circle is removed.
     */
    public static class RippleCircle {
        public int maxValue;
        public int curValue;
        public int radius;

        public int getRadius() {
            return radius;
        }

        public int getCurValue() {
            return curValue;
        }

        public int getMaxValue() {
            return maxValue;
        }

        public void setRadius(int radius) {
            this.radius = radius;
        }

        public void setCurValue(int curValue) {
            this.curValue = curValue;
        }

        public void setMaxValue(int maxValue) {
            this.maxValue = maxValue;
        }

        @Override
        public String toString() {
            return "VoiceCircle{" +
                    "maxValue=" + maxValue +
                    ", curValue=" + curValue +
                    '}';
        }
    }

    public RippleView(Context context) {
        this(context, null);
    }

    public RippleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RippleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        /* 初始化各种参数(如果使用了attrs) */
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SpreadView, defStyleAttr, 0);
        // Attributes are read by position in the SpreadView styleable. Radii and step are given in
        // dp and converted with AppUtils.dpToPxDensity, while maxAlpha and refreshDelay are used
        // as given.
        baseRadius = AppUtils.dpToPxDensity(context, a.getInt(6, baseRadius));
        maxRadius = AppUtils.dpToPxDensity(context, a.getInt(5, maxRadius));
        int centerColor = a.getColor(0, ContextCompat.getColor(context, R.color.colorAccent));
        int spreadColor = a.getColor(7, ContextCompat.getColor(context, R.color.colorAccent));
        step = AppUtils.dpToPxDensity(context, a.getInt(2, step));
        maxAlpha = a.getInt(3, maxAlpha);
        refreshDelay = a.getInt(1, refreshDelay);
        a.recycle();

        /* 初始化画笔 */
        centerPaint = new Paint();
        centerPaint.setColor(centerColor);
        centerPaint.setAntiAlias(true);

        ripplePaint = new Paint();
        ripplePaint.setAntiAlias(true);
        ripplePaint.setAlpha(maxAlpha);
        ripplePaint.setColor(spreadColor);

        startRadius = baseRadius + (maxRadius-baseRadius)/3;
    }
    /**
     * 输入声音值转换为对应的半径值
     */
    private int valueToRadius(int value) {
        // For example, with baseRadius 60 and maxRadius 80, startRadius is 66, and an input of 105
        // gives (105 - 10) / 190 * (80 - 66) = 7.
        return (int)((value-minInput) / (maxInputValue*1.0f-minInput) * (maxRadius-startRadius));
    }

    /**
     * 根据半径计算对应的alpha透明度，半径越大，alpha越小
     */
    private int radiusToAlpha(int radius) {
        // Gives full maxAlpha at baseRadius and 0 at maxRadius. With 60, 80 and 250, a radius of
        // 70 gives (10 / 20) * 250 = 125.
        return (int) (((maxRadius - radius) / (maxRadius*1.0f-baseRadius)) * maxAlpha);
    }

    /**
     * 添加一个音量值，当音量值正值时，会调用该方法
     */
    public void addCircle(int value) {
        int radius = valueToRadius(value);
        RippleCircle voiceCircle = new RippleCircle();
        // The target is capped at maxRadius; with the numbers above it is min(7 + 66, 80) = 73.
        // Both counters start at baseRadius.
        voiceCircle.setMaxValue(Math.min(radius+startRadius, maxRadius));
        voiceCircle.setCurValue(baseRadius);
        voiceCircle.setRadius(baseRadius);
        circles.add(voiceCircle);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        /* 绘制声音波纹 */
        for (int i = 0; i < circles.size(); ++i) {
            RippleCircle circle = circles.get(i);
            /** 每个圆先扩散到指定大小，再扩大 */
            int curValue = Math.min(circle.getCurValue()+step, circle.maxValue);
            circle.setCurValue(curValue);
            int radius = circle.getRadius();
            // With step 5 and target 73 starting from 60, the drawn radius goes 65, 70, 73, 73.
            // The counter goes 65, 70, 75, then jumps by 15 once it passes the drawn radius and is
            // capped at 80, which fades it to alpha 0.
            radius  +=  radius> curValue ? step * 3 : step;
            if (radius > maxRadius) {
                radius = maxRadius;
            }
            circle.setRadius(radius);
            ripplePaint.setAlpha(radiusToAlpha(radius));
            canvas.drawCircle(centerX, centerY, curValue, ripplePaint);
        }
        /* 移除已扩散到最大半径的圆圈 */
        Iterator<RippleCircle> iterable = circles.iterator();
        while (iterable.hasNext()) {
            RippleCircle c = iterable.next();
            // Equality is enough because the counter is clamped to exactly maxRadius.
            if (c.getRadius() == maxRadius) {
                iterable.remove();
            }
        }

        /* 绘制中心点 */
        canvas.drawCircle(centerX, centerY, baseRadius, centerPaint);
        // Schedules the next frame even when no circles remain.
        postInvalidateDelayed(refreshDelay);
    }
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Integer halves of the size give the center in px.
        centerX = w / 2;
        centerY = h / 2;
    }

}
