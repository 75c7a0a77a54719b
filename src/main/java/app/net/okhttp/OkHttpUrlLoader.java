package app.net.okhttp;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * Glide model loader that fetches every GlideUrl through the given Call.Factory. All loaders built
 * by one Factory share that same factory.
 */
public class OkHttpUrlLoader implements ModelLoader<GlideUrl, InputStream> {
    private final Call.Factory callFactory;

    public OkHttpUrlLoader(Call.Factory client) {
        this.callFactory = client;
    }

    @Override
    public LoadData<InputStream> buildLoadData(
            @NonNull GlideUrl model,
            int width,
            int height,
            @NonNull Options options
    ) {
        // The GlideUrl model also serves as the cache key for this load.
        return new LoadData<>(
                model,
                new OkHttpFetcher(callFactory, model));
    }

    @Override
    public boolean handles(@NonNull GlideUrl model) {
        // Every GlideUrl is accepted. No scheme or host filtering happens here.
        return true;
    }

    /**
     * The default factory for {@link OkHttpUrlLoader}s.
     */
    public static class Factory implements ModelLoaderFactory<GlideUrl, InputStream> {
        private static volatile Call.Factory sharedClient;
        private final Call.Factory callFactory;

        /**
         * Constructor for a new Factory that runs requests using a static singleton client.
         */
        public Factory() {
            this(getOrCreateClient());
        }

        /**
         * Double-checked lazy init. The volatile field lets other threads see the client built
         * inside the lock, so only one shared OkHttpClient is created.
         */
        private static Call.Factory getOrCreateClient() {
            if (sharedClient == null) {
                synchronized (Factory.class) {
                    if (sharedClient == null) sharedClient = new OkHttpClient();
                }
            }

            return sharedClient;
        }

        /**
         * Constructor for a new Factory that runs requests using given client.
         *
         * @param client this is typically an instance of {@code OkHttpClient}.
         */
        public Factory(Call.Factory client) {
            this.callFactory = client;
        }

        @Override
        public ModelLoader<GlideUrl, InputStream> build(MultiModelLoaderFactory multiFactory) {
            return new OkHttpUrlLoader(callFactory);
        }

        /**
         * The client is not closed here because it is shared by, or handed in from, outside this
         * factory.
         */
        @Override
        public void teardown() {
            // Do nothing, this instance doesn't own the client.
        }
    }
}
