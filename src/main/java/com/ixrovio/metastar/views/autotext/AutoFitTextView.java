/*
 * Shrinks a single-line TextView's font until the text fits the available width. The ceiling is
 * the text size read at construction. refit(), triggered by text changes, width changes and
 * setAutoFit, steps down from that ceiling 1 px at a time until the text fits or the size reaches
 * 8 sp. It then applies the size and reports it to up to three listeners. A fitting flag blocks
 * re-entry while the new size is applied, and turning autofit off keeps the current size.
 */
package com.ixrovio.metastar.views.autotext;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * 单行自动缩小字号的 TextView：文字放不下宽度时，从布局给的字号往下缩（最小 8sp），
 * 字号变化时通知监听。监听收到的第一个参数是新字号（sp）。
 */
public class AutoFitTextView extends TextView {

    /** (新字号 sp, 原字号 sp) */
    public interface OnTextSizeChangeListener {
        void onTextSizeChange(float newTextSize, float oldTextSize);
    }

    /** (新字号 sp, 原字号 sp) */
    public interface SizeChangeListener {
        void onSizeChange(float newSize, float oldSize);
    }

    /** (新字号 sp, 新字号 px) */
    public interface OnSizeChangeListener {
        void onSizeChanged(float textSize, float pxSize);
    }

    private static final float MIN_TEXT_SIZE_SP = 8f;

    /**
     * Read once from the layout attributes; every refit starts from here, so a later setTextSize
     * by other code does not raise the ceiling.
     */
    private final float maxTextSizePx;
    private boolean autoFit = true;
    /**
     * True only while setTextSize runs inside refit, so any nested refit returns immediately.
     */
    private boolean fitting;
    private OnTextSizeChangeListener textSizeChangeListener;
    private SizeChangeListener sizeChangeListener;
    private OnSizeChangeListener onSizeChangeListener;

    public AutoFitTextView(Context context) {
        this(context, null);
    }

    public AutoFitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxTextSizePx = getTextSize();
        setSingleLine(true);
    }

    public void setAutoFit(boolean autoFit) {
        this.autoFit = autoFit;
        refit();
    }

    public boolean isAutoFit() {
        return autoFit;
    }

    public void setOnTextSizeChangeListener(OnTextSizeChangeListener listener) {
        this.textSizeChangeListener = listener;
    }

    public void setSizeChangeListener(SizeChangeListener listener) {
        this.sizeChangeListener = listener;
    }

    public void setOnSizeChangeListener(OnSizeChangeListener listener) {
        this.onSizeChangeListener = listener;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        refit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only width matters for the fit, so height-only changes are ignored.
        if (w != oldw) refit();
    }

    /** 按当前宽度重新计算字号。 */
    public void refit() {
        if (!autoFit || fitting) return;
        int available = getWidth() - getPaddingLeft() - getPaddingRight();
        // Before layout the width is 0 and nothing happens; onSizeChanged runs the fit again once
        // a width exists.
        if (available <= 0 || getText() == null) return;
        // scaledDensity includes the user's font scale; at 3.0 the 8 sp floor is 24 px.
        float density = getResources().getDisplayMetrics().scaledDensity;
        float minPx = MIN_TEXT_SIZE_SP * density;
        String text = getText().toString();
        // Measuring runs on a copy, so trial sizes never touch the paint the view draws with.
        TextPaint paint = new TextPaint(getPaint());
        float size = maxTextSizePx;
        paint.setTextSize(size);
        // The size > minPx test comes before each step, so the result can fall below the floor by
        // less than 1 px; 24.5 becomes 23.5 when the floor is 24.
        while (size > minPx && paint.measureText(text) > available) {
            size -= 1f;
            paint.setTextSize(size);
        }
        float old = getTextSize();
        // Differences under half a pixel are skipped, which avoids a relayout and listener calls
        // when nothing visible would change.
        if (Math.abs(old - size) < 0.5f) return;
        fitting = true;
        // Pixel units apply the computed size as is, without a second sp scaling.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        fitting = false;
        float newSp = size / density;
        float oldSp = old / density;
        if (textSizeChangeListener != null) textSizeChangeListener.onTextSizeChange(newSp, oldSp);
        if (sizeChangeListener != null) sizeChangeListener.onSizeChange(newSp, oldSp);
        // This listener gets the new size in sp and in px, not the old size.
        if (onSizeChangeListener != null) onSizeChangeListener.onSizeChanged(newSp, size);
    }
}
