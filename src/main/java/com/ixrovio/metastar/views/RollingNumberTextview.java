/*
 * Text view that counts a decimal number up from a start value to an end value, showing prefix,
 * formatted value and suffix on every animation frame. animateRange cancels any running animation.
 * When both strings parse and the end is not below the start, it starts a BigDecimal
 * ValueAnimator; otherwise it shows the end string unformatted. The duration applies only to
 * animations started after it is set, while prefix and suffix are read on every frame.
 */
package com.ixrovio.metastar.views;

import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class RollingNumberTextview extends AppCompatTextView {
    private String startValue = "0";
    private String endValue;
    private long duration = 2000;
    private String prefix = "";
    private String suffix = "";
    private ValueAnimator animator;

    public RollingNumberTextview(Context context) {
        super(context);
    }
    public RollingNumberTextview(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
    public RollingNumberTextview(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static class DecimalEvaluator implements TypeEvaluator {
        @Override
        public Object evaluate(float fraction, Object startValue, Object endValue ) {
            // Linear interpolation start + (end - start) * fraction in BigDecimal, where the
            // fraction enters through its decimal string. From 0 to 1234.5 at fraction 0.5 this
            // gives 617.25.
            BigDecimal start = (BigDecimal)startValue;
            BigDecimal end = (BigDecimal)endValue;
            BigDecimal result = end.subtract(start);
            return(result.multiply(new BigDecimal(""+fraction)).add(start));
        }
    }

    public void setDuration(long duration)
    {
        this.duration = duration;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }
    public void setSuffix(String suffix) { this.suffix = suffix; }

    /** 判断end是否大于等于start  */
    private boolean isAtLeast(String start, String end){
        // Returns false when either string is not a valid BigDecimal, which sends animateRange to
        // the plain-text path.
        try {
            BigDecimal bigStart = new BigDecimal(start);
            BigDecimal bigEnd = new BigDecimal(end);
            return bigEnd.compareTo(bigStart) >= 0;
        } catch(Exception e){
            e.printStackTrace();
        }
        return false;
    }

    private String formatDecimal(BigDecimal bigDecimal)
    {
        // 数字的格式化
        DecimalFormat df = new DecimalFormat("#,##0.00");
        return df.format(bigDecimal);
    }

    public void setNumber(String value){
        // Always counts from zero, so a negative value is shown directly without animation.
        animateRange("0", value);
    }
    public void animateRange(String startValue, String endValue){
        this.startValue = startValue;
        this.endValue = endValue;
        // Cancelling first stops an earlier animation from overwriting the text after the new
        // value is set.
        if (animator != null)
            animator.cancel();

        if (isAtLeast(startValue, endValue))
            startAnimation();
        else
            setText(this.prefix + endValue + this.suffix);
    }

    private void startAnimation() {
        // Parsing here cannot fail, because isAtLeast has already parsed both strings. The
        // evaluator receives the fraction after it has passed through the accelerate-decelerate
        // interpolator.
        ValueAnimator decimalAnimator = ValueAnimator.ofObject(new DecimalEvaluator(), new BigDecimal(this.startValue), new BigDecimal(this.endValue));
        decimalAnimator.setDuration(duration);
        decimalAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        decimalAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                BigDecimal decimal = (BigDecimal) valueAnimator.getAnimatedValue();
                setText(RollingNumberTextview.this.prefix + RollingNumberTextview.this.formatDecimal(decimal) + RollingNumberTextview.this.suffix);
            }
        });
        // Kept so the next animateRange call can cancel it.
        animator = decimalAnimator;
        decimalAnimator.start();
    }
}
