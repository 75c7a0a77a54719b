/*
 * Holds one shared ImageEngine for the picture picker: a lambda that loads each URL into its
 * ImageView through ImageLoader. getImageEngine returns that same instance on every call.
 */
package app.util;

import com.luck.picture.lib.engine.ImageEngine;

import app.image.ImageLoader;

/**
 *    desc   : 图片选择器用的图片加载引擎（交给 ImageLoader）
 */
public final class ImageLoaderHolder {

    private static final ImageEngine ENGINE = (context, url, imageView) ->
            ImageLoader.with(context).load(url).into(imageView);

    private ImageLoaderHolder() {
    }

    public static ImageEngine getImageEngine() {
        return ENGINE;
    }
}
