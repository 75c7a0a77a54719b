/*
 * Counts down in whole seconds inside a TextView. start() saves the current text, disables the
 * view and calls run(). run() decrements the count and reposts itself every second, showing "N s",
 * until the count reaches zero. At zero, stop() puts the saved text back and re-enables the view.
 * Detaching only drops the pending tick.
 */
package com.ixrovio.metastar.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 验证码倒计时按钮：start() 后每秒显示剩余秒数并禁用点击，数到 0 或 stop() 时恢复原文字。
 */
public class CountdownView extends TextView implements Runnable {

    private int totalSeconds = 60;
    private int current;
    private CharSequence originalText;

    public CountdownView(Context context) {
        super(context);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTotalTime(int seconds) {
        this.totalSeconds = seconds;
    }

    public void setSeconds(int seconds) {
        setTotalTime(seconds);
    }

    public void start() {
        removeCallbacks(this);
        // Text is captured only when no countdown is running, so a restart does not save "N s" as
        // the original.
        if (current == 0) {
            originalText = getText();
        }
        // One extra because run() decrements right away: a total of 60 first shows "60 s".
        current = totalSeconds + 1;
        setEnabled(false);
        run();
    }

    public void stop() {
        removeCallbacks(this);
        // Restores only when a countdown is active or the view is still disabled; an idle call
        // changes nothing.
        if (current != 0 || !isEnabled()) {
            current = 0;
            if (originalText != null) setText(originalText);
            setEnabled(true);
        }
    }

    public boolean isCounting() {
        return current > 0;
    }

    @Override
    public void run() {
        current--;
        // A total of 0 gives current 1, then 0 here, so the countdown ends at once.
        if (current <= 0) {
            stop();
            return;
        }
        setText(current + " s");
        postDelayed(this, 1000);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(this);
        super.onDetachedFromWindow();
    }
}
