// Stand-in for EasyHttp's com.hjq.http.request.DownloadRequest: fetches a URL through the configured
// OkHttp client into a file and reports start, progress, completion or error on the main thread.
package com.hjq.http.request;

import com.hjq.http.EasyConfig;
import com.hjq.http.listener.OnDownloadListener;
import com.hjq.http.model.HttpMethod;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class DownloadRequest extends HttpRequest<DownloadRequest> {

    private HttpMethod method = HttpMethod.GET;
    private File file;
    private String url;
    private OnDownloadListener listener;

    public DownloadRequest(Object lifecycleOwner) {
        super(lifecycleOwner);
    }

    @Override
    protected String getRequestMethod() {
        return method.name();
    }

    public DownloadRequest method(HttpMethod method) {
        this.method = method;
        return this;
    }

    public DownloadRequest file(File file) {
        this.file = file;
        return this;
    }

    public DownloadRequest file(String path) {
        return file(new File(path));
    }

    public DownloadRequest url(String url) {
        this.url = url;
        return this;
    }

    public DownloadRequest listener(OnDownloadListener listener) {
        this.listener = listener;
        return this;
    }

    public void start() {
        OnDownloadListener callback = listener != null ? listener : new OnDownloadListener() { };
        File target = file;
        Call call;
        try {
            Request request = new Request.Builder().url(url)
                    .method(method.name(), method == HttpMethod.POST ? RequestBody.create(null, new byte[0]) : null)
                    .build();
            call = EasyConfig.getInstance().getClient().newCall(request);
        } catch (Exception e) {
            post(() -> {
                callback.onError(target, e);
                callback.onEnd(target);
            });
            return;
        }
        post(() -> callback.onStart(target));
        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call failed, IOException e) {
                post(() -> {
                    callback.onError(target, e);
                    callback.onEnd(target);
                });
            }

            @Override
            public void onResponse(Call done, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        throw new IOException("download failed: HTTP " + response.code() + " " + url);
                    }
                    File parent = target.getParentFile();
                    if (parent != null && !parent.exists() && !parent.mkdirs()) {
                        throw new IOException("cannot create " + parent);
                    }
                    long total = body.contentLength();
                    long written = 0;
                    int lastProgress = -1;
                    byte[] buffer = new byte[8192];
                    // This stub always streams the whole body over the target file, while
                    // EasyHttp's download can first check an MD5 and then skip the download or
                    // reject the file.
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(target)) {
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                            written += read;
                            int progress = total > 0 ? (int) (written * 100 / total) : 0;
                            if (progress != lastProgress) {
                                lastProgress = progress;
                                int shown = progress;
                                post(() -> callback.onProgress(target, shown));
                            }
                        }
                    }
                    post(() -> {
                        callback.onComplete(target);
                        callback.onEnd(target);
                    });
                } catch (IOException e) {
                    post(() -> {
                        callback.onError(target, e);
                        callback.onEnd(target);
                    });
                }
            }
        });
    }
}
