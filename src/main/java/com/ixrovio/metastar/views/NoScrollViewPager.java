/*
 * Keeps a ViewPager from responding to touch: intercept and touch both return false, so swipes
 * never change the page and events stay with children or parents. Pages change only through
 * setCurrentItem.
 */
package com.ixrovio.metastar.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 不能用手指左右滑动的 ViewPager：只能由代码切页（setCurrentItem）。
 */
public class NoScrollViewPager extends ViewPager {

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}
