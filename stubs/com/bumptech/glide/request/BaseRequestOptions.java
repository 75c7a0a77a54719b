// Stand-in for Glide's BaseRequestOptions (com.bumptech.glide.request.BaseRequestOptions): placeholder, error,
// transformation, size and decode settings of a load.
package com.bumptech.glide.request;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public abstract class BaseRequestOptions<T extends BaseRequestOptions<T>> implements Cloneable {
    protected int placeholderId;
    protected Drawable placeholderDrawable;
    protected int errorId;
    protected Drawable errorDrawable;
    protected final List<Transformation<?>> transformations = new ArrayList<>();
    protected DiskCacheStrategy diskCacheStrategy = DiskCacheStrategy.AUTOMATIC;
    protected DecodeFormat format = DecodeFormat.DEFAULT;
    protected int overrideWidth = -1;
    protected int overrideHeight = -1;
    protected boolean skipMemoryCache;

    protected T self() {
        return (T) this;
    }

    public T placeholder(int resourceId) {
        placeholderId = resourceId;
        placeholderDrawable = null;
        return self();
    }

    public T placeholder(Drawable drawable) {
        placeholderDrawable = drawable;
        placeholderId = 0;
        return self();
    }

    public T error(int resourceId) {
        errorId = resourceId;
        errorDrawable = null;
        return self();
    }

    public T error(Drawable drawable) {
        errorDrawable = drawable;
        errorId = 0;
        return self();
    }

    public T transform(Transformation<?> transformation) {
        transformations.clear();
        transformations.add(transformation);
        return self();
    }

    public final T transform(Transformation<?>... list) {
        transformations.clear();
        for (Transformation<?> t : list) {
            transformations.add(t);
        }
        return self();
    }

    public T centerCrop() {
        return transform(new CenterCrop());
    }

    public T diskCacheStrategy(DiskCacheStrategy strategy) {
        diskCacheStrategy = strategy;
        return self();
    }

    public T format(DecodeFormat decodeFormat) {
        format = decodeFormat;
        return self();
    }

    public T override(int width, int height) {
        overrideWidth = width;
        overrideHeight = height;
        return self();
    }

    public T override(int size) {
        return override(size, size);
    }

    public T skipMemoryCache(boolean skip) {
        skipMemoryCache = skip;
        return self();
    }

    /** No animations are run by the stand-in. */
    public T dontAnimate() {
        return self();
    }

    public T autoClone() {
        return self();
    }

    public T apply(BaseRequestOptions<?> o) {
        if (o.placeholderId != 0 || o.placeholderDrawable != null) {
            placeholderId = o.placeholderId;
            placeholderDrawable = o.placeholderDrawable;
        }
        if (o.errorId != 0 || o.errorDrawable != null) {
            errorId = o.errorId;
            errorDrawable = o.errorDrawable;
        }
        if (!o.transformations.isEmpty()) {
            transformations.clear();
            transformations.addAll(o.transformations);
        }
        if (o.diskCacheStrategy != DiskCacheStrategy.AUTOMATIC) {
            diskCacheStrategy = o.diskCacheStrategy;
        }
        if (o.format != DecodeFormat.DEFAULT) {
            format = o.format;
        }
        if (o.overrideWidth != -1) {
            overrideWidth = o.overrideWidth;
            overrideHeight = o.overrideHeight;
        }
        skipMemoryCache |= o.skipMemoryCache;
        return self();
    }

    /** All transformations as one, or null. */
    public Transformation<?> getTransformation() {
        if (transformations.isEmpty()) {
            return null;
        }
        return transformations.size() == 1 ? transformations.get(0)
                : new MultiTransformation(transformations.toArray(new Transformation[0]));
    }

    @Override
    public T clone() {
        try {
            return (T) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }
}
