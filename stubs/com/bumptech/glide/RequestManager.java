// Stand-in for Glide's RequestManager (com.bumptech.glide.RequestManager): starts request builders for one host.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;

import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.io.File;

public class RequestManager {
    protected final Glide glide;
    protected final Context context;
    protected RequestOptions defaultOptions = new RequestOptions();

    public RequestManager(Glide glide, Context context) {
        this.glide = glide;
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public <R> RequestBuilder<R> as(Class<R> resourceClass) {
        return new RequestBuilder<>(this, resourceClass);
    }

    public RequestBuilder<Bitmap> asBitmap() {
        return as(Bitmap.class);
    }

    public RequestBuilder<Drawable> asDrawable() {
        return as(Drawable.class);
    }

    public RequestManager applyDefaultRequestOptions(BaseRequestOptions<?> options) {
        defaultOptions = defaultOptions.clone().apply(options);
        return this;
    }

    public RequestManager setDefaultRequestOptions(BaseRequestOptions<?> options) {
        defaultOptions = new RequestOptions().apply(options);
        return this;
    }

    public RequestBuilder<Drawable> load(Object model) {
        return asDrawable().load(model);
    }

    public RequestBuilder<Drawable> load(String url) {
        return asDrawable().load(url);
    }

    public RequestBuilder<Drawable> load(Integer resourceId) {
        return asDrawable().load(resourceId);
    }

    public RequestBuilder<Drawable> load(File file) {
        return asDrawable().load(file);
    }

    public RequestBuilder<Drawable> load(Uri uri) {
        return asDrawable().load(uri);
    }

    public RequestBuilder<Drawable> load(Bitmap bitmap) {
        return asDrawable().load(bitmap);
    }

    public RequestBuilder<Drawable> load(Drawable drawable) {
        return asDrawable().load(drawable);
    }

    public RequestBuilder<Drawable> load(byte[] bytes) {
        return asDrawable().load(bytes);
    }

    /** Cancels the load into the view and shows nothing. */
    public void clear(View view) {
        RequestBuilder.cancel(view);
        if (view instanceof android.widget.ImageView) {
            ((android.widget.ImageView) view).setImageDrawable(null);
        }
    }

    public void clear(Target<?> target) {
        if (target != null) {
            RequestBuilder.cancel(target);
            target.onLoadCleared(null);
        }
    }

    public void onLowMemory() {
        glide.onLowMemory();
    }

    public void onTrimMemory(int level) {
        glide.onTrimMemory(level);
    }
}
