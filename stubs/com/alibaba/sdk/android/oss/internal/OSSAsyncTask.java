// Stand-in for the Alibaba Cloud OSS Android SDK: a running asynchronous request.
package com.alibaba.sdk.android.oss.internal;

import com.alibaba.sdk.android.oss.ClientException;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public class OSSAsyncTask<T> {
    private volatile Future<T> future;
    private volatile boolean canceled;
    private volatile okhttp3.Call call;

    public void setFuture(Future<T> future) {
        this.future = future;
    }

    public void setCall(okhttp3.Call call) {
        this.call = call;
        if (canceled) call.cancel();
    }

    public void cancel() {
        canceled = true;
        if (call != null) call.cancel();
    }

    public boolean isCanceled() {
        return canceled;
    }

    public boolean isCompleted() {
        return future != null && future.isDone();
    }

    public T getResult() throws ClientException {
        try {
            return future.get();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new ClientException(e.getMessage(), e);
        } catch (ExecutionException e) {
            throw new ClientException(String.valueOf(e.getCause().getMessage()), e.getCause());
        }
    }

    public void waitUntilFinished() {
        try {
            if (future != null) future.get();
        } catch (Exception ignored) {
            // the completion callback has the outcome
        }
    }
}
