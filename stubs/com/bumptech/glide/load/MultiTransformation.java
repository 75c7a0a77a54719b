// Stand-in for Glide's MultiTransformation (com.bumptech.glide.load.MultiTransformation): applies its transformations in order.
package com.bumptech.glide.load;

import android.graphics.Bitmap;

import java.util.Arrays;
import java.util.List;

public class MultiTransformation<T> implements Transformation<T> {
    private final List<Transformation<T>> transformations;

    @SafeVarargs
    public MultiTransformation(Transformation<T>... transformations) {
        this.transformations = Arrays.asList(transformations);
    }

    @Override
    public Bitmap transform(Bitmap source, int outWidth, int outHeight) {
        Bitmap result = source;
        for (Transformation<T> t : transformations) {
            result = t.transform(result, outWidth, outHeight);
        }
        return result;
    }
}
