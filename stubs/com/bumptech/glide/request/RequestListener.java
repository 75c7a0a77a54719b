// Stand-in for Glide's RequestListener (com.bumptech.glide.request.RequestListener). e/d are the obfuscated names of
// onResourceReady/onLoadFailed: an implementation overrides either form. True means "handled, leave the target alone".
package com.bumptech.glide.request;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;

public interface RequestListener<R> {
    default boolean onLoadFailed(GlideException e, Object model, Target<R> target, boolean isFirstResource) {
        return d(e, model, target, isFirstResource);
    }

    default boolean d(GlideException e, Object model, Target<R> target, boolean isFirstResource) {
        return false;
    }

    default boolean onResourceReady(R resource, Object model, Target<R> target, DataSource dataSource,
                                    boolean isFirstResource) {
        return e(resource, model, target, dataSource, isFirstResource);
    }

    default boolean e(R resource, Object model, Target<R> target, DataSource dataSource, boolean isFirstResource) {
        return false;
    }
}
