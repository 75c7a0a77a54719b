// Stand-in for Glide's BaseTarget (com.bumptech.glide.request.target.BaseTarget).
package com.bumptech.glide.request.target;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.transition.Transition;

public abstract class BaseTarget<R> implements Target<R> {
    protected final int width;
    protected final int height;

    protected BaseTarget() {
        this(SIZE_ORIGINAL, SIZE_ORIGINAL);
    }

    protected BaseTarget(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
    }

    @Override
    public void onResourceReady(R resource, Transition<? super R> transition) {
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
    }

    @Override
    public int[] getSize() {
        return new int[]{width, height};
    }
}
