/*
 * Pager that treats an IllegalArgumentException or ArrayIndexOutOfBoundsException thrown while
 * deciding touch interception as not intercepting, so the event passes on to the children instead
 * of propagating the exception.
 */
package com.ixrovio.metastar.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import app.viewer.NestedScrollViewPager;

public final class PhotoViewPager extends NestedScrollViewPager {
    public PhotoViewPager(Context context) {
        super(context);
    }
    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        try {
            return super.onInterceptTouchEvent(motionEvent);
        } catch (IllegalArgumentException | ArrayIndexOutOfBoundsException e) {
            return false;
        }
    }
}
