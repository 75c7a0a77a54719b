/*
 * Entry point for Glide image requests. Each with overload reduces its argument to a Context, gets
 * the process-wide Glide through get, and wraps it in a new ImageLoader. The withX names are
 * aliases for the matching with call. asBitmap returns an ImageRequestBuilder, and loadResource
 * and loadUrl are named forms of load.
 */
package app.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.BaseRequestOptions;

import app.core.common.image.ImageRequestBuilder;
import app.net.okhttp.ImageProgressLoader;

/**
 *    desc   : 图片加载入口（Glide 的 RequestManager），网络图片经过带下载进度的 OkHttp 加载器
 */
public final class ImageLoader extends RequestManager {

    private ImageLoader(Glide glide, Context context) {
        super(glide, context);
    }

    /**
     * 图片加载器的全局实例（首次取用时装上带进度的网络加载器）
     */
    public static Glide get(Context context) {
        // register runs on every get, but it returns at once when this Glide instance was already
        // set up, so repeated calls cost one comparison.
        Glide glide = Glide.get(context);
        ImageProgressLoader.register(glide);
        return glide;
    }

    public static ImageLoader with(Context context) {
        // A fresh ImageLoader is built on each call, not cached.
        return new ImageLoader(get(context), context);
    }

    public static ImageLoader with(Activity activity) {
        return with((Context) activity);
    }

    public static ImageLoader with(Fragment fragment) {
        return with(fragment.getContext());
    }

    public static ImageLoader with(View view) {
        return with(view.getContext());
    }

    public static ImageLoader withContext(Context context) {
        return with(context);
    }

    public static ImageLoader withActivity(Activity activity) {
        return with(activity);
    }

    public static ImageLoader withFragment(Fragment fragment) {
        return with(fragment);
    }

    @Override
    public ImageRequestBuilder<Bitmap> asBitmap() {
        return new ImageRequestBuilder<>(this, Bitmap.class);
    }

    @Override
    public ImageLoader applyDefaultRequestOptions(BaseRequestOptions<?> options) {
        // Returns this as ImageLoader rather than the superclass type, so chained calls keep this
        // type.
        super.applyDefaultRequestOptions(options);
        return this;
    }

    /**
     * 加载资源图片
     */
    public RequestBuilder<Drawable> loadResource(int resourceId) {
        return load(resourceId);
    }

    /**
     * 加载网络图片
     */
    public RequestBuilder<Drawable> loadUrl(String url) {
        return load(url);
    }
}
