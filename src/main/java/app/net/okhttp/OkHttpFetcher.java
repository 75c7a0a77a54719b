/*
 * Glide DataFetcher that fetches a GlideUrl with an OkHttp call. loadData enqueues the request
 * asynchronously, and this object, acting as the Callback, gives Glide either the response body
 * stream or an IOException. cleanup closes the body and drops the callback, and cancel stops the
 * call while it runs.
 */
package app.net.okhttp;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 用 OkHttp 取一张网络图片：请求 GlideUrl，把响应体的流交给 Glide，失败时报告异常。
 */
public class OkHttpFetcher implements DataFetcher<InputStream>, Callback {
    private final Call.Factory callFactory;
    private final GlideUrl model;
    private DataCallback<? super InputStream> callback;
    private ResponseBody responseBody;
    /**
     * volatile so that cancel, on whatever thread it runs, sees the call that loadData stored.
     */
    private volatile Call call;

    public OkHttpFetcher(Call.Factory callFactory, GlideUrl model) {
        this.callFactory = callFactory;
        this.model = model;
    }

    @Override
    public void loadData(Priority priority, DataCallback<? super InputStream> callback) {
        this.callback = callback;
        Request request = new Request.Builder().url(model.toStringUrl()).build();
        call = callFactory.newCall(request);
        call.enqueue(this);
    }

    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException e) {
        callback.onLoadFailed(e);
    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) {
        // The body is stored before the success check, so cleanup closes it on failures too.
        responseBody = response.body();
        if (response.isSuccessful() && responseBody != null) {
            callback.onDataReady(responseBody.byteStream());
        } else {
            // A response that is not successful reports its status code; for example, a 404 gives
            // "Request failed with status code: 404".
            callback.onLoadFailed(new IOException("Request failed with status code: " + response.code()));
        }
    }

    @Override
    public void cleanup() {
        // 关闭响应体即关闭它的流
        if (responseBody != null) {
            responseBody.close();
        }
        callback = null;
    }

    @Override
    public void cancel() {
        // Copied to a local so the null check and cancel act on the same value.
        Call local = call;
        if (local != null) {
            local.cancel();
        }
    }

    @Override
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    @Override
    public DataSource getDataSource() {
        return DataSource.REMOTE;
    }
}
