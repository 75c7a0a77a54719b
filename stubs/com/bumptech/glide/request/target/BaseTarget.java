// Stand-in for Glide's BaseTarget (com.bumptech.glide.request.target.BaseTarget). b/j/p are the obfuscated names of
// onResourceReady/onLoadFailed/onLoadCleared: a subclass overrides either form.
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
        j(errorDrawable);
    }

    public void j(Drawable errorDrawable) {
    }

    @Override
    public void onResourceReady(R resource, Transition<? super R> transition) {
        b(resource, transition);
    }

    public void b(R resource, Transition<? super R> transition) {
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        p(placeholder);
    }

    public void p(Drawable placeholder) {
    }

    @Override
    public int[] getSize() {
        return new int[]{width, height};
    }
}
