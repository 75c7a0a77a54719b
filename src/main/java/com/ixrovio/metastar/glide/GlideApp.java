/*
 * Static entry point that forwards every call to ImageLoader unchanged. get returns the Glide
 * instance, and each with overload returns an ImageLoader bound to a Context, Activity, Fragment
 * or View.
 */
package com.ixrovio.metastar.glide;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

import app.image.ImageLoader;

/**
 *    desc   : 应用的 Glide 入口（与 ImageLoader 相同）
 */
public final class GlideApp {

    /**
     * Private constructor: the class holds only static forwards and is never instantiated.
     */
    private GlideApp() {
    }

    public static Glide get(Context context) {
        return ImageLoader.get(context);
    }

    public static ImageLoader with(Context context) {
        return ImageLoader.with(context);
    }

    public static ImageLoader with(Activity activity) {
        return ImageLoader.with(activity);
    }

    public static ImageLoader with(Fragment fragment) {
        return ImageLoader.with(fragment);
    }

    public static ImageLoader with(View view) {
        return ImageLoader.with(view);
    }
}
