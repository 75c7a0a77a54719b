/*
 * Reports image download progress by URL. Callers register a ProgressListener under a URL string.
 * getClient lazily builds one OkHttp client whose network interceptor wraps each non-null response
 * body in a ProgressResponseBody tagged with the request URL. register makes a Glide instance
 * fetch GlideUrl models through that client.
 */
package app.net.okhttp;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;

import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * 图片下载进度：按 URL 登记 ProgressListener，Glide 的网络图片经过这里的 OkHttp 客户端，
 * 响应体换成 ProgressResponseBody，读多少报多少。
 */
public final class ImageProgressLoader {

    /** URL -> 进度监听 */
    public static final Map<String, ProgressListener> listeners = new ConcurrentHashMap<>();

    /**
     * Built on the first getClient call and reused after that; the synchronized methods guard it.
     */
    private static OkHttpClient client;
    private static Glide registered;

    private ImageProgressLoader() {
    }

    /**
     * A null url or listener is ignored, since ConcurrentHashMap rejects null keys and values. A
     * second listener for the same url replaces the first.
     */
    public static void addListener(String url, ProgressListener listener) {
        if (url == null || listener == null) {
            return;
        }
        listeners.put(url, listener);
    }

    public static void removeListener(String url) {
        if (url == null) {
            return;
        }
        listeners.remove(url);
    }

    /**
     * 带进度的 OkHttp 客户端：每个响应体都包一层 ProgressResponseBody
     */
    public static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .addNetworkInterceptor(chain -> {
                        Response response = chain.proceed(chain.request());
                        if (response.body() == null) {
                            return response;
                        }
                        String url = chain.request().url().toString();
                        return response.newBuilder().body(new ProgressResponseBody(url, response.body())).build();
                    })
                    .build();
        }
        return client;
    }

    /**
     * 让 Glide 的网络图片走带进度的客户端（每个 Glide 实例只装一次）
     */
    public static synchronized void register(Glide glide) {
        // Only the last registered Glide is remembered, so the same instance is skipped and a
        // different one is registered again.
        if (registered == glide) {
            return;
        }
        registered = glide;
        glide.getRegistry().replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(getClient()));
    }
}
