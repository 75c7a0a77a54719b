// Stand-in for Glide (com.bumptech.glide.Glide): the entry point, holding the loader threads, the main-thread
// handler, a small memory cache of decoded bitmaps and the registry of model loaders.
package com.bumptech.glide;

import android.app.Activity;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.View;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;

public class Glide implements ComponentCallbacks2 {
    private static volatile Glide glide;

    final Context context;
    final Registry registry = new Registry();
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    final ExecutorService executor = Executors.newFixedThreadPool(4, r -> {
        Thread t = new Thread(r, "glide-source");
        t.setDaemon(true);
        return t;
    });
    final LruCache<String, Bitmap> memoryCache =
            new LruCache<String, Bitmap>((int) Math.min(Runtime.getRuntime().maxMemory() / 8, 64L << 20)) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getByteCount();
                }
            };
    private OkHttpClient client;

    private Glide(Context context) {
        this.context = context;
    }

    public static Glide get(Context context) {
        if (glide == null) {
            synchronized (Glide.class) {
                if (glide == null) {
                    Context app = context.getApplicationContext();
                    glide = new Glide(app != null ? app : context);
                }
            }
        }
        return glide;
    }

    public static RequestManager with(Context context) {
        // Each call builds a new RequestManager; Glide itself keeps one per activity or fragment
        // and ties it to that lifecycle, which this stub does not.
        return new RequestManager(get(context), context);
    }

    public static RequestManager with(Activity activity) {
        return with((Context) activity);
    }

    public static RequestManager with(View view) {
        return with(view.getContext());
    }

    public static RequestManager with(android.app.Fragment fragment) {
        return with(fragment.getActivity());
    }

    public Registry getRegistry() {
        return registry;
    }

    synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    /**
     * Glide asserts that clearMemory runs on the main thread; this stub has no such check.
     */
    public void clearMemory() {
        memoryCache.evictAll();
    }

    @Override
    public void onLowMemory() {
        clearMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        if (level >= TRIM_MEMORY_MODERATE) {
            clearMemory();
        } else if (level >= TRIM_MEMORY_BACKGROUND || level == TRIM_MEMORY_RUNNING_CRITICAL) {
            memoryCache.trimToSize(memoryCache.maxSize() / 2);
        }
    }

    @Override
    public void onConfigurationChanged(android.content.res.Configuration newConfig) {
    }
}
