// Stand-in for Glide's ImageViewTarget (com.bumptech.glide.request.target.ImageViewTarget): shows placeholder, result
// and error drawable in an ImageView; its size is the view's (laid out or from its layout params).
package com.bumptech.glide.request.target;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.request.transition.Transition;

public class ImageViewTarget<R> extends BaseTarget<R> {
    protected final ImageView view;

    public ImageViewTarget(ImageView view) {
        this.view = view;
    }

    public ImageView getView() {
        return view;
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
        view.setImageDrawable(placeholder);
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        if (errorDrawable != null) {
            view.setImageDrawable(errorDrawable);
        }
    }

    @Override
    public void onResourceReady(R resource, Transition<? super R> transition) {
        if (resource instanceof Bitmap) {
            view.setImageBitmap((Bitmap) resource);
        } else if (resource instanceof Drawable) {
            view.setImageDrawable((Drawable) resource);
        }
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        view.setImageDrawable(placeholder);
    }

    @Override
    public int[] getSize() {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        int w = view.getWidth() > 0 ? view.getWidth() : lp != null && lp.width > 0 ? lp.width : SIZE_ORIGINAL;
        int h = view.getHeight() > 0 ? view.getHeight() : lp != null && lp.height > 0 ? lp.height : SIZE_ORIGINAL;
        return new int[]{w, h};
    }
}
