// Stand-in for Glide's Target (com.bumptech.glide.request.target.Target): what a load delivers into.
package com.bumptech.glide.request.target;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.transition.Transition;

public interface Target<R> {
    int SIZE_ORIGINAL = Integer.MIN_VALUE;

    void onLoadStarted(Drawable placeholder);

    void onLoadFailed(Drawable errorDrawable);

    void onResourceReady(R resource, Transition<? super R> transition);

    void onLoadCleared(Drawable placeholder);

    /** Width and height the load should fit, SIZE_ORIGINAL for the source size. */
    int[] getSize();
}
