// Stand-in for Glide's Transformation (com.bumptech.glide.load.Transformation): turns a decoded bitmap into another.
package com.bumptech.glide.load;

import android.graphics.Bitmap;

public interface Transformation<T> extends Key {
    /** outWidth/outHeight are the target size, or the bitmap's own size when the target has none. */
    Bitmap transform(Bitmap source, int outWidth, int outHeight);
}
