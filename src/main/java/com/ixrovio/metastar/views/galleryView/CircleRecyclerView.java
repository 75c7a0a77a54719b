package com.ixrovio.metastar.views.galleryView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.common.ObjectCallback;
import shared.client.app.widget.gallery.GalleryAdapter;

/**
 * 横向画廊列表：滚动时按 GalleryAdapter 缩放条目；停下后（centerForce）把最靠近中心的条目
 * 滚到正中，并以它的位置（Integer）回调 onCenterItem。setCentering(false) 让下一次停下时不回调。
 * 循环滚动（setLoop）未实现，只记下设置。
 */
public class CircleRecyclerView extends RecyclerView {

    private GalleryAdapter galleryMode;
    private boolean centerForce;
    private boolean loop;
    private boolean centering = true;
    private ObjectCallback centerCallback;
    private int lastCenterPosition = NO_POSITION;

    public CircleRecyclerView(Context context) {
        super(context);
    }

    public CircleRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGalleryMode(GalleryAdapter mode) {
        this.galleryMode = mode;
        applyMode();
    }

    public void setCenterForce(boolean centerForce) {
        this.centerForce = centerForce;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public boolean isLoop() {
        return loop;
    }

    public void setCentering(boolean centering) {
        this.centering = centering;
    }

    public void setOnCenterItemCallback(ObjectCallback callback) {
        this.centerCallback = callback;
    }

    /** 把这个条目平滑滚到列表中间。 */
    public void smoothScrollToView(View child) {
        int childCenter = child.getLeft() + child.getWidth() / 2;
        int center = getScrollX() + getWidth() / 2;
        smoothScrollBy(childCenter - center, 0);
    }

    private View findCenterChild() {
        View nearest = null;
        int center = getScrollX() + getWidth() / 2;
        int best = Integer.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int distance = Math.abs(child.getLeft() + child.getWidth() / 2 - center);
            if (distance < best) {
                best = distance;
                nearest = child;
            }
        }
        return nearest;
    }

    private void applyMode() {
        if (galleryMode == null) return;
        for (int i = 0; i < getChildCount(); i++) {
            galleryMode.applyToView(getChildAt(i), this);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        applyMode();
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        applyMode();
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE) return;
        View child = findCenterChild();
        if (child == null) return;
        int childCenter = child.getLeft() + child.getWidth() / 2;
        int offset = childCenter - (getScrollX() + getWidth() / 2);
        if (centerForce && offset != 0) {
            smoothScrollBy(offset, 0);
            return;
        }
        int position = getChildAdapterPosition(child);
        if (!centering) {
            centering = true;
            lastCenterPosition = position;
            return;
        }
        if (position != NO_POSITION && position != lastCenterPosition) {
            lastCenterPosition = position;
            if (centerCallback != null) centerCallback.onObject(position);
        }
    }
}
