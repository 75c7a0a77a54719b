// Stand-in for LQRNineGridImageView's adapter (com.lqr.ninegridimageview.LQRNineGridImageViewAdapter): makes the
// cell ImageViews (generateImageView) and shows one item in a cell (onDisplayImage).
package com.lqr.ninegridimageview;

import android.content.Context;
import android.widget.ImageView;

public abstract class LQRNineGridImageViewAdapter<T> {
    public ImageView generateImageView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    public abstract void onDisplayImage(Context context, ImageView imageView, T item);
}
