/*
 * A LinearLayoutManager whose smoothScrollToPosition uses a scroller with an adjustable time per
 * pixel, equal to scrollFactor divided by screen density. The speed setters multiply by density,
 * so the result is a fixed 0.4 or 0.8 ms per pixel on any screen.
 */
package com.ixrovio.metastar.views;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class ScrollSpeedLinearLayoutManger extends LinearLayoutManager {
    private Context context;
    /**
     * The default is not density-scaled, so it gives 0.03 / density ms per pixel, for example 0.01
     * on a density-3 screen.
     */
    private float scrollFactor = 0.03f;

    public ScrollSpeedLinearLayoutManger(Context context){
        super(context);
        this.context = context;
    }

    /** 大转盘的速度（同 setSlowScrollSpeed）。 */
    public void setBigReelSpeed() {
        setSlowScrollSpeed();
    }

    /** 小转盘的速度（同 setFastScrollSpeed）。 */
    public void setSmallReelSpeed() {
        setFastScrollSpeed();
    }

    public void setSlowScrollSpeed(){
        scrollFactor = 0.4f * context.getResources().getDisplayMetrics().density;
    }

    public void setFastScrollSpeed(){
        // Example: 1000 px at 0.8 ms per pixel takes about 800 ms. More milliseconds per pixel
        // means a slower scroll.
        scrollFactor = 0.8f * context.getResources().getDisplayMetrics().density;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, final int position) {
        RecyclerView.SmoothScroller linearSmoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                // Delegates to the layout manager so the scroller knows in which direction the
                // target lies.
                return ScrollSpeedLinearLayoutManger.this.computeScrollVectorForPosition(targetPosition);
            }


            // Milliseconds spent scrolling one pixel.
            @Override
            public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                return scrollFactor / displayMetrics.density;
            }
        };
        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }

}
